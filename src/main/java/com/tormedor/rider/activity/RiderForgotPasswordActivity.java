/*
 * Password reset screen: onCreate binds the phone, code and two password fields plus four
 * clickable views, each given a listener instance tagged 0 to 3. countDownTimer is not created
 * here; onDestroy cancels it if it has been assigned.
 */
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

    public ImageView ivBack;
    public EditText phoneInput;
    public EditText codeInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView sendCodeButton;
    public TextView btnConfirm;
    public TextView tvBackLogin;

    /**
     * Null until a countdown is started; kept as a field so onDestroy can reach it.
     */
    public CodeCountDownTimer countDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_forgot_password);

        ivBack = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        sendCodeButton = findViewById(R.id.tv_send_code);
        btnConfirm = findViewById(R.id.btn_confirm);
        tvBackLogin = findViewById(R.id.tv_back_login);

        ivBack.setOnClickListener(new ForgotPasswordClickListener(this, 0));
        sendCodeButton.setOnClickListener(new ForgotPasswordClickListener(this, 1));
        btnConfirm.setOnClickListener(new ForgotPasswordClickListener(this, 2));
        tvBackLogin.setOnClickListener(new ForgotPasswordClickListener(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers leaving the screen before any code was requested; cancelling stops
        // the countdown from outliving the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
