package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * The one listener a state animator list attaches to each of its animators (material's
 * StateListAnimator.animationListener); owner is the list that made it.
 */
public class AnimationListener extends AnimatorListenerAdapter {
    public final Object owner;

    public AnimationListener(Object owner) {
        this.owner = owner;
    }
}
