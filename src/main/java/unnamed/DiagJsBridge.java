package unnamed;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 地图页的 AndroidDiag 桥：页面诊断信息以长 Toast 显示（MapUpdateTask 7）。 */
public final class DiagJsBridge {
    public final RiderOrderDetailActivity context;

    public DiagJsBridge(RiderOrderDetailActivity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void log(String msg) {
        WebView mapView = context.mapView;
        if (mapView != null) mapView.post(new MapUpdateTask(this, 7, msg));
    }
}
