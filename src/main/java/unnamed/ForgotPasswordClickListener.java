/*
 * Click handler for the password-reset screen, where the action code picks the job. Code 0 and any
 * unknown code close the activity, code 1 validates the phone and requests a reset SMS, and code 2
 * validates every field and submits the new password. Each failed check shows a short toast and
 * stops. Requests are sent asynchronously, and their responses go to ForgotPasswordCallback with 0
 * for the SMS and 1 for the reset.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderForgotPasswordActivity;
import com.tormedor.rider.net.RetrofitClient;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int action;
    public final RiderForgotPasswordActivity activity;

    public ForgotPasswordClickListener(RiderForgotPasswordActivity riderForgotPasswordActivity, int i) {
        this.action = i;
        this.activity = riderForgotPasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        RiderForgotPasswordActivity riderForgotPasswordActivity = this.activity;
        switch (i) {
            case 0:
                riderForgotPasswordActivity.finish();
                return;
            case 1:
                String phone = EditTextUtils.getText(riderForgotPasswordActivity.phoneInput);
                // The phone must be exactly 11 characters; its content is not checked here.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    Toast.makeText(riderForgotPasswordActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    RetrofitClient.getApiService().sendSms(phone, "reset").enqueue(new ForgotPasswordCallback(riderForgotPasswordActivity, 0));
                    return;
                }
            case 2:
                String resetPhone = EditTextUtils.getText(riderForgotPasswordActivity.phoneInput);
                String code = EditTextUtils.getText(riderForgotPasswordActivity.codeInput);
                String password = EditTextUtils.getText(riderForgotPasswordActivity.newPasswordInput);
                String confirmPassword = EditTextUtils.getText(riderForgotPasswordActivity.confirmPasswordInput);
                // Checks run in order (phone, code, password, match), and only the first failure
                // is shown. For example, a 10-character phone with a 3-digit code shows only the
                // phone message.
                if (TextUtils.isEmpty(resetPhone) || resetPhone.length() != 11) {
                    Toast.makeText(riderForgotPasswordActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code) || code.length() != 6) {
                    Toast.makeText(riderForgotPasswordActivity, "请输入6位验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(password) || password.length() < 6) {
                    Toast.makeText(riderForgotPasswordActivity, "密码长度至少6位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(riderForgotPasswordActivity, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only the phone, code and new password are sent; the confirmation is used
                    // only for the local match check.
                    RetrofitClient.getApiService().resetPassword(resetPhone, code, password).enqueue(new ForgotPasswordCallback(riderForgotPasswordActivity, 1));
                    return;
                }
            default:
                riderForgotPasswordActivity.finish();
                return;
        }
    }
}
