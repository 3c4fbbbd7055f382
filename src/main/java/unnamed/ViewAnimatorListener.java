/*
 * Listens to one item view's property animation and, when it ends, reports completion to the item
 * animator. The constructor overload sets the mode: the (holder, viewAnimator, itemView) order
 * gives mode 0 and the (holder, itemView, viewAnimator) order gives mode 1. On end, both modes
 * detach this listener, call dispatchAnimationFinished, remove the holder from the matching
 * pending list and call dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

// 列表条目动画的监听器：mode 0 为移除动画，mode 1 为添加动画
public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final ItemAnimatorImpl animator;
    public final OrderViewHolderBase holder;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;

    public ViewAnimatorListener(ItemAnimatorImpl animator, OrderViewHolderBase holder, ViewPropertyAnimator viewAnimator, View itemView) {
        this.mode = 0;
        this.animator = animator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    public ViewAnimatorListener(ItemAnimatorImpl animator, OrderViewHolderBase holder, View itemView, ViewPropertyAnimator viewAnimator) {
        this.mode = 1;
        this.animator = animator;
        this.holder = holder;
        this.itemView = itemView;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationCancel(animation);
                return;
            default:
                // A cancelled mode 1 animation resets alpha to fully opaque so the item is not
                // left partly transparent.
                itemView.setAlpha(1.0f);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // Detaching first keeps this listener from firing again if the view's
                // ViewPropertyAnimator is reused for a later animation.
                viewAnimator.setListener(null);
                // Alpha is restored so a recycled view does not keep the faded value.
                itemView.setAlpha(1.0f);
                animator.dispatchAnimationFinished(holder);
                // The holder is removed before dispatchFinishedWhenDone, so that check no longer
                // counts it as running.
                animator.removeAnimations.remove(holder);
                animator.dispatchFinishedWhenDone();
                return;
            default:
                viewAnimator.setListener(null);
                animator.dispatchAnimationFinished(holder);
                animator.addAnimations.remove(holder);
                animator.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                animator.getClass();
                return;
            default:
                animator.getClass();
                return;
        }
    }
}
