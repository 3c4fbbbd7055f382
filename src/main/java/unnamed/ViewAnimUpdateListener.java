/*
 * Applies each frame of a float ValueAnimator to the icon view of an EndIconAction. Mode 0 sets
 * its alpha. Any other mode sets the same value as both X and Y scale, so the icon resizes evenly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final EndIconAction owner;

    public ViewAnimUpdateListener(EndIconAction endIconAction, int i) {
        this.mode = i;
        this.owner = endIconAction;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        EndIconAction endIconAction = this.owner;
        switch (i) {
            case 0:
                // The animated value must be a Float, as ValueAnimator.ofFloat produces; any other
                // type fails the cast on the first frame.
                float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                endIconAction.iconView.setAlpha(alpha);
                break;
            default:
                float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = endIconAction.iconView;
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
        }
    }
}
