package unnamed;

import android.location.Location;

/** requestLocation 的一次性包装：把第一次定位转给 callback 后注销自己（ref[0] 清空表示已完成）。 */
public final class ForwardingLocationCallback extends LocationCallback {
    public final LocationCallback[] ref;
    public final LocationCallback callback;

    public ForwardingLocationCallback(LocationCallback[] ref, LocationCallback callback) {
        this.ref = ref;
        this.callback = callback;
    }

    @Override
    public final void onLocation(Location location, boolean fromGps, String status) {
        if (ref[0] == null) return;
        ref[0] = null;
        LocationTracker.removeListener(this);
        callback.onLocation(location, fromGps, status);
    }
}
