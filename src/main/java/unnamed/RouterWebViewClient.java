/*
 * Dispatches WebView callbacks for five hosts, chosen by the which value given at construction,
 * with target cast to the matching host type. Hosts 0 and 1 route URL loads into the certify and
 * payment screens. Hosts 2 and 3 drive map pages once they finish loading. Host 4 backs a
 * bridge-based page that routes custom schemes, tracks loading and errors, and serves locally
 * cached files. Any callback a host does not handle falls back to stock WebViewClient behaviour,
 * and several handlers call super before the host reacts.
 */
package unnamed;

import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.PayWebActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.fragment.RouteMapFragment;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RouterWebViewClient extends WebViewClient {

    /**
     * The host object's real type must match which (0 CertifyActivity, 1 PayWebActivity, 2
     * RiderOrderDetailActivity, 3 RouteMapFragment, 4 WebFragment), otherwise the casts below
     * throw ClassCastException.
     */
    public final Object target;
    public final int which;

    public RouterWebViewClient(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    /**
     * Host 4 is handled only in this String overload. The request overload further down sends 4 to
     * super, whose default implementation calls this method with the URL text.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String request) {
        Object obj = this.target;
        switch (this.which) {
            case 0:
                return CertifyActivity.interceptExternalUrl((CertifyActivity) obj, request);
            case 1:
                return PayWebActivity.interceptUrl((PayWebActivity) obj, request);
            case 4:
                WebBridge bridge = (WebBridge) ((WebFragment) obj).controller;
                // Locks the bridge so this routing cannot interleave with the page, error and SSL
                // callbacks below, which synchronize on the same bridge.
                synchronized (bridge) {
                    if (!TextUtils.isEmpty(request)) {
                        Activity activity = bridge.activity;
                        // With no activity nothing can be started, so the URL is reported as
                        // handled and the WebView loads nothing.
                        if (activity == null) {
                            return true;
                        }
                        if (request.startsWith("alipayjsbridge://")) {
                            // The bridge scheme prefix is stripped, so only the text after ://
                            // reaches handleBridgeCall.
                            bridge.handleBridgeCall(request.substring("alipayjsbridge://".length()));
                        } else if (TextUtils.equals(request, "sdklite://h5quit")) {
                            bridge.close(false);
                        } else if (!request.startsWith("http://") && !request.startsWith("https://")) {
                            try {
                                Intent intent3 = new Intent();
                                intent3.setAction("android.intent.action.VIEW");
                                intent3.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent3.setComponent(null);
                                intent3.setSelector(null);
                                intent3.setData(Uri.parse(request));
                                activity.startActivity(intent3);
                            } catch (Throwable th) {
                                // Launch failures are recorded under biz with the throwable's
                                // simple class name and description, but only when a reporter
                                // exists.
                                ErrorReporter errorReporter = bridge.reporter;
                                if (errorReporter != null) {
                                    errorReporter.details.record("biz", th.getClass().getSimpleName(), ErrorDetails.describe(th));
                                }
                            }
                        } else {
                            // Plain web URLs are loaded through the bridge's loader rather than by
                            // the WebView itself. Every non-empty URL ends up returning true.
                            bridge.urlLoader.load(request);
                        }
                        return true;
                    }
                }
                // An empty URL bypasses the bridge and gets default handling.
                return super.shouldOverrideUrlLoading(view, request);
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public void onPageStarted(WebView view, String str, Bitmap bitmap) {
        Object obj = this.target;
        switch (this.which) {
            case 0:
                CertifyActivity c = (CertifyActivity) obj;
                super.onPageStarted(view, str, bitmap);
                // The certify return URL is never displayed. Loading stops, the form is shown, and
                // the status request is sent at most once, guarded by statusRequested.
                if (str != null && str.contains("/api/rider/certify/return")) {
                    view.stopLoading();
                    c.showForm();
                    if (!c.statusRequested) {
                        c.statusRequested = true;
                        RetrofitClient.getApiService().certifyStatus().enqueue(new CertifyCallback(c, 3));
                    }
                }
                break;
            case 4:
                WebFragment webFragment = (WebFragment) obj;
                WebBridge bridge = (WebBridge) webFragment.controller;
                synchronized (bridge) {
                    // Logs the event with the elapsed-realtime timestamp and the URL.
                    if (bridge.reporter != null) bridge.reporter.details.record("biz", "h5ld", SystemClock.elapsedRealtime() + "|" + str);
                    // Loading is dismissed for any non-empty URL that does not end in .apk, so
                    // .apk URLs are left alone here.
                    if (!TextUtils.isEmpty(str) && (TextUtils.isEmpty(str) || !str.endsWith(".apk"))) {
                        bridge.dismissLoading();
                    }
                }
                super.onPageStarted(view, str, bitmap);
                break;
            default:
                super.onPageStarted(view, str, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        Object obj = this.target;
        switch (this.which) {
            case 2:
                super.onPageFinished(webView, str);
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) obj;
                // mapReady is set before loadMapData and before the route checks below, so those
                // checks fail only when mapView or order is missing.
                riderOrderDetailActivity.mapReady = true;
                riderOrderDetailActivity.loadMapData();
                if (riderOrderDetailActivity.mapView != null && riderOrderDetailActivity.mapReady && riderOrderDetailActivity.order != null) {
                    Double shopLat = riderOrderDetailActivity.order.getShopLat();
                    Double shopLng = riderOrderDetailActivity.order.getShopLng();
                    Double userLat = riderOrderDetailActivity.order.getUserLat();
                    Double userLng = riderOrderDetailActivity.order.getUserLng();
                    // A shop point counts only when both coordinates exist and it is not exactly
                    // 0,0.
                    boolean hasShop = shopLat != null && shopLng != null && !(shopLat == 0.0d && shopLng == 0.0d);
                    // For help orders whose shop and user points match within 0.0001 degrees on
                    // both axes, the shop leg is dropped. For example, shop 30.00001,120.0 and
                    // user 30.00005,120.0 differ by 0.00004, so only rider-to-user is routed.
                    if (hasShop && riderOrderDetailActivity.order.isHelp() && userLat != null && userLng != null && Math.abs(shopLat - userLat) < 0.0001d && Math.abs(shopLng - userLng) < 0.0001d) {
                        hasShop = false;
                    }
                    if (!(userLat == null || userLng == null)) {
                        // Each segment is laid out as fromLat, fromLng, toLat, toLng. The rider
                        // pair holds latitude at index 1 and longitude at index 0, hence the
                        // swapped reads.
                        double[] riderCoords = riderOrderDetailActivity.getRiderCoords();
                        ArrayList<double[]> segments = new ArrayList<>();
                        // With a shop, the legs are rider to shop (when the rider position is
                        // known) and then shop to user. Without a shop, there is only rider to
                        // user, or no leg at all if the rider position is unknown.
                        if (hasShop) {
                            if (riderCoords != null) {
                                segments.add(new double[]{riderCoords[1], riderCoords[0], shopLat, shopLng});
                            }
                            segments.add(new double[]{shopLat, shopLng, userLat, userLng});
                        } else if (riderCoords != null) {
                            segments.add(new double[]{riderCoords[1], riderCoords[0], userLat, userLng});
                        }
                        // Segments are empty when there is no shop and no rider position, and then
                        // nothing is drawn or fetched.
                        if (!riderOrderDetailActivity.mapReady || riderOrderDetailActivity.mapView == null || segments.isEmpty()) {
                            return;
                        }
                        ArrayList cachedRoutes = new ArrayList();
                        ArrayList<double[]> toFetch = new ArrayList<>();
                        // 两分钟内取到的路线直接复用, 其余重新请求
                        synchronized (riderOrderDetailActivity.routeCache) {
                            for (double[] segment : segments) {
                                String key = RiderOrderDetailActivity.formatCoords(segment);
                                Long cachedAt = (Long) riderOrderDetailActivity.routeCacheTimes.get(key);
                                // routeCacheTimes holds each segment key's fetch time and
                                // routeCache holds its route list, and reuse needs both. For
                                // example, a route fetched 90000 ms ago is reused, while one
                                // fetched 130000 ms ago is fetched again.
                                if (cachedAt != null && System.currentTimeMillis() - cachedAt <= 120000
                                        && riderOrderDetailActivity.routeCache.get(key) != null) {
                                    cachedRoutes.add((List) riderOrderDetailActivity.routeCache.get(key));
                                    continue;
                                }
                                toFetch.add(segment);
                            }
                        }
                        // Reused routes are drawn at once, passed as a copy of the cachedRoutes
                        // list.
                        if (!cachedRoutes.isEmpty()) {
                            riderOrderDetailActivity.drawRoadRoute(new ArrayList(cachedRoutes));
                        }
                        for (double[] segment : toFetch) {
                            try {
                                // getRoute takes longitude before latitude, so each pair is
                                // swapped back from the segment layout. The callback receives the
                                // segment and this same cachedRoutes list.
                                RetrofitClient.getApiService().getRoute(segment[1], segment[0], segment[3], segment[2]).enqueue(new MultiRoleHolder(riderOrderDetailActivity, segment, cachedRoutes, 23));
                            } catch (Exception e) {
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                super.onPageFinished(webView, str);
                RouteMapFragment routeMapFragment = (RouteMapFragment) obj;
                routeMapFragment.mapLoaded = true;
                // The loaded page starts in follow mode, which gates the fragment's marker, route and
                // heading pushes.
                routeMapFragment.followRider = true;
                // For example, lat 30.1, lng 120.2 and heading 90.0 produce
                // followRider(30.1,120.2,true,90.0).
                if (routeMapFragment.followRider) {
                    WebView webView2 = routeMapFragment.webView;
                    webView2.evaluateJavascript("followRider(" + routeMapFragment.lat + "," + routeMapFragment.lng + ",true," + routeMapFragment.bearing + ")", null);
                }
                routeMapFragment.refreshOrders();
                routeMapFragment.loadBuildings();
                routeMapFragment.loadZones();
                routeMapFragment.loadCustomRoutes();
                // fitAll runs 300 ms later inside the page, after the marker, route and overlay
                // updates above have been issued.
                routeMapFragment.webView.evaluateJavascript("setTimeout(fitAll,300)", null);
                break;
            case 4:
                WebFragment webFragment = (WebFragment) obj;
                WebBridge bridge = (WebBridge) webFragment.controller;
                synchronized (bridge) {
                    // A finished load always dismisses loading and makes the refresh button
                    // visible, with no .apk exception as in onPageStarted.
                    if (bridge.reporter != null) bridge.reporter.details.record("biz", "h5ldd", SystemClock.elapsedRealtime() + "|" + str);
                    bridge.dismissLoading();
                    webFragment.getRefreshButton().setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onPageFinished(webView, str);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Object obj = this.target;
        switch (this.which) {
            case 1:
                super.onReceivedError(view, request, error);
                // Only main-frame failures trigger the fallback; errors on subresources are
                // ignored.
                if (request != null && request.isForMainFrame()) {
                    PayWebActivity payWebActivity = (PayWebActivity) obj;
                    // fallbackTried allows a single attempt per activity, so repeated errors do
                    // not reopen the browser.
                    if (!payWebActivity.fallbackTried && !TextUtils.isEmpty(payWebActivity.payUrl)) {
                        payWebActivity.fallbackTried = true;
                        if (!PayWebActivity.isPaymentHost(payWebActivity.payUrl)) {
                            Toast.makeText(payWebActivity, "收银台地址异常，请回到钱包页重试", Toast.LENGTH_LONG).show();
                            // When the stored payUrl fails validation, the screen cancels and
                            // closes instead of opening the URL externally.
                            payWebActivity.setResult(Activity.RESULT_CANCELED);
                            payWebActivity.finish();
                        } else {
                            // 内置网页加载失败时改用外部浏览器打开
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(payWebActivity.payUrl));
                                intent.addFlags(268435456);
                                payWebActivity.startActivity(intent);
                                Toast.makeText(payWebActivity, "内置网页打不开，已改用浏览器继续支付", Toast.LENGTH_LONG).show();
                                // A successful hand-off returns RESULT_OK and closes. If
                                // startActivity throws, the result is canceled but the activity
                                // stays open.
                                payWebActivity.setResult(Activity.RESULT_OK);
                                payWebActivity.finish();
                            } catch (Exception e) {
                                Toast.makeText(payWebActivity, "内置网页和浏览器都打不开，请稍后重试", Toast.LENGTH_LONG).show();
                                payWebActivity.setResult(Activity.RESULT_CANCELED);
                            }
                        }
                    }
                }
                break;
            default:
                // The default request-based onReceivedError forwards main-frame errors to the int
                // overload below, which is how hosts 2 and 4 receive them.
                super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Object obj = this.target;
        switch (this.which) {
            case 4:
                WebFragment webFragment = (WebFragment) obj;
                WebBridge bridge = (WebBridge) webFragment.controller;
                synchronized (bridge) {
                    Activity activity = bridge.activity;
                    if (activity != null) {
                        // With no activity the error is neither logged nor passed on. Otherwise
                        // the handler goes to SslErrorTask, which runs on the UI thread.
                        if (bridge.reporter != null) bridge.reporter.details.record("net", "SSLError", "2-" + sslError);
                        activity.runOnUiThread(new SslErrorTask(bridge, activity, sslErrorHandler, 5));
                    }
                }
                break;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Object obj = this.target;
        switch (this.which) {
            case 2:
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebView webView = ((RiderOrderDetailActivity) obj).mapView;
                if (webView != null) {
                    // The description is escaped because it is placed inside a single-quoted
                    // JavaScript string in the showErr call.
                    webView.evaluateJavascript(DialogUtil.joinNumber(errorCode, "showErr('WebView错误 ", ": ")
                            .append(RiderOrderDetailActivity.escapeJs(description)).append("')").toString(), null);
                }
                break;
            case 4:
                WebFragment webFragment = (WebFragment) obj;
                WebBridge bridge = (WebBridge) webFragment.controller;
                synchronized (bridge) {
                    // loadFailed marks the failure on the bridge, and the refresh button is made
                    // visible.
                    bridge.loadFailed = true;
                    if (bridge.reporter != null) bridge.reporter.details.record("net", "webError", "onReceivedError:" + errorCode + "|" + failingUrl);
                    webFragment.getRefreshButton().setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Routes the request URL text the same way as the String overload for hosts 0 and 1; all
        // other hosts, including 4, go to super.
        Object obj = this.target;
        switch (this.which) {
            case 0:
                return CertifyActivity.interceptExternalUrl((CertifyActivity) obj, request.getUrl().toString());
            case 1:
                return PayWebActivity.interceptUrl((PayWebActivity) obj, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.which) {
            case 4:
                // Serves a local copy when the shared ResourceCache is enabled and maps the URL to
                // a file. Returning null lets the WebView load from the network.
                ResourceCache cache = ResourceCacheHolder.cache;
                boolean enabled = cache.isEnabled();
                if (enabled) {
                    // 按去掉查询串后的地址查找本地缓存文件
                    String path;
                    if (cache.isEnabled()) {
                        if (!TextUtils.isEmpty(str)) {
                            // The query string is dropped before lookup. For example, a.js?v=2 is
                            // looked up as a.js, and a mapped name x/a.js yields rootDir +
                            // /x/a.js.
                            int queryIndex = str.indexOf('?');
                            if (queryIndex != -1) {
                                str = str.substring(0, queryIndex);
                            }
                        }
                        if (!TextUtils.isEmpty((String) cache.fileMap.get(str))) {
                            path = cache.rootDir + "/" + (String) cache.fileMap.get(str);
                        } else {
                            path = "";
                        }
                    } else {
                        path = "";
                    }
                    "getLocalFilePath result:".concat(path);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            try {
                                FileInputStream inputStream = new FileInputStream(file);
                                // The MIME type comes from the text after the last dot, for
                                // example js for a .js file.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf(".") + 1));
                                HashMap<String, String> hashMap = new HashMap<>();
                                // A wildcard Access-Control-Allow-Origin lets scripts from any
                                // origin read the cached response.
                                hashMap.put("Access-Control-Allow-Origin", "*");
                                WebResourceResponse webResourceResponse2 = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                                webResourceResponse2.setResponseHeaders(hashMap);
                                return webResourceResponse2;
                            } catch (Throwable th) {
                                // Any failure while opening or wrapping the file is logged, and
                                // the method falls through to null, which means a network load.
                                ThrowableLogger.log(th);
                            }
                        }
                    }
                }
                return null;
            default:
                return super.shouldInterceptRequest(webView, str);
        }
    }
}
