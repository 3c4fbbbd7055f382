package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The Alipay SDK H5 pay page: its WebView, progress bar, refresh button and settings, and the controller and
 * bridge (both a WebBridge) that serve it.
 */
public class WebFragment {
    public Object controller;
    public Object bridge;
    public Settings settings = new Settings();
    public ProgressBar progressBar;
    public View refreshButton;
    public WebView webView;

    public static class Settings {
        public boolean showProgress;
    }

    public View getRefreshButton() {
        return refreshButton;
    }

    public String getUrl() {
        return webView.getUrl();
    }
}
