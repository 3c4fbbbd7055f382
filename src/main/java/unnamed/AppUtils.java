/*
 * Preference and navigation shortcuts (PrefsUtil, NavigationUtil).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppUtils {
    public static SharedPreferences getPrefs(Context context) {
        return PrefsUtil.getPrefs(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PrefsUtil.getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefsUtil.putBoolean(context, key, value);
    }

    public static String getUserId(Context context) {
        return PrefsUtil.getRiderId(context);
    }

    public static void navigateTo(Context context, double lat, double lng, String address) {
        NavigationUtil.navigateTo(context, lat, lng, address);
    }
}
