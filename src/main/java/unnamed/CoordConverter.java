/*
 * Order coordinates (GCJ-02, as the server stores them) ↔ map coordinates (WGS-84, the
 * tianditu tiles), all as [lng,lat]; and the preference shortcuts some screens use (PrefsUtil).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class CoordConverter {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    // GCJ-02 → WGS-84
    public static double[] toMapCoords(double lng, double lat) {
        double[] d = delta(lng, lat);
        return new double[]{lng - d[0], lat - d[1]};
    }

    public static double[] convert(double lng, double lat) {
        return toMapCoords(lng, lat);
    }

    // WGS-84 → GCJ-02
    public static double[] fromMapCoords(double lng, double lat) {
        double[] d = delta(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    private static double[] delta(double lng, double lat) {
        // 境外不偏移
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{0, 0};
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLng, dLat};
    }

    public static SharedPreferences getPreferences(Context context) {
        return PrefsUtil.getPrefs(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PrefsUtil.getBoolean(context, key, def);
    }

    public static boolean isSwitchEnabled(Context context, String key, boolean def) {
        return PrefsUtil.getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefsUtil.putBoolean(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        PrefsUtil.putString(context, key, value);
    }

    public static void recordLocation(Context context, String kind, String orderId, double lat, double lng) {
        PrefsUtil.recordLocation(context, kind, orderId, lat, lng);
    }
}
