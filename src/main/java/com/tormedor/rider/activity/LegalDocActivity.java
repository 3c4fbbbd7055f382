/*
 * Shows one legal document in a WebView with JavaScript off: the doc and title extras pick the
 * page and heading, a network URL is loaded first, and a bundled asset page is the fallback. A
 * one-element boolean array is shared by the WebView client and a 2500 ms timeout task so both see
 * whether a page has loaded.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormedor.rider.R;

import unnamed.ActivityUiTask;
import unnamed.AlipayPayTask;
import unnamed.BackClickListener;
import unnamed.LegalWebViewClient;

public class LegalDocActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. 加载布局
        setContentView(R.layout.activity_legal_doc);

        // 2. 取参数
        String doc = getIntent().getStringExtra("doc");
        // A missing or empty doc extra falls back to privacy, so neither the asset path nor the
        // network path is built from an empty name.
        if (doc == null || doc.isEmpty()) doc = "privacy";
        String title = getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) title = "协议与规则";

        // 3. 设置标题
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(title);

        // 4. 返回键
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(3,this));

        // 5. WebView
        WebView wv = findViewById(R.id.web_legal);
        wv.getSettings().setJavaScriptEnabled(false);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setTextZoom(100);

        // 5.5 准备加载兜底 + 标记
        String localUrl = "file:///android_asset/legal/" + doc + ".html";
        String netUrl   = com.tormedor.rider.net.RetrofitClient.host("https://rider-app.example/agreements/") + doc + ".html";

        // Array wrapper because captured locals must be effectively final; the client and the
        // delayed task can still change its single element.
        final boolean[] hasLoaded = {false};
        final Handler handler = new Handler(Looper.getMainLooper());

        // 6. 统一 Client
        LegalWebViewClient legalWebViewClient = new LegalWebViewClient(hasLoaded, localUrl);
        wv.setWebViewClient(legalWebViewClient);

        // 7. 超时兜底开关
        handler.postDelayed(new AlipayPayTask(hasLoaded, wv, localUrl, 2), 2500);

        // 8. 真正加载
        handler.postDelayed(new ActivityUiTask(wv, 4, netUrl), 0);
    }



}
