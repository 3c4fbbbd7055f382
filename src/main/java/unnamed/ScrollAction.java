/*
 * Holds a pending smooth-scroll request for a RecyclerView and applies it in performScroll. A
 * non-negative target position is jumped to at once. Otherwise a pending x/y update starts a
 * smooth scroll with the stored duration and interpolator. Back-to-back updates are counted so
 * that overly frequent ones get logged.
 */
package unnamed;

import android.util.Log;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollAction {
    public boolean pendingUpdate;

    public int x;
    public int y;
    public int duration;
    public Interpolator interpolator;
    public int consecutiveUpdates;
    public int targetPosition;

    // Jumps to a pending position, or starts a pending smooth scroll.
    public final void performScroll(RecyclerView recyclerView) {
        if (targetPosition >= 0) {
            final int position = targetPosition;
            // Cleared before jumping, so the position is applied only once.
            targetPosition = -1;
            recyclerView.jumpToPositionForSmoothScroller(position);
            pendingUpdate = false;
            return;
        }
        if (pendingUpdate) {
            // An interpolator with a duration below 1 is rejected before the general duration
            // check.
            if (interpolator != null && duration < 1) {
                ThrowHelper.throwIllegalStateMessage("If you provide an interpolator, you must set a positive duration");
                return;
            }
            if (duration >= 1) {
                recyclerView.mViewFlinger.smoothScrollBy(x, y, duration, interpolator);
                consecutiveUpdates++;
                // The counter resets only on a call with no pending update, so the 11th update in
                // a row logs.
                if (consecutiveUpdates > 10) {
                    Log.e(
                            "RecyclerView",
                            "Smooth Scroll action is being updated too frequently. Make sure you are"
                                    + " not changing it unless necessary");
                }
                pendingUpdate = false;
            } else {
                ThrowHelper.throwIllegalStateMessage("Scroll duration must be a positive number");
                return;
            }
        } else {
            // A call with nothing pending ends a run of consecutive updates.
            consecutiveUpdates = 0;
        }
    }
}
