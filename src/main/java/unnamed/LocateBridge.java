/*
 * Exposes refresh and locate to JavaScript running in a WebView of RouteMapFragment. Both move
 * onto the UI thread by posting a RiderLocateRunnable to the fragment's R view, with argument 1
 * for refresh and 0 for locate. While R is null, either call does nothing.
 */
package unnamed;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.tormedor.rider.fragment.RouteMapFragment;

public final class LocateBridge {
    public final RouteMapFragment fragment;

    public LocateBridge(RouteMapFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void refresh() {
        RouteMapFragment fragment = this.fragment;
        View contentView = fragment.getView();
        if (contentView == null) {
            return;
        }
        contentView.post(new RiderLocateRunnable(this, 1));
    }

    @JavascriptInterface
    public void locate() {
        RouteMapFragment fragment = this.fragment;
        View contentView = fragment.getView();
        if (contentView == null) {
            return;
        }
        contentView.post(new RiderLocateRunnable(this, 0));
    }
}
