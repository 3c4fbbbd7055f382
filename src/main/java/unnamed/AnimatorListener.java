/*
 * Listener that toggles the host target's animating flag around an animation: mode 0 sets it true
 * on start, mode 1 sets it false on end, and every other callback or mode falls through to the
 * adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorListener extends AnimatorListenerAdapter
{
    /**
     * Fixed at construction; only 0 and 1 do anything, and each reacts to one callback.
     */
    public final int mode;

    public final AnimatorHost host;

    public AnimatorListener(AnimatorHost host, int mode)
    {
        super();
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        switch (mode)
        {
            case 1:
                host.target.setAnimating(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        switch (mode)
        {
            case 0:
                host.target.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
