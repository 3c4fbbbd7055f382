/*
 * Holds start and end values set in relative terms. setRelative records both inputs as pending,
 * marks the state changed, then writes them to start and end, swapped when isRtl is set.
 * Integer.MIN_VALUE means leave that side unchanged.
 */
package unnamed;

public final class RelativeRangeState {
    public int start;
    public int end;
    public boolean isRtl;
    public boolean changed;
    public int minStart;
    public int minEnd;
    public int pendingStart;
    public int pendingEnd;

    public final void setRelative(int i, int i2) {
        this.pendingStart = i;
        this.pendingEnd = i2;
        this.changed = true;
        boolean z = this.isRtl;
        // With isRtl true, setRelative(4, 9) gives start 9 and end 4.
        if (z) {
            if (i2 != Integer.MIN_VALUE) {
                this.start = i2;
            }
            if (i != Integer.MIN_VALUE) {
                this.end = i;
                return;
            }
            return;
        }
        if (i != Integer.MIN_VALUE) {
            this.start = i;
        }
        if (i2 != Integer.MIN_VALUE) {
            this.end = i2;
        }
    }
}
