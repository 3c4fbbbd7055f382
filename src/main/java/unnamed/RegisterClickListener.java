/*
 * Handles clicks on the rider registration screen: modes 0 and 1 close the activity, and any other
 * mode checks the form and submits it. Submission sends the name, phone and password as text/plain
 * request bodies through the API service's register call. Its callback is built from the activity,
 * 4 and the phone.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderRegisterActivity;
import com.tormedor.rider.net.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RegisterClickListener implements View.OnClickListener {

    public final int mode;
    public final RiderRegisterActivity activity;

    public RegisterClickListener(RiderRegisterActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        RiderRegisterActivity riderRegisterActivity = this.activity;
        switch (i) {
            case 0:
                riderRegisterActivity.finish();
                break;
            case 1:
                riderRegisterActivity.finish();
                break;
            default:
                String name = InputTextReader.read(riderRegisterActivity.nameInput);
                String phone = InputTextReader.read(riderRegisterActivity.phoneInput);
                String pwd = InputTextReader.read(riderRegisterActivity.passwordInput);
                String confirm = InputTextReader.read(riderRegisterActivity.confirmPasswordInput);
                // Checks run in order and stop at the first failure with a short toast: name not
                // empty, phone exactly 11 characters, password at least 6, confirmation equal.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(riderRegisterActivity, "\u8bf7\u8f93\u5165\u59d3\u540d", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    Toast.makeText(riderRegisterActivity, "\u8bf7\u8f93\u5165\u6b63\u786e\u768411\u4f4d\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    Toast.makeText(riderRegisterActivity, "\u5bc6\u7801\u81f3\u5c116\u4f4d", Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(confirm)) {
                    Toast.makeText(riderRegisterActivity, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling and relabelling the button before the call keeps a second tap from
                    // sending another request.
                    riderRegisterActivity.registerButton.setEnabled(false);
                    riderRegisterActivity.registerButton.setText("\u63d0\u4ea4\u4e2d...");
                    RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), name);
                    RequestBody phoneBody = RequestBody.create(MediaType.parse("text/plain"), phone);
                    RequestBody pwdBody = RequestBody.create(MediaType.parse("text/plain"), pwd);
                    RetrofitClient.getApiService().register(nameBody, phoneBody, pwdBody)
                        .enqueue(new ObfuscatedRiderCallback(riderRegisterActivity, 4, phone));
                }
        }
    }
}
