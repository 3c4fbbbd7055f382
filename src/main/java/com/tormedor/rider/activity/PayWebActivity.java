/*
 * Payment page: onCreate reads the pay_url extra, configures a WebView with JavaScript, DOM
 * storage, zoom and third-party cookies, and loads the URL, finishing at once when it is empty.
 * interceptUrl decides for each navigation whether to launch an external payment app, end the
 * screen on a result URL, or block the page, using isPaymentHost against ALLOWED_HOSTS. onPause
 * stamps the time and onResume treats a return after more than 4 seconds as a finished payment and
 * sets RESULT_OK.
 */
package com.tormedor.rider.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;

import unnamed.BackClickListener;
import unnamed.RouterWebViewClient;
import unnamed.WebChromeHandler;

/**
 * 支付页。
 *
 * WebView 加载支付链接 → 拦截非 http(s) 的支付宝链接 → 拉起支付宝 → 付完回来自动返回。
 */
public class PayWebActivity extends BaseActivity {


    /**
     * Suffix-matched by isPaymentHost, so listing a domain also admits all of its subdomains.
     */
    public static final String[] ALLOWED_HOSTS = {
            "rider-app.example", "alipay.com", "alipay.com.cn", "alipayobjects.com"};
    public WebView webView;
    public ProgressBar progressBar;
    public String payUrl = "";
    /**
     * While true, the back key no longer walks the WebView history.
     */
    public boolean payReturned = false;
    /**
     * Zero means no background period is pending; onResume resets it to 0 after acting on it.
     */
    public long pauseTime = 0;
    /** Set once the page failed and the external browser was tried. */
    public boolean fallbackTried = false;

    /**
     * 处理页面内跳转：拉起支付宝、识别支付结果页、拦截非支付页面
     *
     * @param url 目标地址
     * @return true=已处理/拦截，false=交给 WebView 继续加载
     */
    public static boolean interceptUrl(PayWebActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Every non-web scheme is handled inside this block and returns true, so the WebView
            // never loads it itself.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent;
                    if (url.startsWith("intent://")) {
                        // Intent.parseUri can throw on a malformed URI; that and a failed launch
                        // both end in the catch below.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        String pkg = intent.getPackage();
                        String scheme = intent.getScheme();
                        if ("alipays".equalsIgnoreCase(scheme) || "alipay".equalsIgnoreCase(scheme)
                                || "alipayqr".equalsIgnoreCase(scheme) || "com.eg.android.AlipayGphone".equals(pkg)) {
                            // 不允许页面指定要启动的组件
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // NEW_TASK starts the external app in its own task. An intent URI
                            // whose scheme and package don't match falls through to the blocking
                            // toast below.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            Toast.makeText(activity, "正在打开支付宝付款，付完会自动回到这里",
                                    Toast.LENGTH_LONG).show();
                            return true;
                        }
                    } else if (url.startsWith("alipays://") || url.startsWith("alipay://")
                            || url.startsWith("alipayqr://")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        Toast.makeText(activity, "正在打开支付宝付款，付完会自动回到这里",
                                Toast.LENGTH_LONG).show();
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception, including no app able to handle the intent, shows the install
                    // hint and still consumes the URL.
                    Toast.makeText(activity, "没找到支付宝，请先安装支付宝后再付款",
                            Toast.LENGTH_LONG).show();
                    return true;
                }
                Toast.makeText(activity, "已拦截非支付链接", Toast.LENGTH_SHORT).show();
                return true;
            }
            // 支付结果页：结束并返回结果
            if (url.contains("/pay/result") || url.contains("/pay/return")) {
                // Result pages end the screen with RESULT_OK before the host check, so a result
                // path on any host finishes the page.
                activity.setResult(RESULT_OK);
                activity.finish();
                return true;
            }
            if (!isPaymentHost(url)) {
                Toast.makeText(activity, "已拦截非支付页面，请留在本页完成支付",
                        Toast.LENGTH_SHORT).show();
                return true;
            }
            String lower = url.toLowerCase();
            // Reached only for allow-listed hosts; download, install, promotion and apk links are
            // blocked so the user stays on the payment page, matched case-insensitively through
            // the lowered copy.
            if (lower.contains("download") || lower.endsWith(".apk") || lower.contains("install")
                    || lower.contains("render.alipay.com/p/s/") || lower.contains("promotion")) {
                Toast.makeText(activity, "请直接点「打开支付宝APP付款」完成支付",
                        Toast.LENGTH_LONG).show();
                return true;
            }
        }
        // Empty or null URLs, and allow-listed pages that pass every check, return false and load
        // normally.
        return false;
    }

    /**
     * 判断 URL 的域名是否在支付白名单内
     *
     * @param url 目标地址
     * @return true=白名单域名，false=其他域名
     */
    public static boolean isPaymentHost(String url) {
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        // A URL that fails to parse or has no host, such as a relative one, is rejected.
        if (TextUtils.isEmpty(host)) return false;
        host = host.toLowerCase();
        for (String allowed : PayWebActivity.ALLOWED_HOSTS) {
            // Example: for the entry a.com, hosts a.com and pay.a.com match, but xa.com does not,
            // because the suffix check includes the dot.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);
        webView = findViewById(R.id.web_pay);
        progressBar = findViewById(R.id.pb_loading);
        TextView tvBack = findViewById(R.id.tv_back);

        // A missing intent or extra becomes an empty string so the single emptiness check below
        // covers both.
        payUrl = getIntent() == null ? null : getIntent().getStringExtra("pay_url");
        if (payUrl == null) payUrl = "";

        tvBack.setOnClickListener(new BackClickListener(8,this));

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);   // 支持双指缩放
        s.setDisplayZoomControls(false);  // 隐藏系统的放大缩小按钮
        // Blocks http subresources inside https pages.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // 使用手机浏览器 UA
        s.setUserAgentString("Mozilla/5.0 (Linux; Android 13; Pixel 6) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) Chrome/118.0.0.0 Mobile Safari/537.36");

        // 开启第三方 cookie
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(webView, true);
        webView.setWebChromeClient(new WebChromeHandler(this, 1));
        webView.setWebViewClient(new RouterWebViewClient(1, this));

        // The empty check comes after setup, so the clients are already attached when finish runs;
        // nothing is loaded in that case.
        if (TextUtils.isEmpty(payUrl)) {
            finish();
            return;
        }
        webView.loadUrl(payUrl);
    }

    @Override
    public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Consumes the key only when there is WebView history; otherwise default back handling
        // closes the screen.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && webView != null
                && webView.canGoBack() && !payReturned) {
            webView.goBack();   // 页面内回退，而不是退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 记录进入后台的时间，用于回来判定
        pauseTime = System.currentTimeMillis();
    }

    /**
     * 离开超过 4 秒后回到本页，视作付完，返回结果并关闭。
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Example: pausing at t and resuming at t+5000 ms gives 5000 > 4000, so the page finishes
        // with RESULT_OK; a return after 3000 ms does nothing. On the first start pauseTime is
        // still 0, so this is skipped.
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > 4000) {
            pauseTime = 0;
            setResult(RESULT_OK);
            finish();
        }
    }

}
