/*
 * Rider home screen: onCreate initialises the chat client with the application context, turns off
 * swiping on the order pager and links the pager to the tab layout. onActivityResult reacts only
 * to request 1001 with RESULT_OK, showing a toast with the current page index.
 */
package com.tormedor.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.ChatApiClient;

import com.google.android.material.tabs.TabLayoutMediator;

import unnamed.Logger;

/**
 * 骑手端首页
 */
public class RiderHomeActivity extends BaseActivity {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; any other result is ignored after the
        // super call.
        if (requestCode == 1001 && resultCode == RESULT_OK){
            Toast.makeText(this,"订单已变更，刷新页面："+viewPager.getCurrentItem(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_home);

        // 初始化 ChatApiClient
        ChatApiClient.init(getApplicationContext());

        // Swiping is turned off just below, so pages change only by tapping tabs or from code.
        viewPager = findViewById(R.id.view_pager_order);
        // 禁止左右滑动切换页面
        viewPager.setUserInputEnabled(false);
        tabLayout = findViewById(R.id.tab_layout_order);

        // 绑定 TabLayout 与 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, new Logger()).attach();
    }
}
