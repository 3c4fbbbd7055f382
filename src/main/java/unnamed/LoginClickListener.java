/*
 * Handles the login screen's buttons by mode: 0 validates the phone and password and sends the
 * login request, 1 opens the forgot-password screen, and any other mode opens registration.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderForgotPasswordActivity;
import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.activity.RiderRegisterActivity;
import com.tormedor.rider.net.RetrofitClient;

public final class LoginClickListener implements View.OnClickListener {

    public final int mode;
    public final RiderLoginActivity activity;

    public LoginClickListener(RiderLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                String phone = EditTextUtils.textOf(activity.phoneInput);
                String password = EditTextUtils.textOf(activity.passwordInput);

                // A blank field stops here with a toast for the first one missing, phone checked
                // before password, and no request is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled and relabelled before the call so further taps are
                    // ignored while the request is pending.
                    activity.loginButton.setEnabled(false);
                    activity.loginButton.setText("登录中...");

                    RetrofitClient.getApiService().login(phone, password)
                            .enqueue(new ObfuscatedRiderCallback(activity, 3, phone));
                }
                break;
            case 1:
                activity.startActivity(new Intent(activity, RiderForgotPasswordActivity.class));
                break;
            default:
                // Started for a result with request code 1001, so the login activity receives the
                // outcome of registration in onActivityResult.
                activity.startActivityForResult(new Intent(activity, RiderRegisterActivity.class), 1001);
                break;
        }
    }
}
