/*
 * Runs one of several follow-ups on an order detail screen, chosen by the action code given at
 * construction. These follow-ups are usually posted to run later. Most branches read the order's
 * goods status ("confirmed", "rejected" or "pending") to decide whether to start pickup, reopen
 * the quote dialog or just show a toast. A null order makes those branches do nothing. The default
 * branch calls refreshHelpDetail(null).
 */
package unnamed;

import android.webkit.WebView;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;

import java.util.Locale;

public final class DetailRunnable implements Runnable {
    public final int action;
    public final RiderOrderDetailActivity activity;

    public DetailRunnable(RiderOrderDetailActivity riderOrderDetailActivity, int i) {
        this.action = i;
        this.activity = riderOrderDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        RiderOrderDetailActivity riderOrderDetailActivity = this.activity;
        switch (i) {
            case 0:
                WebView mapView = riderOrderDetailActivity.mapView;
                if (mapView != null) {
                    // The script calls invalidateSize only if the page defines window.map and that
                    // method, so it is harmless before the map has loaded.
                    mapView.evaluateJavascript("if(window.map&&map.invalidateSize)map.invalidateSize();", null);
                    return;
                }
                return;
            case 1:
                Toast.makeText(riderOrderDetailActivity, "照片为空，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                RiderOrderBean riderOrderBean = riderOrderDetailActivity.order;
                // Buttons are updated only once the user has confirmed. Any other status, or a
                // null status, is ignored without a message.
                if (riderOrderBean != null && "confirmed".equals(riderOrderBean.getGoodsStatus())) {
                    Toast.makeText(riderOrderDetailActivity, "用户已同意货款，请到取货点拍照取货", Toast.LENGTH_LONG).show();
                    riderOrderDetailActivity.updateOrderButtons();
                    return;
                }
                return;
            case 3:
                // Codes 3 and 4 differ only for statuses other than confirmed or rejected. Code 3
                // shows a toast only for "pending" and stays silent otherwise, while code 4 shows
                // a waiting toast for any other status, null included.
                RiderOrderBean riderOrderBean2 = riderOrderDetailActivity.order;
                if (riderOrderBean2 != null) {
                    String goodsStatus = riderOrderBean2.getGoodsStatus();
                    if ("confirmed".equals(goodsStatus)) {
                        // The amount is formatted to two decimals with the default locale, for
                        // example 12.5 becomes "12.50", and some locales use a comma as the
                        // separator.
                        Toast.makeText(riderOrderDetailActivity, String.format(Locale.getDefault(), "用户已同意货款 ¥%.2f，请到取货点拍照取货", Double.valueOf(riderOrderDetailActivity.order.getGoodsReal())), Toast.LENGTH_LONG).show();
                        riderOrderDetailActivity.checkArrivalThenRun(new ArrivalAction(riderOrderDetailActivity, 0), "pickup");
                        return;
                    } else if ("rejected".equals(goodsStatus)) {
                        // A rejected quote reopens the quote dialog starting from 0.0.
                        riderOrderDetailActivity.showQuoteDialog(0.0d);
                        return;
                    } else if ("pending".equals(goodsStatus)) {
                        Toast.makeText(riderOrderDetailActivity, "正在等用户确认货款", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 4:
                RiderOrderBean riderOrderBean3 = riderOrderDetailActivity.order;
                if (riderOrderBean3 != null) {
                    String goodsStatus2 = riderOrderBean3.getGoodsStatus();
                    if ("confirmed".equals(goodsStatus2)) {
                        Toast.makeText(riderOrderDetailActivity, String.format(Locale.getDefault(), "用户已同意货款 ¥%.2f，请到取货点拍照取货", Double.valueOf(riderOrderDetailActivity.order.getGoodsReal())), Toast.LENGTH_LONG).show();
                        riderOrderDetailActivity.checkArrivalThenRun(new ArrivalAction(riderOrderDetailActivity, 0), "pickup");
                        return;
                    } else if ("rejected".equals(goodsStatus2)) {
                        riderOrderDetailActivity.showQuoteDialog(0.0d);
                        return;
                    } else {
                        Toast.makeText(riderOrderDetailActivity, "用户还没有确认货款，同意后会自动跳到取货", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            default:
                riderOrderDetailActivity.refreshHelpDetail(null);
                return;
        }
    }
}
