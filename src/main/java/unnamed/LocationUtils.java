/*
 * The last accepted rider fix (WGS-84), shared by the route map and LocationTracker, plus
 * permission shortcuts and the great-circle distance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class LocationUtils {
    public static volatile boolean hasCachedLocation;
    public static volatile double cachedLat;
    public static volatile double cachedLng;

    public static void saveLocation(double lat, double lng) {
        cachedLat = lat;
        cachedLng = lng;
        hasCachedLocation = true;
    }

    public static void storeLocation(double lat, double lng) {
        saveLocation(lat, lng);
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
