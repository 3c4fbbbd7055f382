/*
 * Runnable with two jobs selected by mode. Mode 0 is a locating timeout: if the fragment is still
 * locating, it stops with a message. Other modes poll while the fragment is active and some order
 * has status 1 or 2. The poll starts a fallback LocationManager listener on GPS and/or network
 * once, guarded by secondaryLocating, and triggers a new locate when the last fix is over 12 s
 * old. It then reposts itself on mainHandler every 4 s; otherwise it stops the fallback and does
 * not repost, which ends the loop.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import java.util.List;

/**
 * 定位相关的 Runnable：mode 0 为定位超时提示，其余为有进行中订单时的定位轮询。
 */
public final class LocationPollTask implements Runnable {
    public final int mode; // 0=定位超时提示，其余=订单定位轮询
    public final RiderHomeFragment fragment;

    public LocationPollTask(RiderHomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // If locating finished before the timeout fires, this does nothing; silentErrors
                // is passed through unchanged.
                if (fragment.locating) {
                    fragment.stopLocatingWithMessage("定位超时，请确认手机已开启定位后下拉刷新重试", fragment.silentErrors);
                }
                break;
            default:
                // An inactive fragment stops the fallback without reposting, so polling ends here.
                if (!fragment.isActive()) {
                    fragment.stopFallbackLocation();
                    break;
                }
                boolean orderActive = false;
                // A null adapter or list counts as no active order, and null entries are skipped.
                if (fragment.orderAdapter != null && fragment.orderAdapter.orders != null) {
                    for (RiderOrderBean bean : (List<RiderOrderBean>) fragment.orderAdapter.orders) {
                        if (bean == null) continue;
                        int status = bean.getOrderStatus();
                        if (status == 1 || status == 2) {
                            orderActive = true;
                            break;
                        }
                    }
                }
                if (orderActive) {
                    // secondaryLocating keeps listeners from being registered again on every tick;
                    // this branch also requires the location_switch setting (default true) and the
                    // location permission.
                    if (!fragment.secondaryLocating && fragment.isActive()
                            && CoordConverter.isSwitchEnabled(fragment.getHostContext(), "location_switch", true)
                            && fragment.hasLocationPermission()) {
                        try {
                            // The manager is fetched lazily and cached on the fragment for later
                            // ticks.
                            if (fragment.locationManager == null) {
                                fragment.locationManager = (LocationManager) fragment.getHostContext().getSystemService(Context.LOCATION_SERVICE);
                            }
                            if (fragment.locationManager != null) {
                                boolean gpsEnabled = false;
                                boolean networkEnabled;
                                // If the GPS check throws, both flags stay false; if only the
                                // network check throws, the GPS result is kept.
                                try {
                                    gpsEnabled = fragment.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                    networkEnabled = fragment.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                } catch (Exception ignored) {
                                    networkEnabled = false;
                                }
                                if (gpsEnabled || networkEnabled) {
                                    // One listener with mode 1 serves both providers, with updates
                                    // every 4000 ms, a 0 m minimum distance, and delivery on the
                                    // main looper.
                                    fragment.fallbackLocationListener = new LocationListenerAdapter(fragment, 1);
                                    if (gpsEnabled) {
                                        try { fragment.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 4000L, 0f, fragment.fallbackLocationListener, Looper.getMainLooper()); } catch (Exception ignored) {}
                                    }
                                    if (networkEnabled) {
                                        try { fragment.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 4000L, 0f, fragment.fallbackLocationListener, Looper.getMainLooper()); } catch (Exception ignored) {}
                                    }
                                    // Set even when both requests threw, because those exceptions
                                    // are swallowed above.
                                    fragment.secondaryLocating = true;
                                }
                            }
                        } catch (SecurityException e) {
                            // Clearing the listener and the flag lets the next tick try
                            // registration again.
                            fragment.fallbackLocationListener = null;
                            fragment.secondaryLocating = false;
                        } catch (Exception e) {
                            fragment.fallbackLocationListener = null;
                            fragment.secondaryLocating = false;
                            e.printStackTrace();
                        }
                    }
                    // Example: if the last fix was 13000 ms ago and no locate is running,
                    // pendingLocate is set and a new locate starts.
                    if (System.currentTimeMillis() - fragment.lastLocateTime > 12000L && !fragment.locating) {
                        fragment.pendingLocate = true;
                        fragment.startLocating();
                    }
                    // Reposts this same instance, matching the 4000 ms provider interval.
                    fragment.mainHandler.postDelayed(this, 4000L);
                } else {
                    fragment.stopFallbackLocation();
                }
                break;
        }
    }
}
