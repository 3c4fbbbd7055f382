/*
 * List of legal documents: onCreate wires the back icon, then binds eight rows, each to its own
 * click listener carrying a document key and a page title.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tormedor.rider.R;

import unnamed.BackClickListener;
import unnamed.WalletDialogClickListener;

/**
 * 协议与规则列表页
 */
public class LegalDocsActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * 绑定一条点击行为
     * @param viewId   行容器 ID（对应 item 里的 ll_xxxx）
     * @param title    页面标题
     * @param key      文档名（不带 .html）
     */
    public final void bindDocRow(int viewId, String title, String key) {
        // Each row gets its own listener instance, so the key and title are fixed at bind time
        // rather than looked up when the row is clicked.
        findViewById(viewId).setOnClickListener(new WalletDialogClickListener(this, key, title, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_docs);

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(4,this));

        // 协议列表
        bindDocRow(R.id.ll_privacy,       "隐私政策",               "privacy");
        bindDocRow(R.id.ll_user_agreement, "用户服务协议",         "user_agreement");
        bindDocRow(R.id.ll_rider,          "骑手服务合作协议",     "rider");
        bindDocRow(R.id.ll_payment,        "报酬结算与提现规则",   "payment");
        bindDocRow(R.id.ll_rules,          "服务规范与违规处罚规则","rules");
        // The key here is personal_info, not the personal used in the view ID, so keys cannot be
        // derived from view IDs.
        bindDocRow(R.id.ll_personal,       "个人信息共享与SDK清单", "personal_info");
        bindDocRow(R.id.ll_security,       "信息安全管理制度",     "security");
        // Adding a document means adding a row in the layout and one more bindDocRow call with a
        // matching key.
        bindDocRow(R.id.ll_merchant,       "商家入驻合作协议",     "merchant");
    }
}
