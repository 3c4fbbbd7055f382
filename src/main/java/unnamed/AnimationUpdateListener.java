/*
 * Drives animations from a ValueAnimator's value in one of two modes chosen by the constructor.
 * Kind 0 passes the value to an AnimatedDrawable along with an AnimationState and then redraws the
 * drawable. Kind 1 applies the value to every view in an array as translation X, translation Y,
 * uniform scale or alpha, picked by the ThrowHelper's value. The fields target and data hold
 * different types in each mode and are cast back in onAnimationUpdate, so they must match kind.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Updates a drawable's state or a group of views' properties based on the animator's current value.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Kind-0 constructor: data holds the drawable and target holds the state, which is the reverse
     * of the kind-1 constructor's layout.
     */
    public AnimationUpdateListener(AnimatedDrawable drawable, AnimationState state) {
        kind = 0;
        this.data = drawable;
        this.target = state;
    }


    public final Object target;
    public final Object data;

    /**
     * 纵向平移动画
     *
     * @param views
     * @return
     */
    public static AnimationUpdateListener forViews(View... views) {
        // Value 26 selects the setTranslationY branch in onAnimationUpdate.
        return new AnimationUpdateListener(new ThrowHelper(26), views);
    }

    /**
     * @param target 动画类型
     * @param views  视图
     */
    public AnimationUpdateListener(ThrowHelper target, View[] views) {
        kind = 1;
        this.target = target;
        this.data = views;
    }



    public final int kind;
    @Override
    public final void onAnimationUpdate(ValueAnimator currentValue) {
        switch (kind) {
            case 0:
                float value = (float) currentValue.getAnimatedValue();
                AnimatedDrawable newState = (AnimatedDrawable)data;
                AnimationState oldState = (AnimationState) target;
                // The static applyState receives the value and state before the drawable's
                // applyAnimation gets the same pair with false; invalidateSelf then requests a
                // redraw.
                AnimatedDrawable.applyState(value, oldState);
                newState.applyAnimation(value, oldState, false);
                newState.invalidateSelf();
                break;
            default:
                // Any kind other than 0 lands here, and the animated value is cast to Float, so
                // the animator must produce float values or a ClassCastException is thrown.
                for ( View view : ((View[])data)) {
                    switch (((ThrowHelper)target).value) {
                        case 25:
                            view.setTranslationX((Float) currentValue.getAnimatedValue());
                            break;
                        case 26:
                            view.setTranslationY((Float) currentValue.getAnimatedValue());
                            break;
                        case 27:
                            // Both axes get the same value, so 0.5 halves the width and the height
                            // around the pivot.
                            Float value1 = (Float) currentValue.getAnimatedValue();
                            view.setScaleX(value1);
                            view.setScaleY(value1);
                            break;
                        default:
                            // Every value other than 25, 26 and 27 falls through to alpha.
                            view.setAlpha((Float) currentValue.getAnimatedValue());
                            break;
                    }
                }
        }
    }


}
