/*
 * Handles Retrofit replies for the rider settings screen, and the index chooses the role. Index 0
 * reports whether going online automatically worked after auto-accept was turned on. Any other
 * index loads the saved settings map into the activity's fields, stores the auto-accept flag, and
 * redraws the views. Network failures either show a message (index 0) or a load error.
 */
package unnamed;

import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RiderSettingCallback implements Callback {
    public final int index;
    public final RiderSettingActivity activity;

    public RiderSettingCallback(RiderSettingActivity riderSettingActivity, int i) {
        this.index = i;
        this.activity = riderSettingActivity;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        int i = this.index;
        RiderSettingActivity riderSettingActivity = this.activity;
        switch (i) {
            case 0:
                // A success needs three things: an HTTP success, a non-null body and isSuccess on
                // that body. Otherwise the user is told the setting was saved but going online
                // failed.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    String[] options = RiderSettingActivity.SETTING_OPTIONS;
                    riderSettingActivity.showMessage("已开启自动接单：系统指派的单会自动接起，并已自动开工");
                    return;
                } else {
                    String[] options = RiderSettingActivity.SETTING_OPTIONS;
                    riderSettingActivity.showMessage("自动接单已保存，但自动开工失败，请回首页点「开始接单」");
                    return;
                }
            default:
                // Any failed check, a null data payload included, shows the load error and leaves
                // every field unchanged.
                if (!response.isSuccessful() || response.body() == null || !((ApiResponse) response.body()).isSuccess() || ((ApiResponse) response.body()).getData() == null) {
                    String[] options = RiderSettingActivity.SETTING_OPTIONS;
                    riderSettingActivity.showLoadError();
                    return;
                }
                // Each key is applied only when present, the three text keys only when not null,
                // so settings missing from the reply keep their current values.
                Map map = (Map) ((ApiResponse) response.body()).getData();
                String[] options = RiderSettingActivity.SETTING_OPTIONS;
                try {
                    if (map.get("distance_preference") != null) {
                        riderSettingActivity.distancePreference = String.valueOf(map.get("distance_preference"));
                    }
                    if (map.containsKey("return_trip_enabled")) {
                        riderSettingActivity.returnTripEnabled = RiderSettingActivity.toBoolean(map.get("return_trip_enabled"));
                    }
                    if (map.get("return_trip_address") != null) {
                        riderSettingActivity.returnTripAddress = String.valueOf(map.get("return_trip_address"));
                    }
                    if (map.containsKey("return_trip_range")) {
                        Object obj = map.get("return_trip_range");
                        // Numeric settings are taken only when the value is a Number. intValue
                        // truncates, so 3.0 gives 3 and 2.7 gives 2.
                        if (obj instanceof Number) {
                            riderSettingActivity.returnTripRange = ((Number) obj).floatValue();
                        }
                    }
                    if (map.containsKey("max_active_orders")) {
                        Object obj2 = map.get("max_active_orders");
                        if (obj2 instanceof Number) {
                            riderSettingActivity.maxActiveOrders = ((Number) obj2).intValue();
                        }
                    }
                    if (map.containsKey("same_route_first")) {
                        riderSettingActivity.sameRouteFirst = RiderSettingActivity.toBoolean(map.get("same_route_first"));
                    }
                    if (map.containsKey("auto_accept_assign")) {
                        riderSettingActivity.autoAcceptAssign = RiderSettingActivity.toBoolean(map.get("auto_accept_assign"));
                    }
                    // This runs even when the key was absent, so the stored flag is whatever the
                    // field holds at that point.
                    SettingsUtils.saveBoolean(riderSettingActivity, "auto_accept_assign", riderSettingActivity.autoAcceptAssign);
                    if (map.get("delivery_tool") != null) {
                        riderSettingActivity.deliveryTool = String.valueOf(map.get("delivery_tool"));
                    }
                    riderSettingActivity.refreshViews();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // Mirrors onResponse: index 0 gets a network-specific message, and every other index shows
        // the load error.
        switch (this.index) {
            case 0: {
                String[] options = RiderSettingActivity.SETTING_OPTIONS;
                this.activity.showMessage("自动接单已保存，网络异常未能自动开工，请回首页点「开始接单」");
                return;
            }
            default: {
                String[] options = RiderSettingActivity.SETTING_OPTIONS;
                this.activity.showLoadError();
                return;
            }
        }
    }
}
