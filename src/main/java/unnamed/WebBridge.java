package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * The Alipay SDK H5 pay page's controller: its activity, error reporter, URL loader and title bar, and the
 * calls the page's WebView clients make on it.
 */
public abstract class WebBridge {
    public Activity activity;
    public ErrorReporter reporter;
    public boolean loadFailed;
    public UrlLoader urlLoader;
    public TitleBar titleBar;

    public interface UrlLoader {
        void load(String url);
    }

    public interface TitleBar {
        TextView getTitle();
    }

    public abstract void handleBridgeCall(String call);

    public abstract void close(boolean result);

    public abstract void dismissLoading();
}
