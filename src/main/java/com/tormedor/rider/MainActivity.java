/*
 * Sets up the main screen. After the base setup it inflates the layout, initialises RetrofitClient
 * again with this activity, prepares ToastManager's vibrator and TextToSpeech, and hosts three
 * fragments in a ViewPager2 with swiping turned off. Back first returns to page 0, and otherwise
 * asks the user to confirm exiting.
 */
package com.tormedor.rider;

import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.fragment.RouteMapFragment;
import com.tormedor.rider.fragment.WalletFragment;
import com.tormedor.rider.net.RetrofitClient;

import java.util.ArrayList;

import unnamed.BindAccountClickListener;
import unnamed.CancelClickListener;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.MainPagerAdapter;
import unnamed.ToastManager;
import unnamed.TtsInitListener;

/**
 * 骑手端主页面（三 Tab：首页 / 路线 / 钱包）
 * 使用 ViewPager2 管理 Tab 切换
 */
public class MainActivity extends BaseActivity {

    public ViewPager2 viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 网络框架初始化
        RetrofitClient.init(this);

        // 语音播报初始化（TTS + 振动）
        ToastManager toastManager = ToastManager.getInstance();
        toastManager.context = getApplicationContext();
        Log.d("RiderVoiceHelper", "骑手端TTS初始化...");
        // The vibrator is looked up through the application context stored just above, not through
        // this activity.
        toastManager.vibrator = (Vibrator) toastManager.context.getSystemService("vibrator");
        try {
            // ToastManager comes from getInstance(), so a TextToSpeech left by an earlier onCreate
            // is shut down before it is replaced.
            if (toastManager.tts != null) {
                toastManager.tts.shutdown();
            }
            toastManager.tts = new TextToSpeech(toastManager.context, new TtsInitListener(toastManager));
        } catch (Exception e) {
            Log.e("RiderVoiceHelper", "TTS初始化异常: " + e.getMessage(), e);
            toastManager.initialized = false;
            toastManager.available = false;
        }

        viewPager = (ViewPager2) findViewById(R.id.view_pager);

        // 给 ViewPager2 添加三个 Fragment
        ArrayList fragments = new ArrayList<>();
        fragments.add(new RiderHomeFragment());
        fragments.add(new RouteMapFragment());
        fragments.add(new WalletFragment());

        MainPagerAdapter adapter = new MainPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setUserInputEnabled(false); // 禁用滑动切换

        // 设置默认处于首页
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public final void onBackPressed() {
        // 如果不在首页，返回首页
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
            return;
        }
        // 正在结束时不再弹窗
        if (isFinishing()) {
            return;
        }
        // super.onBackPressed() is never called, so this method does not finish the activity
        // itself; leaving depends on the positive button's listener.
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = (DialogParams) builder.params;
        params.title = "退出提示";
        params.message = "确定要退出示例同城骑手端吗？";
        builder.setPositiveButton("退出", new BindAccountClickListener(1, this));
        builder.setNegativeButton(new CancelClickListener(0));
        params.cancelable = true;
        builder.show();
    }
}
