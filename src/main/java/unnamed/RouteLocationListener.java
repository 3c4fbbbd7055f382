/*
 * Forwards each location fix to RouteMapFragment.onLocationUpdate. The boolean argument is fixed
 * by the mode chosen at construction, and the third argument is always null.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import com.tormedor.rider.fragment.RouteMapFragment;

public final class RouteLocationListener implements LocationListener {
    /**
     * Set once in the constructor and final, so a given listener instance always reports the same
     * flag for every fix it receives.
     */
    public final int mode;
    public final RouteMapFragment fragment;

    public RouteLocationListener(RouteMapFragment routeMapFragment, int mode) {
        this.mode = mode;
        this.fragment = routeMapFragment;
    }

    @Override
    public final void onLocationChanged(Location location) {
        int i = this.mode;
        RouteMapFragment routeMapFragment = this.fragment;
        // Mode 0 passes true (GPS) to onLocationUpdate; every other mode, not only 1, passes false.
        switch (i) {
            case 0:
                routeMapFragment.onLocationUpdate(location, true, null);
                return;
            default:
                routeMapFragment.onLocationUpdate(location, false, null);
                return;
        }
    }
}
