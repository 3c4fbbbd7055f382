/*
 * Animates the slider's drawables once per animator frame: it copies the animated progress onto
 * each LabelDrawable in the slider's a.k list, then asks the slider to redraw.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import unnamed.AnimationMath;
import unnamed.LabelDrawable;
import unnamed.ViewAnimationHelper;

/**
 * Animator update listener for Slider that scales and fades the slider's drawables.
 *
 */
public final class a implements ValueAnimator.AnimatorUpdateListener {

    public final BaseSlider a;

    public a(BaseSlider slider) {
        this.a = slider;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, because the value is unboxed to float and any
        // other type fails the cast.
        float animProgress = (float) valueAnimator.getAnimatedValue();
        for (Object item : a.k) {
            LabelDrawable label = (LabelDrawable) item;
            label.scaleFactor = 1.2f;
            label.scaleX = animProgress;
            label.scaleY = animProgress;
            // Scale follows progress directly, while opacity is computed by AnimationMath.lerp
            // from the fixed arguments 0, 1, 0.19 and 1 together with the same progress.
            label.opacity = AnimationMath.lerp(0f, 1f, 0.19f, 1f, animProgress);
            label.invalidateSelf();
        }
        ViewAnimationHelper.postInvalidateOnAnimation(a);
    }
}
