/*
 * Rider profile screen: onCreate binds the header, info rows and action rows, gives each clickable
 * element a listener with its own tag from 0 to 9, reads the stored token and requests rider info.
 * loadRiderInfo runs again whenever a result for request code 3101 arrives. updateProfile sends
 * edited fields with the same token and passes the reply, along with the confirm value, to a
 * callback tagged 1. riderToken is set in onCreate before the first request.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.RetrofitClient;

import unnamed.Dispatcher;
import unnamed.PrefsUtil;
import unnamed.ProfileCallback;
import unnamed.ProfileClickListener;

public class ProfileActivity extends BaseActivity {

    public ImageView backButton;
    public TextView nameTitleView;
    public TextView statusView;
    public TextView accountView;
    public TextView nameView;
    public TextView phoneView;
    public TextView createTimeView;
    public TextView siteNameView;
    public LinearLayout nameRow;
    public LinearLayout phoneRow;
    public LinearLayout changePasswordRow;
    public LinearLayout deleteAccountRow;
    public LinearLayout feedbackRow;
    public LinearLayout aboutRow;
    public LinearLayout legalRow;
    public LinearLayout certifyRow;
    public TextView verifyView;
    public Button logoutButton;
    /**
     * Read once in onCreate; both network calls reuse it without rereading preferences.
     */
    public String riderToken;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        backButton = findViewById(R.id.iv_back);
        nameTitleView = findViewById(R.id.tv_header_name);
        statusView = findViewById(R.id.tv_header_status);
        accountView = findViewById(R.id.tv_rider_id);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        createTimeView = findViewById(R.id.tv_create_time);
        siteNameView = findViewById(R.id.tv_site);
        nameRow = findViewById(R.id.ll_name);
        phoneRow = findViewById(R.id.ll_phone);
        changePasswordRow = findViewById(R.id.ll_change_password);
        deleteAccountRow = findViewById(R.id.ll_delete_account);
        feedbackRow = findViewById(R.id.ll_feedback);
        legalRow = findViewById(R.id.ll_legal);
        aboutRow = findViewById(R.id.ll_about);
        certifyRow = findViewById(R.id.ll_certify);
        verifyView = findViewById(R.id.tv_certify_status);
        logoutButton = findViewById(R.id.btn_logout);

        // Ten listeners share one class and this activity and differ only by tag, 0 for the back
        // icon through 9 for logout, so each tag must stay paired with its view.
        backButton.setOnClickListener(new ProfileClickListener(this, 0));
        certifyRow.setOnClickListener(new ProfileClickListener(this, 1));
        nameRow.setOnClickListener(new ProfileClickListener(this, 2));
        phoneRow.setOnClickListener(new ProfileClickListener(this, 3));
        changePasswordRow.setOnClickListener(new ProfileClickListener(this, 4));
        deleteAccountRow.setOnClickListener(new ProfileClickListener(this, 5));
        feedbackRow.setOnClickListener(new ProfileClickListener(this, 6));
        legalRow.setOnClickListener(new ProfileClickListener(this, 7));
        aboutRow.setOnClickListener(new ProfileClickListener(this, 8));
        logoutButton.setOnClickListener(new ProfileClickListener(this, 9));

        // 加载骑手信息（从服务器刷新）
        riderToken = PrefsUtil.getToken(this);
        loadRiderInfo();
    }

    /**
     * 从服务器加载骑手信息
     */
    public final void loadRiderInfo() {
        // Without a token no request is sent; the user sees a short not-logged-in toast and the
        // views keep their layout defaults.
        if (riderToken == null || riderToken.isEmpty()) {
            Toast.makeText(this, "未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getApiService().getRiderInfo(riderToken)
                .enqueue(new ProfileCallback(this,0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on request code 3101 whatever the resultCode, so even a cancelled child screen
        // triggers a reload.
        if (requestCode == 3101) {
            loadRiderInfo();   // 返回后刷新骑手信息
        }
    }

    public final void updateProfile(String name, String phone, String password, String confirm) {
        // Null arguments become empty strings before the call, so the request always carries all
        // four fields; the raw confirm value, possibly null, goes to the callback.
        RetrofitClient.getApiService().updateRider(riderToken,
                        name != null ? name : "", phone != null ? phone : "",
                        password != null ? password : "", confirm != null ? confirm : "")
                .enqueue(new Dispatcher(this, 1, confirm));
    }

}
