/*
 * The last accepted rider fix (WGS-84), shared by the route map and LocationTracker, plus
 * permission shortcuts and the great-circle distance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormedor.rider.fragment.RouteMapFragment;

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
        return RouteMapFragment.haversine(lat1, lng1, lat2, lng2);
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
