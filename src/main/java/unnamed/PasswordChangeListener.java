package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

/**
 * mode 0：个人资料页修改密码（旧密码、新密码、确认新密码）；
 * mode 1：首页到达校验“重新定位”，定位 3 秒后重新校验再执行原操作。
 */
public final class PasswordChangeListener implements DialogInterface.OnClickListener, Runnable {
    public final int mode;
    public final Object host;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public PasswordChangeListener(Object host, Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.host = host;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            RiderHomeFragment fragment = (RiderHomeFragment) host;
            fragment.refreshLocation();
            fragment.mainHandler.postDelayed(this, 3000L);
            return;
        }
        ProfileActivity activity = (ProfileActivity) host;
        String oldPwd = DialogUtil.getText((EditText) primary);
        String newPwd = DialogUtil.getText((EditText) secondary);
        if (oldPwd.isEmpty()) {
            Toast.makeText(activity, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(activity, "新密码至少6位", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(DialogUtil.getText((EditText) tertiary))) {
            Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            activity.updateProfile(null, null, oldPwd, newPwd);
        }
    }

    @Override
    public final void run() {
        RiderHomeFragment fragment = (RiderHomeFragment) host;
        if (fragment.isAdded()) fragment.checkArrivalThen((RiderOrderBean) primary, (String) secondary, (Runnable) tertiary);
    }
}
