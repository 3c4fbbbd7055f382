/*
 * Preference shortcuts of the settings screen (PrefsUtil).
 */
package unnamed;

import android.content.Context;

public final class SettingsUtils {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return PrefsUtil.getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefsUtil.putBoolean(context, key, value);
    }
}
