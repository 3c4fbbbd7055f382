/*
 * Runnable with two modes for the home fragment's location handling. Mode 0 is a one-shot timeout
 * check that reports a failure if a location request is still running. Any other mode is a
 * repeating loop on the fragment's main handler. While the fragment is attached and its order list
 * holds an order with status 1 or 2, the loop starts a fallback location listener if none is
 * marked active, triggers a quiet refresh when the last one is over 12 seconds old, and reposts
 * itself every 4 seconds; otherwise it cancels the location request and stops.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import java.util.List;

public final class LocationPoller implements Runnable
{
    public final int mode;

    public final RiderHomeFragment fragment;

    public LocationPoller(RiderHomeFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        RiderHomeFragment fragment = this.fragment;
        switch (mode)
        {
            case 0:
                boolean requesting = fragment.locationRequesting;
                // Acts only while a request is still marked as running, so a finished request
                // makes this a no-op; the fragment's quietLocation flag goes along with the
                // failure message.
                if (requesting)
                {
                    boolean boolNullable = fragment.quietLocation;
                    String msg = "定位超时，请确认手机已开启定位后下拉刷新重试";
                    fragment.onLocationFailed(msg, boolNullable);
                }
                return;

            default:
                boolean isValid = fragment.isAdded();
                // A detached fragment cancels location work and is not rescheduled, which ends the
                // loop.
                if (!isValid)
                {
                    fragment.cancelLocationRequest();
                }
                else
                {
                    OrderListAdapter adapter = fragment.orderAdapter;
                    if (adapter != null)
                    {
                        List<RiderOrderBean> list = adapter.orders;
                        if (list != null)
                        {
                            // Only the first non-null order with status 1 or 2 matters, because
                            // the body always returns after handling it.
                            for (RiderOrderBean bean : list)
                            {
                                if (bean == null) continue;
                                int status = bean.getOrderStatus();
                                if (status != 1 && status != 2) continue;

                                // An active order exists: start the fallback location listener if not yet running
                                if (!fragment.locationTimeoutActive)
                                {
                                    if (fragment.isAdded())
                                    {
                                        Context ctx = fragment.requireContext();
                                        boolean locationSwitch = SettingsUtils.getBoolean(ctx, "location_switch", true);
                                        // location_switch defaults to true when unset. With it
                                        // off, or without permission, the listener is skipped, but
                                        // the refresh check and repost below still run.
                                        if (locationSwitch && fragment.hasLocationPermission())
                                        {
                                            boolean gpsEnabled = false;
                                            boolean networkEnabled = false;
                                            try
                                            {
                                                // The LocationManager is fetched lazily and cached
                                                // on the fragment.
                                                if (fragment.locationManager == null)
                                                {
                                                    Context ctx2 = fragment.requireContext();
                                                    LocationManager lm = (LocationManager) ctx2.getSystemService("location");
                                                    fragment.locationManager = lm;
                                                }
                                                LocationManager lm2 = fragment.locationManager;
                                                if (lm2 != null)
                                                {
                                                    gpsEnabled = lm2.isProviderEnabled("gps");
                                                    networkEnabled = fragment.locationManager.isProviderEnabled("network");
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                                // If the gps check succeeded and only the network
                                                // check threw, gpsEnabled stays true and the
                                                // listener is still started.
                                                networkEnabled = false;
                                            }
                                            if (gpsEnabled || networkEnabled)
                                            {
                                                try
                                                {
                                                    // Created once and reused when a later tick retries
                                                    // the request.
                                                    if (fragment.fallbackLocationListener == null)
                                                    {
                                                        LocationCallback callbackObj = new LocationCallback(fragment, 1);
                                                        fragment.fallbackLocationListener = callbackObj;
                                                    }
                                                    Context ctx3 = fragment.requireContext();
                                                    LocationHelper.requestUpdates(ctx3, fragment.fallbackLocationListener);
                                                    fragment.locationTimeoutActive = true;
                                                }
                                                catch (SecurityException e)
                                                {
                                                    // Clearing the flag on failure lets the next
                                                    // 4-second tick try again.
                                                    fragment.locationTimeoutActive = false;
                                                }
                                                catch (Exception e)
                                                {
                                                    fragment.locationTimeoutActive = false;
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                long now = System.currentTimeMillis();
                                long rate = fragment.lastRefreshTime;
                                long elapsed = now - rate;
                                // Example: with lastRefreshTime 13000 ms ago and no request
                                // running, a refresh starts with quietNextLocation set; at 10000
                                // ms ago nothing happens this tick.
                                if (elapsed > 12000L && !fragment.locationRequesting)
                                {
                                    fragment.quietNextLocation = true;
                                    fragment.refreshLocation();
                                }

                                // Reposting this same instance keeps the loop going until a cancel
                                // path is taken.
                                fragment.mainHandler.postDelayed(this, 4000L);
                                return;
                            }
                        }
                    }
                    // Reached when there is no adapter, no list or no active order, which ends the
                    // loop.
                    fragment.cancelLocationRequest();
                }
                return;
        }
    }
}
