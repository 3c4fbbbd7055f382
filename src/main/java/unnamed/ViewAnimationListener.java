/*
 * Listener for one holder's removal animation, run by ItemAnimatorImpl. On cancel it resets
 * translation to 0 on each axis whose flag is non-zero and leaves other axes as they are. On end
 * it detaches itself, reports the removal finished, drops the holder from owner.pendingRemovals,
 * and lets the owner check whether it is idle. Android's Animator calls onAnimationEnd after
 * onAnimationCancel, so cancelled removals also get this bookkeeping.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * view animation listener
 */
public final class ViewAnimationListener extends AnimatorListenerAdapter {
    /**
     * @param item 正在移除的视图对象
     */
    public final OrderViewHolderBase item;
    /**
     * @param animator 移除动画看护对象
     */
    public final ViewPropertyAnimator animator;
    /**
     * @param x x轴标志位
     */
    public final int translateXFlag;
    /**
     * @param view 正在移除的视图
     */
    public final View view;
    /**
     * @param translateYFlag y轴标志位
     */
    public final int translateYFlag;
    /**
     * @param owner 动画执行者
     */
    public final ItemAnimatorImpl owner;

    public ViewAnimationListener(ItemAnimatorImpl owner, OrderViewHolderBase item, int translateXFlag, View view, int translateYFlag, ViewPropertyAnimator animator) {
        this.owner = owner;
        this.item = item;
        this.translateXFlag = translateXFlag;
        this.view = view;
        this.translateYFlag = translateYFlag;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (translateXFlag != 0) {
            view.setTranslationX(0);
        }
        if (translateYFlag != 0) {
            view.setTranslationY(0);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A view reuses one ViewPropertyAnimator, so clearing the listener stops later animations
        // on this view from re-running this bookkeeping. The idle check comes last, after the
        // holder has left pendingRemovals.
        animator.setListener(null);
        //通知已经删除动画结束
        owner.dispatchRemoveFinished(item);
        //执行完成后将删除动画执行者从正在执行删除动画的集合中删除
        owner.pendingRemovals.remove(item);
        //执行完成后我们判断是否刷新列表
        owner.dispatchFinishedIfIdle();
    }
}
