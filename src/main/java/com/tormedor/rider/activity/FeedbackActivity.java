/*
 * Feedback screen setup: onCreate inflates the layout, wires the back icon and the submit button
 * to separate listener instances tagged 0 and 1, and pre-fills the contact field from stored
 * preferences.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;

import unnamed.PrefsUtil;
import unnamed.ViewClickListener;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    public EditText etContent;
    public EditText etContact;
    public TextView submitButton;
    /**
     * Handler bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.iv_back).setOnClickListener(new ViewClickListener(this, 0));

        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        submitButton = findViewById(R.id.btn_submit);

        // 预填登录手机号为联系方式
        String phone = PrefsUtil.getPrefs(this).getString("rider_phone", "");
        // An absent or empty stored phone leaves the contact field blank for the user to type.
        if (!TextUtils.isEmpty(phone)) {
            etContact.setText(phone);
        }

        submitButton.setOnClickListener(new ViewClickListener(this, 1));
    }

}
