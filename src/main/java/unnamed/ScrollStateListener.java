/*
 * Calls owner.settle() once each time a RecyclerView scroll that actually moved the content comes
 * to rest. onScrolled sets the flag on any non-zero movement. onScrollStateChanged clears it and
 * settles when the state returns to 0, which is RecyclerView's idle state.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends ScrollListenerBase {

    public boolean scrolled;

    public final SnapHandler owner;

    public ScrollStateListener(SnapHandler owner) {
        this.owner = owner;
        scrolled = false;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        if (scrollState == 0 && scrolled) {
            scrolled = false;
            owner.settle();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Zero-delta callbacks do not count as movement, so reaching idle without having moved
        // never triggers settle.
        if (dx == 0 && dy == 0) {
            return;
        }
        scrolled = true;
    }
}
