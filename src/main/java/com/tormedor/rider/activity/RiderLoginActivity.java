/*
 * Acts as the rider's entry screen: a rider already marked logged in is sent straight past it, and
 * anyone else gets the phone and password form. Routing reads the "is_login" flag, then
 * "audit_status". It opens MainActivity only when the status is exactly 1, opens the audit-status
 * screen for any other value, and finishes itself so Back does not return here. The three
 * clickable views share one listener class, told apart by an index, and a result coming back under
 * request code 1001 prefills the phone field.
 */
package com.tormedor.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.MainActivity;
import com.tormedor.rider.R;

import unnamed.AppUtils;
import unnamed.LoginClickListener;

public class RiderLoginActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public EditText phoneInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView tvGoRegister;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rider_login);
        // The layout is set before this check, so the redirect path still inflates it but binds no
        // views.
        if (AppUtils.getBoolean(this, "is_login", false)) {
            // A missing "audit_status" reads as 0, so a logged-in rider with no stored status
            // lands on the audit screen.
            if (AppUtils.getPrefs(this).getInt("audit_status", 0) == 1) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, AuditStatusActivity.class));
            }
            finish();
            return;
        }
        this.phoneInput = (EditText) findViewById(R.id.et_phone);
        this.passwordInput = (EditText) findViewById(R.id.et_password);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.tvGoRegister = (TextView) findViewById(R.id.tv_go_register);
        TextView textView = (TextView) findViewById(R.id.tv_forget_password);
        this.loginButton.setOnClickListener(new LoginClickListener(this, 0));
        textView.setOnClickListener(new LoginClickListener(this, 1));
        this.tvGoRegister.setOnClickListener(new LoginClickListener(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result that carries data under code 1001 is used, and an empty or
        // absent "registered_phone" leaves the form untouched; otherwise focus moves to the
        // password field so the rider can type it next.
        if (requestCode == 1001 && resultCode == RESULT_OK && intent != null) {
            String stringExtra = intent.getStringExtra("registered_phone");
            if (stringExtra != null && !stringExtra.isEmpty()) {
                this.phoneInput.setText(stringExtra);
                this.passwordInput.requestFocus();
            }
        }
    }
}
