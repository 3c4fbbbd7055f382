package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Legal document page: a finished load marks hasLoaded (so the 2.5 s fallback does nothing); a
 * main-frame error of the online page loads the bundled copy at localUrl instead.
 */
public final class LegalWebViewClient extends WebViewClient {
    public final boolean[] hasLoaded;
    public final String localUrl;

    public LegalWebViewClient(boolean[] hasLoaded, String localUrl) {
        this.hasLoaded = hasLoaded;
        this.localUrl = localUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        hasLoaded[0] = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && !localUrl.equals(request.getUrl().toString())) {
            hasLoaded[0] = true;
            view.loadUrl(localUrl);
        }
    }
}
