package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tormedor.rider.R;

public final class LinearIndeterminateAnimator extends BaseIndeterminateAnimator {
    public static final int[] LINE_DELAYS = {533, 567, 850, 750};
    public static final int[] LINE_OFFSETS = {1267, 1000, 333, 0};
    public static final AnimationProperty ANIMATION_FRACTION = new AnimationProperty(Float.class, "animationFraction", 13);

    public final ProgressSpec spec;
    public ObjectAnimator startAnimator;
    public ObjectAnimator endAnimator;
    public float fraction;
    public int segmentIndex = 0;
    public final Interpolator[] interpolators;
    public CompletionCallback callback = null;
    public boolean animating;

    public LinearIndeterminateAnimator(Context context, ProgressSpec spec) {
        super(2);
        this.spec = spec;
        this.interpolators = new Interpolator[]{
            AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_head_interpolator),
            AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_tail_interpolator),
            AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_head_interpolator),
            AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_tail_interpolator)
        };
    }

    @Override
    public final void cancelStartAnimator() {
        ObjectAnimator startAnim = this.startAnimator;
        if (startAnim != null) {
            startAnim.cancel();
        }
    }

    @Override
    public final void resetColors() {
        this.segmentIndex = 0;
        int color = ColorUtil.withAlpha(this.spec.colors[0], ((ProgressDrawable) this.drawable).alpha);
        int[] colors = (int[]) this.segmentColors;
        colors[0] = color;
        colors[1] = color;
    }

    @Override
    public final void setAnimationCallback(CompletionCallback callback) {
        this.callback = callback;
    }

    // Runs the remaining part of the cycle to its end once, if the drawable is visible.
    @Override
    public final void continueAnimation() {
        ObjectAnimator anim = this.endAnimator;
        if (anim == null || anim.isRunning()) {
            return;
        }
        cancelStartAnimator();
        if (((ProgressDrawable) this.drawable).isVisible()) {
            this.endAnimator.setFloatValues(this.fraction, 1.0f);
            this.endAnimator.setDuration((long) ((1.0f - this.fraction) * 1800.0f));
            this.endAnimator.start();
        }
    }

    @Override
    public final void startAnimators() {
        ObjectAnimator startAnim = this.startAnimator;
        AnimationProperty prop = ANIMATION_FRACTION;
        if (startAnim == null) {
            this.startAnimator = ObjectAnimator.ofFloat(this, prop, 0.0f, 1.0f);
            this.startAnimator.setDuration(1800L);
            this.startAnimator.setInterpolator(null);
            this.startAnimator.setRepeatCount(-1);
            this.startAnimator.addListener(new SegmentAnimatorListener(this, 0));
        }
        if (this.endAnimator == null) {
            this.endAnimator = ObjectAnimator.ofFloat(this, prop, 1.0f);
            this.endAnimator.setDuration(1800L);
            this.endAnimator.setInterpolator(null);
            this.endAnimator.addListener(new SegmentAnimatorListener(this, 1));
        }
        this.segmentIndex = 0;
        int color = ColorUtil.withAlpha(this.spec.colors[0], ((ProgressDrawable) this.drawable).alpha);
        int[] colors = (int[]) this.segmentColors;
        colors[0] = color;
        colors[1] = color;
        this.startAnimator.start();
    }

    @Override
    public final void clearCallback() {
        this.callback = null;
    }
}
