/*
 * Preference, pending-location and navigation shortcuts (PrefsUtil, NavigationUtil).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class FeatureStore {
    public static SharedPreferences getPrefs(Context context) {
        return PrefsUtil.getPrefs(context);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtil.putString(context, key, value);
    }

    public static void clearCache(Context context, String kind, String orderId) {
        PrefsUtil.clearLocation(context, kind, orderId);
    }

    public static void openNavigation(Context context, double lat, double lng, String address) {
        NavigationUtil.navigateTo(context, lat, lng, address);
    }
}
