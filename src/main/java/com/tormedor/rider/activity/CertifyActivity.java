/*
 * Runs rider face certification on one screen that swaps between an input form and an embedded
 * WebView. onCreate binds the views, sets up the WebView for a script-driven mobile page with
 * cookies, storage and zoom, and attaches the chrome and navigation clients. It then asks the
 * server for the current certification status. pendingRequestId and statusRequested together
 * decide whether returning to the screen sends one more status query. Back closes the WebView
 * before it leaves the activity, and interceptExternalUrl lets only http and https navigation
 * through.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.RetrofitClient;

import unnamed.CertifyActionListener;
import unnamed.CertifyCallback;
import unnamed.RouterWebViewClient;
import unnamed.WebChromeHandler;

/**
 * 骑手人脸认证 Activity
 *
 * 表单页与 WebView 认证页在同一界面内切换。
 */
public class CertifyActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;

    // ── 视图 ──────────────────────────────────────────────────────────────────

    public ScrollView formScroll;

    public EditText nameInput;
    public EditText idCardInput;
    public Button startButton;
    public TextView tipText;
    public TextView statusText;
    public FrameLayout webContainer;
    public WebView certifyWebView;
    public ProgressBar loadingBar;

    // ── 数据状态 ──────────────────────────────────────────────────────────────

    /** 非空时表示已发起认证，回到本页后需要查询认证结果 */
    public String pendingRequestId = "";

    /** 当前页只允许自动请求一次认证状态，避免 onResume 重复触发 */
    public boolean statusRequested = false;

    // ── 生命周期 ──────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify);

        // ── 绑定视图 ──────────────────────────────────────────────────────────
        ImageView backButton = findViewById(R.id.iv_back);
        formScroll           = findViewById(R.id.sv_form);
        webContainer         = findViewById(R.id.fl_web);
        certifyWebView       = findViewById(R.id.web_certify);
        loadingBar           = findViewById(R.id.pb_loading);
        nameInput            = findViewById(R.id.et_name);
        idCardInput          = findViewById(R.id.et_id_card);
        startButton          = findViewById(R.id.btn_start);
        tipText              = findViewById(R.id.tv_tip);
        statusText           = findViewById(R.id.tv_status);

        // ── 事件绑定 ──────────────────────────────────────────────────────────
        backButton.setOnClickListener(new CertifyActionListener(this, 0));
        // The second listener argument tells the controls apart: the back icon gets 0 and the
        // start button gets 1.
        startButton.setOnClickListener(new CertifyActionListener(this, 1));

        // ── 配置 WebView ──────────────────────────────────────────────────────
        WebSettings settings = certifyWebView.getSettings();
        // WebView turns off script execution and DOM storage by default, so both are enabled for
        // the page loaded here.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // then scales it to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 允许缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // 混合内容采用兼容模式（HTTPS 页面仅可加载 HTTP 图片、媒体等被动资源）
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 允许第三方 Cookie
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so this call names certifyWebView
        // rather than relying on the global setting above.
        cookieManager.setAcceptThirdPartyCookies(certifyWebView, true);
        // 开启数据库存储
        settings.setDatabaseEnabled(true);
        // 允许媒体自动播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 使用移动端 UA
        settings.setUserAgentString(
            "Mozilla/5.0 (Linux; Android 13; Pixel 6) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/118.0.0.0 Mobile Safari/537.36");

        // 设置 WebChromeClient
        certifyWebView.setWebChromeClient(new WebChromeHandler(this, 0));

        // 设置 WebViewClient（页面加载 + URL 拦截）
        certifyWebView.setWebViewClient(new RouterWebViewClient(0, this));

        // ── 拉取认证信息 ──────────────────────────────────────────────────────
        RetrofitClient.getApiService().certifyStatus()
                .enqueue(new CertifyCallback(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 从 WebView 返回后，重新拉认证状态
        if (!TextUtils.isEmpty(pendingRequestId) && !statusRequested) {
            // The flag is set before the request, so later resumes do not enqueue another query
            // while it stays true. This callback gets 2, whereas the one in onCreate gets 0.
            statusRequested = true;
            RetrofitClient.getApiService().certifyStatus()
                    .enqueue(new CertifyCallback(this, 2));
        }
    }

    @Override
    public final void onBackPressed() {
        // WebView 展示中，拦截返回 → 退回表单
        if (webContainer.getVisibility() == View.VISIBLE) {
            // While the WebView is visible, back returns to the form and blanks the page instead
            // of leaving the activity.
            showForm();
            return;
        }
        super.onBackPressed();
    }

    /** 切回表单展示并清空 WebView */
    public final void showForm() {
        formScroll.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        // Loading about:blank drops the certification page, so its scripts stop and a later
        // display does not start from stale content.
        certifyWebView.loadUrl("about:blank");
    }

    // ── 权限处理 ──────────────────────────────────────────────────────────────

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2101 is the camera request code, and a first result other than 0 (PERMISSION_GRANTED)
        // means the permission was denied. An empty grantResults, as when the request is
        // cancelled, shows no hint.
        if (requestCode == 2101 && grantResults.length > 0 && grantResults[0] != 0) {
            Toast.makeText(this, "刷脸需要相机权限，请在系统设置中开启", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * URL 拦截处理：
     * 返回 true = 本页已拦截，false = 交给 WebView 继续加载。
     */
    public static boolean interceptExternalUrl(CertifyActivity activity, String url) {
        // Empty, null, http and https URLs return false, so the WebView loads them normally.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // 跳转外部应用或下载的链接：拦截 + Toast 提示
        String lower = url.toLowerCase();
        // The prefix checks run on a lower-cased copy, so schemes match in any letter case.
        // "download" matches anywhere in the URL.
        if (lower.startsWith("alipays://")
            || lower.startsWith("alipay://")
            || lower.startsWith("intent://")
            || lower.startsWith("market://")
            || lower.contains("download")) {
            // Only these payment, intent, store and download links get a toast. Any other custom
            // scheme falls through and is blocked silently.
            Toast.makeText(activity, "请在本页面内完成人脸认证，不需要跳转其他应用", Toast.LENGTH_SHORT).show();
            return true;
        }
        // 其他非 http(s) 链接同样拦截，不加载
        return true;
    }

    /** 把数字/字符串/null 统一转成 int，无法转换时返回 0 */
    public static int toInt(Object o) {
        // Null returns 0 before any parsing is attempted.
        if (o == null) return 0;
        try {
            String s = String.valueOf(o);
            // A ".0" left by a number rendered as a double is removed, so 3.0 becomes "3" and
            // parses to 3. "2.5" keeps its dot, so Integer.parseInt throws and the catch returns
            // 0.
            if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
            return Integer.parseInt(s);
        } catch (Exception e) { return 0; }
    }
}
