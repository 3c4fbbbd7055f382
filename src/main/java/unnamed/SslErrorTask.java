package unnamed;

import android.app.Activity;
import android.webkit.SslErrorHandler;

/**
 * Run on the UI thread when the Alipay SDK H5 page hits an SSL error (kind 5): the page load is refused.
 */
public class SslErrorTask implements Runnable {
    public final WebBridge bridge;
    public final Activity activity;
    public final SslErrorHandler handler;
    public final int kind;

    public SslErrorTask(WebBridge bridge, Activity activity, SslErrorHandler handler, int kind) {
        this.bridge = bridge;
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.cancel();
    }
}
