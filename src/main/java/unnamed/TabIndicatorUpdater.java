package unnamed;

import android.view.View;

import com.tormedor.rider.fragment.RiderHomeFragment;

/** 把标签下划线移到第 index 个标签下方（mode 1 带动画）。 */
public final class TabIndicatorUpdater implements Runnable {
    public final int mode;
    public final int index;
    public final RiderHomeFragment fragment;

    public TabIndicatorUpdater(RiderHomeFragment fragment, int index, int mode) {
        this.mode = mode;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View tab = index == 0 ? fragment.newTaskTab : index == 1 ? fragment.pickGoodsTab : fragment.deliveringTab;
        View indicator = fragment.tabIndicator;
        if (tab == null || indicator == null) return;
        float x = tab.getLeft() + (tab.getWidth() - indicator.getWidth()) / 2f - indicator.getLeft();
        if (mode == 1) indicator.animate().translationX(x).setDuration(200).start();
        else indicator.setTranslationX(x);
    }
}
