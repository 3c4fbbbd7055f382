/*
 * When an animation ends, looks up the slider's content view and, if there is one, removes each
 * LabelDrawable in the slider's a.k list from that view's overlay through the ApiCallback wrapper.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import unnamed.ApiCallback;
import unnamed.LabelDrawable;
import unnamed.PathEffect;

/**
 * Animator listener for Slider that removes the slider's drawables from the content view's
 * overlay when the animation ends.
 *
 */
public final class b extends AnimatorListenerAdapter {

    public final BaseSlider a;

    public b(BaseSlider slider) {
        this.a = slider;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ViewGroup contentViewOrNull = PathEffect.getContentView(a);
        ApiCallback contentViewOverlay =
                contentViewOrNull == null ? null : new ApiCallback(contentViewOrNull);
        // With no content view the method returns early and leaves the drawables where they are.
        if (contentViewOverlay == null) {
            return;
        }
        // Every item is cast to LabelDrawable, so the list must hold only that type.
        for (Object item : a.k) {
            LabelDrawable label = (LabelDrawable) item;
            ((ViewOverlay) contentViewOverlay.overlay).remove(label);
        }
    }
}
