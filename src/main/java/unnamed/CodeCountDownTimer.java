package unnamed;

import android.os.CountDownTimer;

import com.tormedor.rider.activity.RiderForgotPasswordActivity;

/**
 * 验证码倒计时：60 秒内发送按钮显示剩余秒数，结束后恢复可点。
 */
public final class CodeCountDownTimer extends CountDownTimer {
    public final RiderForgotPasswordActivity activity;

    public CodeCountDownTimer(RiderForgotPasswordActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setText((millisUntilFinished / 1000L) + "秒后重发");
    }

    @Override
    public final void onFinish() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("重新获取");
    }
}
