package unnamed;

import android.widget.CompoundButton;

import com.tormedor.rider.activity.RiderSettingActivity;

/** Setting switches: 0–2 location switch, 3/5 same-route first, 4/6 auto-accept assigned orders. */
public final class RiderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RiderSettingActivity activity;
    public final int mode;

    public RiderCheckListener(RiderSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                activity.onLocationToggled(isChecked);
                return;
            case 3:
            case 5:
                activity.sameRouteFirst = isChecked;
                activity.saveSettings();
                return;
            default:
                activity.setAutoAccept(isChecked);
        }
    }
}
