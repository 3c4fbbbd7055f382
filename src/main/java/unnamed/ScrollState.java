package unnamed;

/**
 * A child's and its parent's bounds checked against flag sets (RecyclerView's ViewBoundsCheck.BoundFlags): per
 * comparison a nibble of 1 = greater, 2 = equal, 4 = less; child start/parent start at bit 0, child start/parent end
 * at 4, child end/parent start at 8, child end/parent end at 12.
 */
public class ScrollState {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    public boolean boundsMatch() {
        int[] compared = {compare(childStart, parentStart), compare(childStart, parentEnd),
                compare(childEnd, parentStart), compare(childEnd, parentEnd)};
        for (int i = 0; i < 4; i++) {
            if ((flags & (7 << (i * 4))) != 0 && (flags & (compared[i] << (i * 4))) == 0) {
                return false;
            }
        }
        return true;
    }

    private static int compare(int x, int y) {
        return x > y ? 1 : x == y ? 2 : 4;
    }
}
