package unnamed;

import android.location.Location;
import android.location.LocationListener;

/** LocationTracker 的系统定位监听：0 卫星（gps），1 网络（network）。 */
public final class ProviderListener implements LocationListener {
    public final int kind;

    public ProviderListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationTracker.handleLocation(location, kind == 0);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        LocationTracker.requestProviderUpdates(provider);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        if (kind == 0) LocationTracker.updateStatusIfChanged("GPS已关闭");
    }
}
