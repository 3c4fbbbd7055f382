package unnamed;

import android.location.Location;
import android.location.LocationListener;

import com.tormedor.rider.fragment.RouteMapFragment;

public final class RouteLocationListener implements LocationListener {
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
        // Mode 0 passes true to applyLocation; every other mode, not only 1, passes false.
        switch (i) {
            case 0:
                routeMapFragment.applyLocation(location, true);
                return;
            default:
                routeMapFragment.applyLocation(location, false);
                return;
        }
    }
}
