package unnamed;

import android.view.View;

import com.tormedor.rider.fragment.RiderHomeFragment;

/**
 * 首页的延时动作：mode 0 定时刷新订单，1 启动时把侧边菜单移出屏幕，其他值为收起动画结束后隐藏菜单和遮罩。
 */
public final class HomeActionRunnable implements Runnable {
    public final int mode;
    public final RiderHomeFragment fragment;

    public HomeActionRunnable(RiderHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RiderHomeFragment f = this.fragment;
        switch (mode) {
            case 0:
                if (f.isAdded()) {
                    f.loadOrders();
                    f.updateMessageBadge();
                }
                return;
            case 1:
                int width = f.sideMenu.getWidth();
                if (width <= 0) width = f.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                f.sideMenu.setTranslationX(-width);
                f.sideMenu.setVisibility(View.GONE);
                f.maskView.setVisibility(View.GONE);
                return;
            default:
                f.sideMenu.setVisibility(View.GONE);
                f.maskView.setVisibility(View.GONE);
        }
    }
}
