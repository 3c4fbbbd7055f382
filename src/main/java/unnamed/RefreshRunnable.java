package unnamed;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.net.RetrofitClient;

/** 详情页自动刷新：拉取最新订单（帮一帮单走 refreshHelpDetail），3 秒后再来一次，onPause 时移除。 */
public final class RefreshRunnable implements Runnable {
    public final RiderOrderDetailActivity activity;
    public final int mode;

    public RefreshRunnable(RiderOrderDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        RiderOrderDetailActivity a = activity;
        if (a.isFinishing() || a.order == null) return;
        try {
            if (a.order.isHelp()) a.refreshHelpDetail(null);
            else RetrofitClient.getApiService().getOrderDetail(a.order.getOrderId()).enqueue(new DetailCallback(a, 8));
        } catch (Exception ignored) {
        }
        a.refreshHandler.postDelayed(this, 3000L);
    }
}
