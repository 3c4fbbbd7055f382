/*
 * Preference shortcuts of the profile screen (PrefsUtil).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class RiderPrefs {
    public static SharedPreferences getPrefs(Context context) {
        return PrefsUtil.getPrefs(context);
    }

    public static String getRiderName(Context context) {
        return PrefsUtil.getRiderName(context);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtil.putString(context, key, value);
    }
}
