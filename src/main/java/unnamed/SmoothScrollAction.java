/*
 * Holds a pending scroll request for a RecyclerView and applies it when perform is called. A jump
 * to targetPosition takes precedence over a smooth scroll of dx/dy, and either one is applied only
 * once. changedCount counts how many consecutive calls started a scroll, and a warning is logged
 * when it grows too high.
 */
package unnamed;

import android.util.Log;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollAction {
    public int dx;
    public int dy;
    public int duration;
    public Interpolator interpolator;
    public int targetPosition;
    public boolean running;
    public int changedCount;

    public final void perform(RecyclerView recyclerView) {
        int position;
        // A non-negative target wins; it is reset to -1 and running is cleared, so a jump is never
        // applied twice.
        if ((position = this.targetPosition) >= 0) {
            this.targetPosition = -1;
            recyclerView.Q(position);
            this.running = false;
        } else if (this.running) {
            Interpolator interp;
            // An interpolator with duration 0 or less fails, and so does any duration below 1
            // without one.
            if ((interp = this.interpolator) != null && this.duration < 1) {
                Assertions.fail("If you provide an interpolator, you must set a positive duration");
            } else if (this.duration >= 1) {
                recyclerView.e0.c(this.dx, this.dy, this.duration, interp);
                ++this.changedCount;
                // More than 10 starts in a row without an idle call produce the log warning.
                if (this.changedCount > 10) {
                    Log.e("RecyclerView", "Smooth Scroll action is being updated too frequently. Make sure you are not changing it unless necessary");
                }

                this.running = false;
            } else {
                Assertions.fail("Scroll duration must be a positive number");
            }
        } else {
            // A call with nothing pending resets the counter, so only back-to-back updates count.
            this.changedCount = 0;
        }

    }
}
