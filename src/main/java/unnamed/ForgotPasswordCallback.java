/*
 * Retrofit callback for the forgot-password screen. Mode 0 handles the send-verification-code
 * request, and any other mode handles the password reset. Network failures in both modes show the
 * same error toast. A response counts as successful only when the HTTP call succeeded, a body is
 * present and its code is 200.
 */
package unnamed;

import android.widget.Toast;

import com.tormedor.rider.activity.RiderForgotPasswordActivity;
import com.tormedor.rider.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForgotPasswordCallback implements Callback {
	public final int mode;
	public final RiderForgotPasswordActivity activity;

	public ForgotPasswordCallback(RiderForgotPasswordActivity host, int i) {
		mode = i;
		activity = host;
	}

	@Override
	public final void onFailure(Call call, Throwable th) {
		int i = mode;
		RiderForgotPasswordActivity riderForgotPasswordActivity = activity;
		switch (i) {
			case 0:
				Toast.makeText(riderForgotPasswordActivity, "网络错误：" + th.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			default:
				StringBuilder sb = new StringBuilder("网络错误：");
				sb.append(th.getMessage());
				Toast.makeText(riderForgotPasswordActivity, sb.toString(), Toast.LENGTH_SHORT).show();
				return;
		}
	}

	@Override
	public final void onResponse(Call call, Response response) {
		String sentText;
		String msg;
		int i = mode;
		RiderForgotPasswordActivity riderForgotPasswordActivity = activity;
		switch (i) {
			case 0:
				// On any failure, the server's message is shown when a body exists; Retrofit
				// leaves body() null for unsuccessful HTTP responses, so those fall back to the
				// fixed text.
				if (!response.isSuccessful() || response.body() == null || ((ApiResponse) response.body()).getCode() != 200) {
					if (response.body() != null) {
						msg = ((ApiResponse) response.body()).getMsg();
					} else {
						msg = "验证码发送失败";
					}
					Toast.makeText(riderForgotPasswordActivity, msg, Toast.LENGTH_SHORT).show();
					return;
				}
				// When the server returns the code itself, it is shown in a longer toast and
				// filled into the input; otherwise only a generic confirmation appears.
				String code = (String) ((ApiResponse) response.body()).getData();
				if (code == null || code.isEmpty()) {
					sentText = "验证码已发送";
					Toast.makeText(riderForgotPasswordActivity, sentText, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(riderForgotPasswordActivity, "验证码已发送：".concat(code), Toast.LENGTH_LONG).show();
					riderForgotPasswordActivity.codeInput.setText(code);
				}
				// The send button stays disabled while the countdown runs, and the timer is stored
				// on the activity so the activity keeps a reference to it.
				riderForgotPasswordActivity.sendCodeButton.setEnabled(false);
				CodeCountDownTimer timer = new CodeCountDownTimer(riderForgotPasswordActivity);
				riderForgotPasswordActivity.countDownTimer = timer;
				timer.start();
				return;
			default:
				if (!response.isSuccessful() || response.body() == null || ((ApiResponse) response.body()).getCode() != 200) {
					if (response.body() != null) {
						msg = ((ApiResponse) response.body()).getMsg();
					} else {
						msg = "重置失败";
					}
					Toast.makeText(riderForgotPasswordActivity, msg, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(riderForgotPasswordActivity, "密码重置成功，请登录", Toast.LENGTH_SHORT).show();
				// After a successful reset, the screen closes and the user returns to login.
				riderForgotPasswordActivity.finish();
				return;
		}
	}
}
