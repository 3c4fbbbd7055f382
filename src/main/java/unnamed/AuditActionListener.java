package unnamed;

import android.view.View;

import com.tormedor.rider.activity.AuditStatusActivity;
import com.tormedor.rider.net.RetrofitClient;

/**
 * 审核页按钮：mode 0 刷新审核状态（回调 ObjectWrapper kind 8），其他值退出登录。
 */
public final class AuditActionListener implements View.OnClickListener {
    public final int mode;
    public final AuditStatusActivity activity;

    public AuditActionListener(AuditStatusActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.refreshButton.setEnabled(false);
                activity.refreshButton.setText("刷新中...");
                RetrofitClient.getApiService().getRiderInfo(activity.riderId).enqueue(new ObjectWrapper(8, activity));
                return;
            default:
                activity.logout();
        }
    }
}
