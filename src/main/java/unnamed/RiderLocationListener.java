package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.fragment.RouteMapFragment;

/**
 * Kinds 0 and 1 feed an order detail activity and any other kind feeds a route map fragment. The
 * owner must match the kind, or the cast throws. Fixes arrive from LocationTracker (onLocation)
 * or from the AMap SDK (onLocationChanged).
 */
public final class RiderLocationListener extends LocationCallback implements AMapLocationListener {
    public final int kind;
    public final Object owner;

    public RiderLocationListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onLocation(Location location, boolean fromGps, String status) {
        if (kind == 0 || kind == 1) ((RiderOrderDetailActivity) owner).onLocationUpdate(location, fromGps);
        else ((RouteMapFragment) owner).onLocationUpdate(location, fromGps, status);
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
            case 1:
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) obj;
                // Null results and non-zero error codes are dropped without any callback.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    Location location = new Location("amap");
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    location.setSpeed(aMapLocation.getSpeed());
                    // This normalises the bearing into [0, 360). For example, -90 becomes 270 and
                    // 360 becomes 0.
                    location.setBearing((aMapLocation.getBearing() + 360.0f) % 360.0f);
                    riderOrderDetailActivity.onLocationUpdate(location, false);
                    break;
                }
                break;
            default:
                RouteMapFragment routeMapFragment = (RouteMapFragment) obj;
                // The same error filter applies here, and the address is passed along unchanged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // Bearing is only trusted while moving; otherwise it is removed.
                    Location loc = new Location(aMapLocation);
                    if (aMapLocation.getSpeed() <= 2.5f || aMapLocation.getBearing() == 0.0f) loc.removeBearing();
                    routeMapFragment.onLocationUpdate(loc, false, aMapLocation.getAddress());
                    break;
                }
                break;
        }
    }
}
