package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.tormedor.rider.activity.RiderSettingActivity;

/** Settings dialogs; mode 1 ("去开启") opens the system location settings. */
public final class RiderDialogListener implements DialogInterface.OnClickListener {
    public final RiderSettingActivity activity;
    public final int mode;

    public RiderDialogListener(RiderSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            activity.showToast("无法打开系统定位设置");
        }
    }
}
