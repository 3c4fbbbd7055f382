/*
 * Implements the rider settings screen, which keeps the current settings in public fields, shows
 * them in views and sends them to the server. onCreate binds the views and restores the location
 * switch from the stored "location_switch" flag, with true as the default. It then requests the
 * settings through getRiderSettings, and resetSettings applies defaults if that request cannot be
 * started. refreshViews copies the fields into the views, saveSettings uploads all of them, and
 * setAutoAccept changes one of them and saves. The location switch goes through onLocationToggled,
 * which asks for permission with request code 2001 and handles the reply in
 * onRequestPermissionsResult, while updateLocationStatus rebuilds the status line from the stored
 * flag, the permission and the device location service.
 */
package com.tormedor.rider.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

import java.util.HashMap;

import unnamed.ArrayUtils;
import unnamed.CoordConverter;
import unnamed.DefaultCodec;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.RiderCheckListener;
import unnamed.RiderClickListener;
import unnamed.RiderDialogListener;
import unnamed.SettingCallback;

public class RiderSettingActivity extends BaseActivity {

    public TextView tvDistancePref;
    public TextView tvBagPerm;
    public TextView tvMaxOrders;
    public TextView tvDeliveryTool;
    public SwitchCompat swSameRoute;
    public SwitchCompat swAutoAssign;
    public SwitchCompat swLocation;
    public TextView tvLocationStatus;

    public LinearLayout llDistancePref;
    public LinearLayout llBagPerm;
    public LinearLayout llMaxOrders;
    public LinearLayout llDeliveryTool;

    /**
     * Current setting values, starting at the same defaults that resetSettings restores. The
     * string values are the ones stored on the server, not display text.
     */
    public String distancePreference = "near";
    public boolean returnTripEnabled = false;
    public String returnTripAddress = "";
    public float returnTripRange = 3f;
    public int maxActiveOrders = 3;
    public boolean sameRouteFirst = true;
    public boolean autoAccept = false;
    public String deliveryTool = "moped";

    /**
     * These are parallel arrays matched by index, so "far" at DISTANCE_VALUES[1] is shown as
     * distanceLabels[1]. TOOL_DISPLAY and TOOL_VALUES pair up the same way.
     */
    public static final String[] distanceLabels = {"近距离单", "远距离单", "全部距离"};
    public static final String[] DISTANCE_VALUES = {"near", "far", "all"};
    public static final String[] TOOL_DISPLAY = {"电动车", "摩托车", "汽车"};
    public static final String[] TOOL_VALUES = {"moped", "motorcycle", "car"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_setting);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new RiderClickListener(this, 0));

        tvDistancePref = findViewById(R.id.tv_distance_pref);
        tvBagPerm = findViewById(R.id.tv_bag_perm);
        tvMaxOrders = findViewById(R.id.tv_max_orders);
        tvDeliveryTool = findViewById(R.id.tv_delivery_tool);
        swSameRoute = findViewById(R.id.sw_same_route);
        swAutoAssign = findViewById(R.id.sw_auto_assign);
        swLocation = findViewById(R.id.sw_location);
        tvLocationStatus = findViewById(R.id.tv_location_status);

        // 根据本地保存的偏好恢复开关状态
        swLocation.setChecked(CoordConverter.getBoolean(this, "location_switch", true));
        // tvLocationStatus is assigned above, because updateLocationStatus returns without doing
        // anything while that view is null.
        updateLocationStatus();

        swLocation.setOnCheckedChangeListener(new RiderCheckListener(this, 2));

        llDistancePref = findViewById(R.id.ll_distance_pref);
        llBagPerm = findViewById(R.id.ll_bag_perm);
        llMaxOrders = findViewById(R.id.ll_max_orders);
        llDeliveryTool = findViewById(R.id.ll_delivery_tool);

        llDistancePref.setOnClickListener(new RiderClickListener(this, 1));
        llBagPerm.setOnClickListener(new RiderClickListener(this, 2));
        llMaxOrders.setOnClickListener(new RiderClickListener(this, 3));
        swSameRoute.setOnCheckedChangeListener(new RiderCheckListener(this, 3));
        swAutoAssign.setOnCheckedChangeListener(new RiderCheckListener(this, 4));
        llDeliveryTool.setOnClickListener(new RiderClickListener(this, 4));

        // If building or queuing the settings request throws, the fields fall back to their
        // defaults so the views still show values. The response is handled by SettingCallback.
        try {
            RetrofitClient.getApiService().getRiderSettings().enqueue(new SettingCallback(this, 1));
        } catch (Exception e) {
            resetSettings();
        }
    }

    /**
     * Restores the defaults and the locally stored auto-accept flag, then redraws the views.
     * Nothing is sent to the server here.
     */
    public final void resetSettings() {
        distancePreference = "near";
        returnTripEnabled = false;
        returnTripAddress = "";
        returnTripRange = 3f;
        maxActiveOrders = 3;
        sameRouteFirst = true;
        autoAccept = false;
        CoordConverter.saveBoolean(this, "auto_accept_assign", false);
        deliveryTool = "moped";

        refreshViews();
    }

    /**
     * Converts a loosely typed value to a boolean. A Boolean is returned as it is, and a Number is
     * true when its int value is non-zero, so 2 gives true and 0.5 gives false because it
     * truncates to 0. Anything else goes through its string form, where "TRUE" in any case gives
     * true and null becomes "null", which gives false.
     */
    public static boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        } else if (o instanceof Number) {
            return ((Number) o).intValue() != 0;
        } else {
            return Boolean.parseBoolean(String.valueOf(o));
        }
    }

    public final void refreshViews() {
        // An unknown value falls back to index 0. distanceLabels must keep the same order and
        // length as DISTANCE_VALUES; the same holds for the tool arrays.
        int distIdx = 0;
        // The search stops at the first match; if nothing matches, distIdx stays 0 and the near
        // label is shown.
        for (int i = 0; i < DISTANCE_VALUES.length; i++) {
            if (DISTANCE_VALUES[i].equals(distancePreference)) {
                distIdx = i;
                break;
            }
        }
        tvDistancePref.setText(distanceLabels[distIdx]);

        // With maxActiveOrders 3, this view reads "1/3" and tvMaxOrders reads "3单".
        tvBagPerm.setText("1/" + maxActiveOrders);

        tvMaxOrders.setText(maxActiveOrders + "单");

        // The listener is detached before setChecked so that the programmatic change does not run
        // the check handler, and a new listener is attached afterwards. The auto-assign switch
        // below uses the same pattern.
        swSameRoute.setOnCheckedChangeListener(null);
        swSameRoute.setChecked(sameRouteFirst);
        swSameRoute.setOnCheckedChangeListener(new RiderCheckListener(this, 5));

        swAutoAssign.setOnCheckedChangeListener(null);
        swAutoAssign.setChecked(autoAccept);
        swAutoAssign.setOnCheckedChangeListener(new RiderCheckListener(this, 6));
        // Each redraw writes the stored auto-accept flag again, so it always matches autoAccept.
        CoordConverter.saveBoolean(this, "auto_accept_assign", autoAccept);

        int toolIdx = 0;
        for (int i = 0; i < TOOL_VALUES.length; i++) {
            if (TOOL_VALUES[i].equals(deliveryTool)) {
                toolIdx = i;
                break;
            }
        }
        tvDeliveryTool.setText(TOOL_DISPLAY[toolIdx]);
    }

    /**
     * Sends all eight fields in one map, not only the field that changed, so every caller must
     * update its field before calling this. A failure only prints the stack trace, and the fields
     * keep their new values.
     */
    public final void saveSettings() {
        try {
            ApiService apiService = RetrofitClient.getApiService();
            HashMap<String, Object> body = new HashMap<>();
            body.put("distance_preference", distancePreference);
            body.put("return_trip_enabled", returnTripEnabled);
            body.put("return_trip_address", returnTripAddress);
            body.put("return_trip_range", returnTripRange);
            body.put("max_active_orders", maxActiveOrders);
            body.put("same_route_first", sameRouteFirst);
            body.put("auto_accept_assign", autoAccept);
            body.put("delivery_tool", deliveryTool);
            apiService.updateRiderSettings(body).enqueue(new DefaultCodec(19));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the field and the local flag, then uploads all settings. After that, enabling also
     * sends setStatus(1), while disabling only shows a toast.
     */
    public final void setAutoAccept(boolean enabled) {
        autoAccept = enabled;
        CoordConverter.saveBoolean(this, "auto_accept_assign", enabled);
        saveSettings();

        try {
            ApiService apiService = RetrofitClient.getApiService();
            if (enabled) {
                apiService.setStatus(1).enqueue(new SettingCallback(this, 0));
            } else {
                showToast("已关闭自动接单");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 is the request code used in onLocationToggled. If either location permission was
        // granted, the toggle runs again and gets past its permission check. Otherwise the switch
        // is turned off without firing its listener, and the stored flag is set to false.
        if (requestCode == 2001) {
            if (hasLocationPermission()) {
                onLocationToggled(true);
            } else {
                swLocation.setOnCheckedChangeListener(null);
                swLocation.setChecked(false);
                swLocation.setOnCheckedChangeListener(new RiderCheckListener(this, 1));
                CoordConverter.saveBoolean(this, "location_switch", false);
                updateLocationStatus();
                showToast("未授予定位权限，无法显示真实距离");
            }
        }
    }

    /**
     * The switch is synced again on resume, for example after the user returns from system
     * settings. The status line is rebuilt because the permission or the service state may have
     * changed while the screen was hidden.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // 只同步开关状态，不触发回调
        if (swLocation != null) {
            swLocation.setOnCheckedChangeListener(null);
            swLocation.setChecked(CoordConverter.getBoolean(this, "location_switch", true));
            swLocation.setOnCheckedChangeListener(new RiderCheckListener(this, 0));
        }
        updateLocationStatus();
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled. A missing
     * LocationManager or any exception counts as disabled.
     */
    public final boolean isLocationServiceEnabled() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return false;
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnabled || networkEnabled;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    public final boolean hasLocationPermission() {
        return ArrayUtils.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ArrayUtils.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turning the switch off stores false and returns at once. Turning it on checks the permission
     * first and then the device location service.
     */
    public final void onLocationToggled(boolean isChecked) {
        if (!isChecked) {
            CoordConverter.saveBoolean(this, "location_switch", false);
            ArrayUtils.locationDisabled = false;
            updateLocationStatus();
            showToast("定位已关闭，订单将不显示真实距离");
            return;
        }

        // 没有定位权限时先申请权限
        if (!hasLocationPermission()) {
            // The stored flag is not written on this path. The result arrives in
            // onRequestPermissionsResult, which either calls this method again or turns the switch
            // back off.
            String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            ArrayUtils.requestPermissions(this, perms, 2001);
            updateLocationStatus();
            return;
        }

        // The flag is stored as true before the service check, so the switch stays on even when
        // the service is off, and the status line then reports the service problem.
        CoordConverter.saveBoolean(this, "location_switch", true);

        if (!isLocationServiceEnabled()) {
            updateLocationStatus();
            // 设置对话框标题与内容，添加前往设置的按钮后显示
            DialogBuilder builder = new DialogBuilder(this);
            DialogParams params = builder.params;
            params.title = "手机定位服务未开启";
            params.message = "检测到手机定位服务（GPS/网络定位）处于关闭状态，无法计算骑手到商家的真实距离。是否前往手机设置开启定位？";
            builder.setPositiveButton("去开启", new RiderDialogListener(this, 1));
            builder.setNegativeButton(null);
            builder.show();
        } else {
            updateLocationStatus();
            showToast("定位已开启，回到首页下拉刷新即可刷新距离");
        }
    }

    /**
     * Checks run in a fixed order: the stored switch flag, then the permission, then the location
     * service. The first check that fails sets the text and color, and when all pass the success
     * message is shown.
     */
    public final void updateLocationStatus() {
        if (tvLocationStatus == null) return;
        boolean isSwOn = CoordConverter.getBoolean(this, "location_switch", true);
        if (!isSwOn) {
            tvLocationStatus.setText("定位开关已关闭，订单不显示真实距离");
            tvLocationStatus.setTextColor(0xFFFF6B00);
        } else if (!hasLocationPermission()) {
            tvLocationStatus.setText("未授予定位权限，请关闭再打开开关重新授权");
            tvLocationStatus.setTextColor(0xFFE53935);
        } else if (!isLocationServiceEnabled()) {
            tvLocationStatus.setText("手机定位服务未开启（请打开手机下拉快捷开关或系统设置里的定位）");
            tvLocationStatus.setTextColor(0xFFE53935);
        } else {
            tvLocationStatus.setText("定位服务已开启，订单距离按骑手真实位置实时计算");
            tvLocationStatus.setTextColor(0xFF00B578);
        }
    }

    /**
     * Replaces the exit animation with a slide to the right and uses no animation for the screen
     * that is revealed.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
