/*
 * Animator listener whose behaviour is fixed by the constructor used: the no-argument constructor
 * sets mode 0, which ends an animator as soon as it is cancelled, and the host constructor sets
 * mode 1, which does nothing when an animation ends. All other combinations fall through to the
 * adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCancelEndListener extends AnimatorListenerAdapter {
    public final int mode;

    public AnimatorCancelEndListener() {
        this.mode = 0;
    }

    private final void skipAnimator(Animator animator) {}

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                // Calling end() after a cancel moves the animator to its final values, so a
                // cancelled animation still finishes in its end state.
                animator.end();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                break;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    public AnimatorCancelEndListener(AnimatorHost host) {
        this.mode = 1;
    }
}
