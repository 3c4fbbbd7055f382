/*
 * A LocationTracker listener. On the home screen mode 0 takes the single fix (ends the request
 * and its timeout, enables distances, reloads the orders), mode 1 the fallback tracking fixes
 * while orders are running (updates the position and the distances).
 */
package unnamed;

import android.location.Location;

import com.tormedor.rider.fragment.RiderHomeFragment;

public class LocationCallback {
    public RiderHomeFragment fragment;
    public int mode;

    public LocationCallback() {
    }

    public LocationCallback(RiderHomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onLocation(Location location, boolean fromGps, String status) {
        if (fragment == null || location == null || !fragment.isAdded()) return;
        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        fragment.locationEnabled = true;
        ConstraintFlagsUtil.locationActive = true;
        if (fragment.orderAdapter != null) {
            fragment.orderAdapter.locationAvailable = true;
            fragment.orderAdapter.reset();
        }
        if (mode == 0) {
            fragment.mainHandler.removeCallbacks(fragment.locationTimeoutRunnable);
            LocationHelper.stopLocation(this);
            fragment.locationRequesting = false;
            fragment.loadOrders();
        }
    }
}
