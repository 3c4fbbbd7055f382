/*
 * Serves two roles for an IndicatorDrawable, chosen by mode. With mode 0, it steps the drawable's
 * color index on each animation repeat. With mode 1, it resets the drawable when the animation
 * ends and forwards the end to the drawable's callback. Any other event or mode only reaches the
 * adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final IndicatorDrawable owner;

    // 0: advances the color index on repeat; 1: resets and notifies on end
    public final int mode;

    public IndicatorAnimatorListener(IndicatorDrawable owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch(mode) {
            case 0: {
                super.onAnimationRepeat(animator);

                final IndicatorDrawable drawable = owner;
                // Steps by 4 and wraps by the color count; with 3 colors the index goes 0, 1, 2,
                // 0. An empty colors array makes the modulo throw ArithmeticException.
                drawable.currentIndex = (drawable.currentIndex + 4) % drawable.spec.colors.length;
                return;
            }
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 1: {
                super.onAnimationEnd(animator);

                final IndicatorDrawable drawable = owner;
                // Reset runs before the callback, so the callback sees the reset state.
                drawable.reset();

                final AnimationCallback cb = drawable.callback;
                if (cb != null) {
                    // The callback is skipped when null, and drawable.drawable must be an
                    // IndeterminateProgressDrawable or this cast throws.
                    cb.onAnimationEnd((IndeterminateProgressDrawable) drawable.drawable);
                }

                return;
            }
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }
}
