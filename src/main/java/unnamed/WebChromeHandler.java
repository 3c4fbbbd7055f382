/*
 * Reacts to web page events for three kinds of host, with type deciding which one host is cast to:
 * 0 for CertifyActivity, 1 for PayWebActivity, and 2 for WebFragment. A host of the wrong kind for
 * its type fails at the cast. The type 2 branches lock on the fragment's WebBridge while they read
 * the message or update the title bar.
 */
package unnamed;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.PayWebActivity;

public final class WebChromeHandler extends WebChromeClient {
    public final int type;
    public final KeyEvent.Callback host;

    public WebChromeHandler(KeyEvent.Callback host, int type) {
        super();
        this.type = type;
        this.host = host;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // Only type 2 handles JavaScript prompts itself; other types use WebChromeClient's default
        // handling.
        switch (this.type) {
            case 2:
                WebFragment fragment = (WebFragment) this.host;
                WebBridge bridge = (WebBridge) fragment.bridge;
                synchronized (bridge) {
                    // Only a prompt message that starts with "<head>" and contains
                    // "sdk_result_code:" starts ChatPollTask mode 27, and that task is posted to
                    // the bridge activity's UI thread.
                    if (message.startsWith("<head>") && message.contains("sdk_result_code:")) {
                        ChatPollTask task = new ChatPollTask(27, bridge);
                        bridge.activity.runOnUiThread(task);
                    }
                    // Every type 2 prompt is cancelled, whatever its message, and returning true
                    // tells WebView that the prompt has been handled.
                    result.cancel();

                }
                return true;
            default:
                return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    /**
     * 申请权限的回调
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only type 0 acts on permission requests: it asks for the app's camera permission (2101,
        // the activity hints on denial) and passes the request to UiTask mode 1 on the UI thread.
        switch (this.type) {
            case 0:
                CertifyActivity certifyActivity = (CertifyActivity) this.host;
                if (ContextCompat.checkSelfPermission(certifyActivity, Manifest.permission.CAMERA) != 0)
                    ActivityCompat.requestPermissions(certifyActivity, new String[]{Manifest.permission.CAMERA}, 2101);
                certifyActivity.runOnUiThread(new UiTask(1, request));
                return;
            default:
                super.onPermissionRequest(request);
        }
    }

    /**
     * 进度变化的回调
     *
     * @param view 上面的webView
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.type) {
            case 0:
                CertifyActivity certifyActivity = (CertifyActivity) this.host;
                // The bar shows while loading and disappears at 100.
                certifyActivity.loadingBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                return;
            case 1:
                PayWebActivity payActivity = (PayWebActivity) this.host;
                payActivity.progressBar.setProgress(newProgress);
                payActivity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                return;
            // Every type other than 0 and 1 ends up here, so the host is assumed to be a
            // WebFragment.
            default:
                WebFragment fragment = (WebFragment) this.host;
                if (fragment.settings.showProgress) {
                    View progressView = fragment.progressBar;
                    // The fragment hides its bar once progress passes 90 rather than waiting for
                    // 100.
                    if (newProgress > 90) {
                        progressView.setVisibility(View.INVISIBLE);
                    } else {
                        // Brings back a bar that an earlier page hid, so that a new load shows
                        // progress again.
                        if (progressView.getVisibility() == View.INVISIBLE) {
                            fragment.progressBar.setVisibility(View.VISIBLE);
                        }
                        fragment.progressBar.setProgress(newProgress);
                    }
                } else {
                    // When the settings turn progress off, the bar is GONE and takes no layout
                    // space.
                    fragment.progressBar.setVisibility(View.GONE);
                }
        }
    }

    /**
     * 收到标题的回调
     *
     * @param view  上面的webView
     * @param title 标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (this.type) {
            case 2:
                WebFragment fragment = (WebFragment) host;
                WebBridge bridge = (WebBridge) ((WebFragment) this.host).bridge;
                synchronized (bridge) {
                    // A title that starts with "http", or that the current URL ends with, leaves
                    // the title bar as it was.
                    if (!title.startsWith("http") && !fragment.getUrl().endsWith(title)) {
                        bridge.titleBar.getTitle().setText(title);
                    }
                }
                // Type 2 returns without calling the parent's onReceivedTitle; other types fall
                // through to it.
                return;
        }
        super.onReceivedTitle(view, title);
    }
}
