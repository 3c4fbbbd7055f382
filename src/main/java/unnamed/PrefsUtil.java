/*
 * The rider app's SharedPreferences ("rider_prefs"): login session (is_login, rider_id,
 * rider_name, rider_phone, token, audit_status, audit_remark), switches and counters, and the
 * pending pickup/delivery locations ("<kind>_<orderId>" = "lat,lng").
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static final String NAME = "rider_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs(Context context) {
        return getPrefs(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString("token", "");
    }

    public static String getRiderToken(Context context) {
        return getToken(context);
    }

    public static String getRiderId(Context context) {
        return getPrefs(context).getString("rider_id", "");
    }

    public static String getRiderName(Context context) {
        return getPrefs(context).getString("rider_name", "");
    }

    // 退出登录：清除登录信息
    public static void clearSession(Context context) {
        getPrefs(context).edit().remove("is_login").remove("rider_id").remove("rider_name").remove("rider_phone")
                .remove("token").remove("audit_status").remove("audit_remark").apply();
    }

    // 设备定位 [lng,lat] → 订单坐标系 [lng,lat]
    public static double[] convertCoordinates(double lng, double lat) {
        return CoordConverter.fromMapCoords(lng, lat);
    }

    public static void recordLocation(Context context, String kind, String orderId, double lat, double lng) {
        getPrefs(context).edit().putString(kind + "_" + orderId, lat + "," + lng).apply();
    }

    public static void clearLocation(Context context, String kind, String orderId) {
        getPrefs(context).edit().remove(kind + "_" + orderId).apply();
    }
}
