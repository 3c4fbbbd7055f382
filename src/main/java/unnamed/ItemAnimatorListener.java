/*
 * Finishes one half of an item change animation: mode 0 tracks the old holder, and any other mode
 * tracks the new holder. When the view animation ends, it resets the view, reports the holder as
 * done to the owning animator, drops it from the running set and lets the owner check whether all
 * work is finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final ItemChangeAnimator owner;
    public final ItemChangeRecord info;
    public final ViewPropertyAnimator viewAnimator;
    public final View view;

    public ItemAnimatorListener(ItemChangeAnimator owner, ItemChangeRecord info, ViewPropertyAnimator viewAnimator, View view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.info = info;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                // Clearing the listener stops this callback from firing again when the same view
                // animator is reused for a later animation.
                viewAnimator.setListener(null);
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                owner.notifyFinished(info.oldHolder);
                // Removal comes before finishIfIdle so the idle check no longer counts this
                // holder.
                owner.runningChangeAnimations.remove(info.oldHolder);
                owner.finishIfIdle();
                break;
            default:
                viewAnimator.setListener(null);
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setTranslationY(0.0F);
                owner.notifyFinished(info.newHolder);
                owner.runningChangeAnimations.remove(info.newHolder);
                owner.finishIfIdle();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                owner.getClass();
                break;
            default:
                owner.getClass();
                break;
        }
    }
}
