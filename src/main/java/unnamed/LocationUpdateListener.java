package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.fragment.RouteMapFragment;

/**
 * Kind 0 feeds an order detail activity and any other kind feeds a route map fragment. The owner
 * must match the kind, or the cast throws.
 */
public final class LocationUpdateListener implements AMapLocationListener {
    public final int kind;
    public final Object owner;

    public LocationUpdateListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        int i = this.kind;
        Object obj = this.owner;
        switch (i) {
            case 0:
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) obj;
                int i2 = RiderOrderDetailActivity.DEFAULT_MODE;
                // Null results and non-zero error codes are dropped without any callback.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    Location location = new Location("amap");
                    location.setLatitude(aMapLocation.getLatitude());
                    location.setLongitude(aMapLocation.getLongitude());
                    location.setSpeed(aMapLocation.getSpeed());
                    // This normalises the bearing into [0, 360). For example, -90 becomes 270 and
                    // 360 becomes 0.
                    location.setBearing((aMapLocation.getBearing() + 360.0f) % 360.0f);
                    riderOrderDetailActivity.onLocationUpdated(location, false, true);
                    break;
                }
                break;
            default:
                RouteMapFragment routeMapFragment = (RouteMapFragment) obj;
                // The same error filter applies here, and the address is passed along unchanged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // Bearing is only trusted while moving; -1 marks it as unknown.
                    float bearing = (aMapLocation.getSpeed() <= 2.5f || aMapLocation.getBearing() == 0.0f) ? -1.0f : aMapLocation.getBearing();
                    routeMapFragment.updateLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed(), bearing, false, aMapLocation.getAddress(), true);
                    break;
                }
                break;
        }
    }
}
