/*
 * Base class for the activities. onCreate initialises RetrofitClient and ChatApiClient, turns off
 * decor fitting of system windows, and compares the SHA-1 of the signing certificate with a stored
 * hex string; on a mismatch it shows an exit dialog. onStart and onStop keep a visible-activity
 * count in the shared UnreadCounter, which starts its delayed poll when the first activity becomes
 * visible and removes it when none remain. onResume and onPause register and clear this activity
 * in VoiceQueue, and each setContentView turns the first content child's padding into a
 * window-insets listener.
 */
package com.tormedor.rider;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.tormedor.rider.net.ChatApiClient;
import com.tormedor.rider.net.RetrofitClient;

import unnamed.BindAccountClickListener;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.FontApplier;
import unnamed.PaddingInsetsListener;
import unnamed.UnreadCounter;
import unnamed.ViewInsetsHelper;
import unnamed.VoiceQueue;
import unnamed.WindowInsetsApi30;
import unnamed.WindowInsetsLegacy;

/**
 * 所有Activity的基类，统一处理边缘到边缘内容边距。
 *
 * 本类在onCreate中加载RetrofitClient（网络框架）。
 *
 * 所有子类Activity应继承本类，以获得网络请求框架的自动初始化。
 */
public class BaseActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitClient.init(getApplicationContext());
        // The unread poll started in onStart goes through ChatApiClient, which needs the token's context.
        ChatApiClient.init(getApplicationContext());
        Window window = getWindow();
        /*
         * 初始化窗口
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
            WindowInsetsApi30.setDecorFitsSystemWindows(window, false);
        }else {
            WindowInsetsLegacy.setDecorFitsSystemWindows(window, false);
        }
        // 应用签名校验
        boolean signatureValid = false;
        // Any exception while reading or hashing the signature leaves signatureValid false, so a
        // check that fails this way also shows the warning.
        try {
            byte[] sig = FontApplier.getSignatureBytes(this);
            if (sig != null) {
                byte[] msgDigest = java.security.MessageDigest.getInstance("SHA-1").digest(sig);
                StringBuilder sb = new StringBuilder();
                for (byte b : msgDigest) {
                    // Each digest byte becomes two uppercase hex digits (0x0A becomes 0A), so the
                    // 20-byte SHA-1 gives 40 characters, which are compared ignoring case.
                    sb.append(String.format("%02X", b & 0xFF));
                }
                if (EXPECTED_SIGNATURE.equalsIgnoreCase(sb.toString())) {
                    signatureValid = true;
                }
            }
        } catch (Exception ignored) {}
        // signatureWarningShown is an instance field, so each new instance, including one
        // recreated after a configuration change, can show the dialog again.
        if (!signatureValid && !signatureWarningShown) {
            signatureWarningShown = true;
            DialogBuilder alt = new DialogBuilder(this);
            DialogParams params = (DialogParams) alt.params;
            params.title = "安全提示";
            params.message = "应用签名校验失败，安装包可能已被篡改，请从官网 https://download.example 下载正版应用。";
            alt.setPositiveButton("退出", new BindAccountClickListener(0, this));
            params.cancelable = false;
            alt.show();
        }
    }

    public boolean signatureWarningShown = false;
    private static final String EXPECTED_SIGNATURE = "058BBB6D4CB629E6AF84651E5C7DEC9F4C66D24B";

    @Override
    public void onResume() {
        super.onResume();
        // 将自身设为当前Activity
        VoiceQueue.getInstance().activity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 清除对自身的引用
        VoiceQueue vq = VoiceQueue.getInstance();
        // Only the activity that is currently registered clears the queue, so a late pause cannot
        // wipe another activity's registration.
        if (vq.activity == this) {
            vq.clear();
            vq.activity = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // 首个Activity可见时延迟启动计数任务
        UnreadCounter counter = UnreadCounter.getInstance();
        synchronized (counter) {
            // The count is changed under the counter's lock. Only the step from 0 to 1 starts
            // polling, and the polling flag stops a second post; counts are cleared first, so the
            // poll posted 1500 ms later starts from empty.
            if (++counter.visibleCount == 1 && !counter.polling) {
                counter.polling = true;
                counter.counts.clear();
                counter.handler.postDelayed(counter.pollTask, 1500L);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // 没有可见Activity时停止计数任务
        UnreadCounter counter = UnreadCounter.getInstance();
        synchronized (counter) {
            // The count is clamped at zero, so an unmatched onStop cannot make it negative. At
            // zero, the posted task is removed and the flag is reset, so the next onStart can post
            // it again.
            counter.visibleCount = Math.max(0, counter.visibleCount - 1);
            if (counter.visibleCount == 0) {
                counter.polling = false;
                counter.handler.removeCallbacks(counter.pollTask);
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs after the layout is set, because the listener is attached to the content's
        // first child, which only exists once the layout is in place.
        applyContentInsets();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyContentInsets();
    }

    /**
     * 以内容区第一个子视图的初始内边距为基础，设置 WindowInsets 监听。
     */
    public final void applyContentInsets() {
        // Only the first child of android.R.id.content gets the listener, and its padding is
        // captured at the time of the call; if there is no child yet, nothing happens.
        ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (contentView != null && contentView.getChildCount() != 0) {
            View firstChild = contentView.getChildAt(0);
            if (firstChild != null) {
                int left = firstChild.getPaddingLeft();
                int top = firstChild.getPaddingTop();
                int right = firstChild.getPaddingRight();
                int bottom = firstChild.getPaddingBottom();
                PaddingInsetsListener initialPadding = new PaddingInsetsListener(left, top, right, bottom);
                // 监听 WindowInsets 并应用内边距
                ViewInsetsHelper.setOnApplyWindowInsetsListener(firstChild, initialPadding);
            }
        }
    }
}
