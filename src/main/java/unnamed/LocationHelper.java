/*
 * Home-screen location requests, served by LocationTracker.
 */
package unnamed;

import android.content.Context;

public final class LocationHelper {
    // 单次定位
    public static void requestLocation(Context context, LocationCallback callback) {
        LocationTracker.requestLocation(context, callback);
    }

    // 持续定位
    public static void requestUpdates(Context context, LocationCallback listener) {
        LocationTracker.addListener(context, listener);
    }

    public static void stopLocation(LocationCallback callback) {
        LocationTracker.removeListener(callback);
    }
}
