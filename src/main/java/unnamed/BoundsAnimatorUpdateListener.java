/*
 * Drives a corner-clip animation: on each frame it interpolates a corner size between the start
 * and end values by the animator's fraction, then applies that size and the stored bounds to the
 * host's rounded-corner layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class BoundsAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ExpandAnimationHelper host;
    public final float startValue;
    public final float endValue;
    public final Rect bounds;

    public BoundsAnimatorUpdateListener(ExpandAnimationHelper host, float startValue, float endValue, Rect bounds) {
        this.host = host;
        this.startValue = startValue;
        this.endValue = endValue;
        this.bounds = bounds;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float cornerSize = AnimationMath.lerp(startValue, endValue, fraction);
        ClippableRoundedCornerLayout view = host.cornerLayout;
        // The stored Rect is read on every frame, so the clip edges stay put while only the radius
        // moves.
        Rect b = bounds;
        view.updateClipBoundsAndCornerRadius(b.left, b.top, b.right, b.bottom, cornerSize);
    }
}
