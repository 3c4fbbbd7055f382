package com.tormedor.rider.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormedor.rider.R;

import unnamed.CodeCountDownTimer;
import unnamed.ForgotPasswordClickListener;

public class RiderForgotPasswordActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    public ImageView ivBack;
    public EditText etPhone;
    public EditText etCode;
    public EditText etNewPassword;
    public EditText etConfirmPassword;
    public TextView tvSendCode;
    public TextView btnConfirm;
    public TextView tvBackLogin;

    public CodeCountDownTimer codeTimer;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_forgot_password);

        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        tvSendCode = findViewById(R.id.tv_send_code);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvBackLogin = findViewById(R.id.tv_back_login);

        ivBack.setOnClickListener(new ForgotPasswordClickListener(this, 0));
        tvSendCode.setOnClickListener(new ForgotPasswordClickListener(this, 1));
        btnConfirm.setOnClickListener(new ForgotPasswordClickListener(this, 2));
        tvBackLogin.setOnClickListener(new ForgotPasswordClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
