/*
 * Shows a rider whose account review is pending or has failed. onCreate reads the audit state,
 * remark and rider identity from stored preferences. updateStatusView then renders either the
 * rejected layout or the pending layout. Both the back key and the logout path run logout. logout
 * reports status 0, empties the shared order cache, clears the session and restarts the task at
 * the login screen.
 */
package com.tormedor.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.RetrofitClient;

import java.util.HashMap;

import unnamed.GenericCallback;
import unnamed.AuditActionListener;
import unnamed.PrefsUtil;
import unnamed.RiderOrderCache;

/**
 * 骑手审核状态页（审核中 / 未通过）。仅承载引导文案，不进行人脸认证。
 */
public class AuditStatusActivity extends BaseActivity {
    public static final int UNSET_VALUE = 0;

    public ImageView statusIcon;
    public TextView statusTitle;
    public TextView statusDesc;
    public TextView rejectReason;
    public TextView riderInfo;
    public Button refreshButton;
    public Button logoutButton;

    /**
     * These hold copies of stored preferences, loaded once in onCreate. updateStatusView reads
     * only these fields, so they must be set before it runs.
     */
    public String riderId;
    public String riderName;
    public String riderPhone;
    public int auditStatus;
    public String auditRemark;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_status);

        statusIcon   = findViewById(R.id.iv_status_icon);
        statusTitle  = findViewById(R.id.tv_status_title);
        statusDesc   = findViewById(R.id.tv_status_desc);
        rejectReason = findViewById(R.id.tv_reject_reason);
        riderInfo    = findViewById(R.id.tv_rider_info);
        refreshButton = findViewById(R.id.btn_refresh);
        logoutButton  = findViewById(R.id.btn_logout);

        // The second listener argument tells the buttons apart: 0 goes to refresh and 1 goes to
        // logout.
        refreshButton.setOnClickListener(new AuditActionListener(this, 0));
        logoutButton.setOnClickListener(new AuditActionListener(this, 1));

        riderId    = PrefsUtil.getRiderId(this);
        riderName  = PrefsUtil.getRiderName(this);
        riderPhone = PrefsUtil.getPrefs(this).getString("rider_phone", "");
        // A missing audit_status reads as 0, which updateStatusView treats as pending.
        auditStatus = PrefsUtil.getPrefs(this).getInt("audit_status", 0);
        auditRemark = PrefsUtil.getPrefs(this).getString("audit_remark", "");
        updateStatusView();
    }

    /** 返回键等效于退出登录，回到登录页 */
    @Override
    public final void onBackPressed() {
        logout();
    }

    /** 根据当前 auditStatus / auditRemark 刷新页面展示 */
    public final void updateStatusView() {
        riderInfo.setText("骑手：" + riderName + "（" + riderPhone + "）");

        // Only 2 selects the rejected layout. A value of 0, 1 or any other stored number falls
        // through to the pending layout.
        if (auditStatus == 2) {
            // 审核失败：红色文字展示拒绝原因 + 引导联系客服
            statusIcon.setImageResource(android.R.drawable.ic_dialog_alert);
            statusTitle.setText("账号审核未通过");
            statusTitle.setTextColor(0xFFFF4D4F);
            statusDesc.setText("账号申请未通过，请联系平台客服处理。平台不会要求你在线上传身份证或人脸照片。");
            rejectReason.setVisibility(View.VISIBLE);
            // A null or empty remark shows a fixed contact-support line instead of a bare label.
            rejectReason.setText(auditRemark != null && !auditRemark.isEmpty()
                    ? "审核说明：" + auditRemark : "审核说明：请联系平台客服确认账号信息");
        } else {
            // 审核中：橙色文字展示等待说明
            statusIcon.setImageResource(android.R.drawable.ic_menu_recent_history);
            statusTitle.setText("账号审核中");
            statusTitle.setTextColor(0xFFFF8800);
            statusDesc.setText("账号信息正在审核中，审核通过后即可登录接单。无需上传身份证或人脸照片。");
            rejectReason.setVisibility(View.GONE);
        }
    }

    /** 上报状态 0，清空本地订单缓存与会话后返回登录页 */
    public final void logout() {
        try {
            // The status report is fire-and-forget. Any exception thrown while building or
            // enqueuing the call is swallowed, so the local cleanup below always runs.
            RetrofitClient.getApiService().setStatus(PrefsUtil.getToken(this), riderId, 0)
                    .enqueue(new GenericCallback(8));
        } catch (Exception ignored) {
        }
        // Both maps of the shared singleton are emptied, so no orders from this rider remain in
        // memory for the next login.
        RiderOrderCache cache = RiderOrderCache.getInstance();
        ((HashMap) cache.records).clear();
        ((HashMap) cache.orders).clear();
        PrefsUtil.clearSession(this);
        Intent intent = new Intent(AuditStatusActivity.this, RiderLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so
        // pressing back on the login page cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
