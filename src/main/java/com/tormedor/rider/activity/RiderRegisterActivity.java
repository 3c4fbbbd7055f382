/*
 * Sets up the rider registration form. It binds the name, phone, password and confirm-password
 * fields, then gives the back icon, the go-to-login link and the register button one shared
 * listener class, told apart by index 0, 1 and 2.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;

import unnamed.RegisterClickListener;

public class RiderRegisterActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public Button registerButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rider_register);
        // The back icon and login link are kept only as local View references, because after setup
        // nothing here uses them except their click listeners.
        View imageView = (ImageView) findViewById(R.id.iv_back);
        View textView = (TextView) findViewById(R.id.tv_go_login);
        this.nameInput = (EditText) findViewById(R.id.et_name);
        this.phoneInput = (EditText) findViewById(R.id.et_phone);
        this.passwordInput = (EditText) findViewById(R.id.et_password);
        this.confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        this.registerButton = (Button) findViewById(R.id.btn_register);
        imageView.setOnClickListener(new RegisterClickListener(this, 0));
        textView.setOnClickListener(new RegisterClickListener(this, 1));
        this.registerButton.setOnClickListener(new RegisterClickListener(this, 2));
    }
}
