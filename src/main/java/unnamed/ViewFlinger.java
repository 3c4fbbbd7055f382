/*
 * Drives a RecyclerView's flings and smooth scrolls frame by frame. fling and smoothScrollBy reset
 * the tracked position, prepare an OverScroller whose positions start at 0, and post this runnable
 * for the next animation frame. run advances the scroller and turns the change since the last
 * frame into deltas. It passes them through the view's scroll steps and any running
 * SmoothScroller, then either reposts itself or sets the scroll state to 0. The inRun and
 * reSchedule flags hold back any post requested during run until run ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ViewFlinger implements Runnable
{
    /**
     * Scroller position from the previous frame; run subtracts it to get the per-frame delta, and
     * both starters reset it to 0 because the scroller starts at 0.
     */
    public int lastX;

    public int lastY;

    public final RecyclerView recyclerView;

    /**
     * The interpolator the current scroller was built with; when a different one is needed, a new
     * OverScroller is created.
     */
    public Interpolator interpolator;

    public boolean inRun;

    /**
     * Set when postOnAnimation is called during run; run then reposts once at its end instead.
     */
    public boolean reSchedule;

    public OverScroller scroller;

    public ViewFlinger(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        interpolator = RecyclerView.I0;
        inRun = false;
        reSchedule = false;
        scroller = new OverScroller(recyclerView.getContext(), interpolator);
    }

    public final void fling(int velocityX, int velocityY)
    {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setScrollState(2);
        lastY = 0;
        lastX = 0;
        Interpolator interpolator = this.interpolator;
        Interpolator defaultInterpolator = RecyclerView.I0;
        if (interpolator != defaultInterpolator)
        {
            this.interpolator = defaultInterpolator;
            scroller = new OverScroller(recyclerView.getContext(), defaultInterpolator);
        }
        // Limits span the full int range on both axes, so the scroller itself never clamps the
        // fling.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postOnAnimation();
    }

    public final void postOnAnimation()
    {
        if (this.inRun)
        {
            this.reSchedule = true;
            return;
        }
        View recyclerView = this.recyclerView;
        // Removing first leaves at most one pending copy of this runnable on the view.
        recyclerView.removeCallbacks(this);
        ViewAnimationCompat.postOnAnimation(recyclerView, this);
    }

    public final void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator)
    {
        RecyclerView recyclerView = this.recyclerView;
        // Integer.MIN_VALUE asks for a computed duration. With dy 600, dx 0 and height 1200, the
        // vertical axis wins because |dx| is not greater, giving (600/1200 + 1) × 300 = 450 ms; dy
        // 12000 gives 3300, capped to 2000.
        if (duration == Integer.MIN_VALUE)
        {
            int abs = Math.abs(dx);
            int abs2 = Math.abs(dy);
            boolean horizontal = abs > abs2;
            // Duration grows with the distance relative to the view size, capped at 2000 ms
            duration = Math.min((int) (((float) (horizontal ? abs : abs2) / (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) + 1.0F) * 300.0F), 2000);
        }
        // A null interpolator means RecyclerView.I0, the same one fling uses.
        if (interpolator == null)
        {
            interpolator = RecyclerView.I0;
        }
        if (this.interpolator != interpolator)
        {
            this.interpolator = interpolator;
            scroller = new OverScroller(recyclerView.getContext(), interpolator);
        }
        lastY = 0;
        lastX = 0;
        recyclerView.setScrollState(2);
        scroller.startScroll(0, 0, dx, dy, duration);
        postOnAnimation();
    }

    @Override
    public final void run()
    {
        RecyclerView recyclerView = this.recyclerView;
        int[] consumed = recyclerView.t0;
        // With recyclerView.n null, nothing scrolls: pending posts are removed, the animation
        // aborted, and the scroll state left as it was.
        if (recyclerView.n == null)
        {
            recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        reSchedule = false;
        inRun = true;
        recyclerView.p();
        OverScroller scroller = this.scroller;
        if (scroller.computeScrollOffset())
        {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // Example: the scroller at 30 after 18 on the last frame gives deltaX 12.
            int deltaX = currX - lastX;
            int deltaY = currY - lastY;
            lastX = currX;
            lastY = currY;
            int unconsumedX = RecyclerView.o(deltaX, recyclerView.I, recyclerView.K, recyclerView.getWidth());
            int unconsumedY = RecyclerView.o(deltaY, recyclerView.J, recyclerView.L, recyclerView.getHeight());
            consumed[0] = 0;
            consumed[1] = 0;
            // Whatever recyclerView.v reports in consumed is taken off the deltas before the later
            // steps see them.
            if (recyclerView.v(unconsumedX, unconsumedY, consumed, null, 1))
            {
                unconsumedX -= consumed[0];
                unconsumedY -= consumed[1];
            }
            if (recyclerView.getOverScrollMode() != 2)
            {
                recyclerView.n(unconsumedX, unconsumedY);
            }
            int consumedX;
            int consumedY;
            if (recyclerView.m != null)
            {
                consumed[0] = 0;
                consumed[1] = 0;
                recyclerView.f0(consumed, unconsumedX, unconsumedY);
                consumedX = consumed[0];
                consumedY = consumed[1];
                unconsumedX -= consumedX;
                unconsumedY -= consumedY;
                SmoothScroller smoothScroller = recyclerView.n.e;
                // An item count of 0 stops the smooth scroller. A target past the end is clamped,
                // so target 10 with 8 items becomes 7, before onAnimation gets the consumed
                // amounts.
                if (smoothScroller != null && !smoothScroller.pendingInitialRun && smoothScroller.running)
                {
                    int itemCount = recyclerView.h0.b();
                    if (itemCount == 0)
                    {
                        smoothScroller.stop();
                    }
                    else if (smoothScroller.targetPosition >= itemCount)
                    {
                        smoothScroller.targetPosition = itemCount - 1;
                        smoothScroller.onAnimation(consumedX, consumedY);
                    }
                    else
                    {
                        smoothScroller.onAnimation(consumedX, consumedY);
                    }
                }
            }
            else
            {
                consumedX = 0;
                consumedY = 0;
            }
            if (!recyclerView.p.isEmpty())
            {
                recyclerView.invalidate();
            }
            consumed[0] = 0;
            consumed[1] = 0;
            recyclerView.w(consumedX, consumedY, unconsumedX, unconsumedY, null, 1, consumed);
            int remainingX = unconsumedX - consumed[0];
            int remainingY = unconsumedY - consumed[1];
            if (consumedX != 0 || consumedY != 0)
            {
                recyclerView.x(consumedX, consumedY);
            }
            if (!RecyclerView.d(recyclerView))
            {
                recyclerView.invalidate();
            }
            boolean finishedX = scroller.getCurrX() == scroller.getFinalX();
            boolean finishedY = scroller.getCurrY() == scroller.getFinalY();
            // Keep scrolling while an axis still has distance left and nothing was left unconsumed on it
            boolean continueScrolling = !scroller.isFinished() && (!finishedX && remainingX == 0 || !finishedY && remainingY == 0);
            SmoothScroller smoothScroller = recyclerView.n.e;
            // This repost happens while inRun is true, so postOnAnimation only sets reSchedule and
            // the real post is made at the end of run.
            if (smoothScroller != null && smoothScroller.pendingInitialRun || continueScrolling)
            {
                postOnAnimation();
                PrefetchWorker prefetchWorker = recyclerView.f0;
                if (prefetchWorker != null)
                {
                    prefetchWorker.schedulePrefetch(recyclerView, consumedX, consumedY);
                }
            }
            else
            {
                if (recyclerView.getOverScrollMode() != 2)
                {
                    int velocity = (int) scroller.getCurrVelocity();
                    int velocityX;
                    if (remainingX < 0)
                    {
                        velocityX = -velocity;
                    }
                    else if (remainingX > 0)
                    {
                        velocityX = velocity;
                    }
                    else
                    {
                        velocityX = 0;
                    }
                    int velocityY;
                    if (remainingY < 0)
                    {
                        velocityY = -velocity;
                    }
                    else if (remainingY > 0)
                    {
                        velocityY = velocity;
                    }
                    else
                    {
                        velocityY = 0;
                    }
                    if (velocityX < 0)
                    {
                        recyclerView.z();
                        if (recyclerView.I.isFinished())
                        {
                            recyclerView.I.onAbsorb(-velocityX);
                        }
                    }
                    else if (velocityX > 0)
                    {
                        recyclerView.A();
                        if (recyclerView.K.isFinished())
                        {
                            recyclerView.K.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0)
                    {
                        recyclerView.B();
                        if (recyclerView.J.isFinished())
                        {
                            recyclerView.J.onAbsorb(-velocityY);
                        }
                    }
                    else if (velocityY > 0)
                    {
                        recyclerView.y();
                        if (recyclerView.L.isFinished())
                        {
                            recyclerView.L.onAbsorb(velocityY);
                        }
                    }
                    if (velocityX != 0 || velocityY != 0)
                    {
                        ViewAnimationCompat.postInvalidateOnAnimation(recyclerView);
                    }
                }
                // When RecyclerView.G0 is set, the prefetch registry is cleared: every slot
                // becomes -1 and count 0.
                if (RecyclerView.G0)
                {
                    PrefetchRegistry prefetchRegistry = recyclerView.g0;
                    int[] prefetchArray = prefetchRegistry.prefetchArray;
                    if (prefetchArray != null)
                    {
                        Arrays.fill(prefetchArray, -1);
                    }
                    prefetchRegistry.count = 0;
                }
            }
        }
        SmoothScroller smoothScroller = recyclerView.n.e;
        // A smooth scroller still waiting for its first run is stepped with zero deltas, even when
        // the scroller had no offset left to compute.
        if (smoothScroller != null && smoothScroller.pendingInitialRun)
        {
            smoothScroller.onAnimation(0, 0);
        }
        this.inRun = false;
        // A repost requested during this run is made now; otherwise the scroll ends with state 0
        // and m0 is called with 1.
        if (this.reSchedule)
        {
            recyclerView.removeCallbacks(this);
            ViewAnimationCompat.postOnAnimation(recyclerView, this);
            return;
        }
        recyclerView.setScrollState(0);
        recyclerView.m0(1);
    }
}
