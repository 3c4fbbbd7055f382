/*
 * Handles Retrofit replies for a rider settings screen, with mode choosing between two jobs. Mode
 * 0 reports the outcome of a save that also tries to start work, showing one toast on success and
 * another on an unusable reply or a network failure. Any other mode loads settings: a usable reply
 * is copied key by key into the activity, partly persisted and redrawn, while a failure makes the
 * activity reset its settings. A reply counts as usable only when the HTTP call succeeded, the
 * body is present and its isSuccess flag is true.
 */
package unnamed;

import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Anonymous Callback from RiderSettingActivity */
public final class SettingCallback implements Callback {

    // ─── Fields ──────────────────────────────────────────────────────────────
    public final int mode;
    public final RiderSettingActivity activity;

    /**
     * The activity is held directly, so each callback writes to the same instance that issued the
     * request.
     */
    public SettingCallback(RiderSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 0:
                // 自动开工请求失败回调
                String[] labels = RiderSettingActivity.distanceLabels;
                // A network failure in mode 0 only shows a toast; no activity state changes.
                activity.showToast("\u81ea\u52a8\u63a5\u5355\u5df2\u4fdd\u5b58\uff0c\u7f51\u7edc\u5f02\u5e38\u672a\u80fd\u81ea\u52a8\u5f00\u5de5\uff0c\u8bf7\u56de\u9996\u9875\u70b9\u300c\u5f00\u59cb\u63a5\u5355\u300d");
                break;
            default:
                // 加载设置失败回调
                labels = RiderSettingActivity.distanceLabels;
                activity.resetSettings();
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                // 自动接单 + 自动开工 保存回调
                if (response.isSuccessful()
                        && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    String[] labels = RiderSettingActivity.distanceLabels;
                    activity.showToast("\u5df2\u5f00\u542f\u81ea\u52a8\u63a5\u5355\uff1a\u7cfb\u7edf\u6307\u6d3e\u7684\u5355\u4f1a\u81ea\u52a8\u63a5\u8d77\uff0c\u5e76\u5df2\u81ea\u52a8\u5f00\u5de5");
                } else {
                    String[] labels = RiderSettingActivity.distanceLabels;
                    activity.showToast("\u81ea\u52a8\u63a5\u5355\u5df2\u4fdd\u5b58\uff0c\u4f46\u81ea\u52a8\u5f00\u5de5\u5931\u8d25\uff0c\u8bf7\u56de\u9996\u9875\u70b9\u300c\u5f00\u59cb\u63a5\u5355\u300d");
                }
                break;
            default:
                // 加载骑手设置回调
                if (response.isSuccessful()
                        && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()
                        && ((ApiResponse) response.body()).getData() != null) {
                    // For loading, the payload must also be non-null; it is read as a string-keyed
                    // map of raw values.
                    Map<String, Object> data = (Map<String, Object>) ((ApiResponse) response.body()).getData();
                    String[] labels = RiderSettingActivity.distanceLabels;
                    try {
                        // Each key is applied only when present; the three text keys also only
                        // when not null. Others keep the activity's current values.
                        if (data.get("distance_preference") != null) {
                            // String.valueOf turns any value into text, so a numeric 3 becomes
                            // "3".
                            activity.distancePreference = String.valueOf(data.get("distance_preference"));
                        }
                        if (data.containsKey("return_trip_enabled")) {
                            activity.returnTripEnabled = RiderSettingActivity.toBoolean(data.get("return_trip_enabled"));
                        }
                        if (data.get("return_trip_address") != null) {
                            activity.returnTripAddress = String.valueOf(data.get("return_trip_address"));
                        }
                        if (data.containsKey("return_trip_range")) {
                            Object rangeVal = data.get("return_trip_range");
                            // Only Number values are taken: an Integer 3 becomes 3.0f, while a
                            // string such as "3" is skipped and the old range stays.
                            if (rangeVal instanceof Number) {
                                activity.returnTripRange = ((Number) rangeVal).floatValue();
                            }
                        }
                        if (data.containsKey("max_active_orders")) {
                            Object maxVal = data.get("max_active_orders");
                            if (maxVal instanceof Number) {
                                // intValue truncates, so 2.9 becomes 2.
                                activity.maxActiveOrders = ((Number) maxVal).intValue();
                            }
                        }
                        if (data.containsKey("same_route_first")) {
                            activity.sameRouteFirst = RiderSettingActivity.toBoolean(data.get("same_route_first"));
                        }
                        if (data.containsKey("auto_accept_assign")) {
                            activity.autoAccept = RiderSettingActivity.toBoolean(data.get("auto_accept_assign"));
                        }
                        // Runs whether or not the key was present, storing the activity's current
                        // autoAccept under auto_accept_assign.
                        CoordConverter.saveBoolean(activity, "auto_accept_assign", activity.autoAccept);
                        if (data.get("delivery_tool") != null) {
                            activity.deliveryTool = String.valueOf(data.get("delivery_tool"));
                        }
                        // Redraws only after every present key has been applied.
                        activity.refreshViews();
                    } catch (Exception e) {
                        // An exception keeps any fields already assigned, skips refreshViews and
                        // is only printed.
                        e.printStackTrace();
                    }
                } else {
                    String[] labels = RiderSettingActivity.distanceLabels;
                    // An unusable reply is handled like a network failure, by resetting the
                    // settings.
                    activity.resetSettings();
                }
                break;
        }
    }
}
