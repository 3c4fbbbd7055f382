package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tormedor.rider.activity.RiderSettingActivity;

/**
 * Order preference rows: 0 back, 1 distance, 2/3 max orders in the bag (DialogActionListener 1
 * applies the choice), 4 delivery tool. For 1 and 4 the chosen list item comes back to the
 * DialogInterface side of the same instance.
 */
public final class RiderClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public static final String[] MAX_ORDER_OPTIONS = {"1单", "2单", "3单", "4单", "5单"};
    public final RiderSettingActivity activity;
    public final int mode;

    public RiderClickListener(RiderSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                new AlertDialog.Builder(activity).setTitle("接单距离偏好").setItems(RiderSettingActivity.distanceLabels, this).show();
                return;
            case 2:
            case 3:
                new AlertDialog.Builder(activity).setTitle("最多同时配送").setItems(MAX_ORDER_OPTIONS, new DialogActionListener(activity, MAX_ORDER_OPTIONS, 1)).show();
                return;
            case 4:
                new AlertDialog.Builder(activity).setTitle("配送工具").setItems(RiderSettingActivity.TOOL_DISPLAY, this).show();
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            activity.distancePreference = RiderSettingActivity.DISTANCE_VALUES[which];
        } else {
            activity.deliveryTool = RiderSettingActivity.TOOL_VALUES[which];
        }
        activity.refreshViews();
        activity.saveSettings();
    }
}
