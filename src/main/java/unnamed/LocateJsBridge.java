package unnamed;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/**
 * Lets page scripts ask the order detail screen to locate the rider.
 */
public final class LocateJsBridge {
    public final RiderOrderDetailActivity activity;

    public LocateJsBridge(RiderOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Script calls arrive on a WebView thread, not the UI thread, hence the post to the map view.
     * With no map view the call is dropped.
     */
    @JavascriptInterface
    public void locate() {
        View mapView = this.activity.mapView;
        if (mapView == null) {
            return;
        }

        // run on map view
        mapView.post(new LocateRunnable(11, this));
    }
}
