/*
 * Runs one shared location session for all registered callbacks: the first listener starts GPS and
 * network updates and GNSS status callbacks on the main looper, and removing the last listener
 * stops them. Each incoming fix goes through handleLocation, which drops invalid or inaccurate
 * points, prefers recent GPS over network, and holds a distant jump as pending until a second
 * nearby point confirms it. It then stores the fix and notifies listeners unless the change is too
 * small. All state is static, so the last accepted fix survives a stop and is replayed to the next
 * listener.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局定位管理：同时监听卫星与网络定位，过滤漂移后分发给所有监听者。
 */
public abstract class LocationTracker {
    /**
     * TIMEOUT_MS sets the delay used by requestLocation; REQUEST_INTERVAL delays the first post of
     * timeoutRunnable after startup.
     */
    private static final long TIMEOUT_MS = 15000, REQUEST_INTERVAL = 5000;
    private static final double ACCURACY_THRESHOLD_M = 150; // 卫星定位接受最大精度
    private static final double NETWORK_ACCURACY_THRESHOLD_M = 2000; // 基站/网络定位接受最大精度

    // 防漂移/抖动相关参数
    private static final long JUMP_WINDOW_MS = 8000; // 跳变确认窗口 8s
    /**
     * A pending jump is accepted only if the next fix lands within this distance of it.
     */
    private static final double JUMP_SMALL_THRESHOLD_M = 80; // 跳变小阈值 80m
    /**
     * Multiplied by the seconds since the last accepted fix to widen the dead zone, so each second
     * adds 33 m.
     */
    private static final double MAX_SPEED_MS = 33.0; // 动态判定最大移动速度
    private static final double DEAD_ZONE_BASE_M = 35.0; // 基础漂移死区

    // 全局单例变量
    public static final CopyOnWriteArrayList<LocationCallback> listeners = new CopyOnWriteArrayList<>();
    public static LocationManager locationManager;
    public static Handler handler;
    public static boolean running = false;
    /**
     * lastLocation is the last accepted fix, previousLocation the last one sent to listeners, and
     * pendingLocation an unconfirmed distant jump.
     */
    public static Location lastLocation, previousLocation, pendingLocation;
    public static boolean lastFromGps = false;
    /**
     * -1 means no bearing, which makes the throttle treat the direction as changed.
     */
    public static float lastBearing = -1f;
    /**
     * The times set in handleLocation use SystemClock.elapsedRealtime, so wall-clock changes do
     * not affect the windows.
     */
    public static long lastFixTime = 0, lastNotifyTime = 0, lastGpsFixTime = 0, lastRequestTime = 0, pendingTime = 0;
    public static int satelliteCount = 0, beidouCount = 0;
    public static String statusText = "定位中";
    public static GnssStatusListener gnssCallback;
    public static ProviderListener gpsListener;
    public static ProviderListener networkListener;
    /**
     * Posted REQUEST_INTERVAL after startup and removed when the last listener leaves.
     */
    public static final SwitchRunnable timeoutRunnable = new SwitchRunnable(1);

    public static void requestLocation(Context context, LocationCallback callback) {
        // The one-element array goes to both the wrapper and the delayed task, so both share one
        // callback slot.
        final LocationCallback[] callbackRef = {callback};
        ForwardingLocationCallback wrapper = new ForwardingLocationCallback(callbackRef, callback);
        addListener(context, wrapper);
        // handler can still be null if addListener did not start tracking, for lack of permission
        // or service, so a new main-looper handler is used.
        Handler mainHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // Math.max keeps the delay at 3 s or more; with TIMEOUT_MS at 15000 it is 15 s.
        mainHandler.postDelayed(new DelayedCallbackTask(callbackRef, 5, wrapper), Math.max(3000, TIMEOUT_MS));
    }

    public static void addListener(Context context, LocationCallback listener) {
        if (listener == null) return;
        // Refuses only when both fine and coarse location are denied, and the listener is then not
        // added.
        if (LocationUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                LocationUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            setStatus("没有定位权限");
            return;
        }

        // addIfAbsent makes adding the same listener twice harmless.
        listeners.addIfAbsent(listener);

        // Only an add made while stopped builds the manager, handler and provider listeners; later
        // adds just join.
        if (!running) {
            Context appContext = context.getApplicationContext();
            try {
                locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            } catch (Exception ignored) { locationManager = null; }
            if (locationManager == null) {
                setStatus("定位服务不可用");
            } else {
                handler = new Handler(Looper.getMainLooper());
                gpsListener = new ProviderListener(0);
                networkListener = new ProviderListener(1);
                // running is set before the cached fixes and provider requests below because
                // requestProviderUpdates returns early while it is false.
                running = true;

                // 注册 GNSS 状态监听
                if (locationManager != null) {
                    try {
                        gnssCallback = new GnssStatusListener();
                        locationManager.registerGnssStatusCallback(gnssCallback, handler);
                    } catch (Exception ignored) {}
                }

                // 尝试复用最近缓存的有效 GPS 定位结果（20秒内有效）
                if (locationManager != null) {
                    try {
                        Location last = locationManager.getLastKnownLocation("gps");
                        // A cached fix is reused only if its own time is under 20 s old by the
                        // wall clock; handleLocation still applies every filter to it.
                        if (isValidLocation(last) &&
                                System.currentTimeMillis() - last.getTime() < 20000) {
                            handleLocation(last, true);
                        }
                    } catch (Exception ignored) {}
                    // lastLocation survives removeListener, so after a restart that already has a
                    // fix the network cache is not consulted.
                    if (lastLocation == null) {
                        try {
                            Location last = locationManager.getLastKnownLocation("network");
                            if (isValidLocation(last) &&
                                    System.currentTimeMillis() - last.getTime() < 20000) {
                                handleLocation(last, false);
                            }
                        } catch (Exception ignored) {}
                    }
                }

                requestProviderUpdates("gps");
                requestProviderUpdates("network");
                handler.postDelayed(timeoutRunnable, REQUEST_INTERVAL);
            }
        }

        if (lastLocation != null) {
            // Each listener added while a fix exists gets a copy at once, labelled with the
            // current status text.
            listener.onLocation(new Location(lastLocation), lastFromGps, statusText);
        }
    }

    public static void requestProviderUpdates(String provider) {
        // Does nothing once stopped, and silently skips a provider that is disabled or throws.
        if (locationManager == null || !running) return;
        try {
            if (!locationManager.isProviderEnabled(provider)) return;
        } catch (Exception ignored) { return; }

        try {
            // 先移除再重新注册监听
            if ("gps".equals(provider) && gpsListener != null) {
                // Removing first keeps repeated calls from stacking registrations; GPS asks for 1
                // s updates with no minimum distance.
                locationManager.removeUpdates(gpsListener);
                locationManager.requestLocationUpdates("gps", 1000L, 0, gpsListener, Looper.getMainLooper());
                return;
            }
            if ("network".equals(provider) && networkListener != null) {
                locationManager.removeUpdates(networkListener);
                // 基站网络的确认间隔为 3s
                locationManager.requestLocationUpdates("network", 3000L, 0, networkListener, Looper.getMainLooper());
            }
        } catch (Exception ignored) {}
    }

    public static boolean isValidLocation(Location loc) {
        if (loc == null) return false;
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        // Rejects NaN, exactly (0,0), and values outside ±90 latitude or ±180 longitude.
        return !Double.isNaN(lat) && !Double.isNaN(lng)
                && !(lat == 0.0 && lng == 0.0)
                && lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0;
    }

    public static void handleLocation(Location loc, boolean fromGps) {
        if (!isValidLocation(loc)) return;
        long now = SystemClock.elapsedRealtime();
        // Freshness compares the fix's own time with the wall clock; a fresh GPS fix marks
        // lastGpsFixTime before any accuracy check.
        boolean isFresh = (System.currentTimeMillis() - loc.getTime()) < 20000;
        if (fromGps && isFresh) {
            lastGpsFixTime = now;
        }

        Location filtered = new Location(loc);
        // A fix without accuracy counts as 999 m for GPS, which always fails the 150 m limit, and
        // as 2000 m for network, which just passes its limit.
        float acc = filtered.hasAccuracy() ? filtered.getAccuracy() : (fromGps ? 999f : 2000f);

        // 精度过滤
        if (fromGps) {
            if (acc > ACCURACY_THRESHOLD_M) return; // 卫星，>150m 不用
        } else {
            if (acc > NETWORK_ACCURACY_THRESHOLD_M) return; // 基站，>2000m 不用
            // 如果 GPS 最近 20 秒内还在工作（不管精度多差），就不要用基站
            if (lastGpsFixTime > 0 && (now - lastGpsFixTime) < 20000) return;
        }

        // 距离过滤 (仅在有上一次位置时检查)
        if (lastLocation != null) {
            // 从基站切换到卫星信号的首个精度好的点：不做跳变拦截、直接更新
            if (fromGps && !lastFromGps && acc <= 60f) {
                pendingLocation = null;
            } else {
                // Dead zone example: 1 s after the last accepted fix it is 35+33=68 m; after 0.2 s
                // it is 35+6.6=41.6 m, raised to 45 m.
                double dist = distanceMeters(lastLocation, filtered);

                // 连续过滤机制（防跳变/抖动）
                double elapsedSec = Math.max(0, (now - lastFixTime) / 1000.0);
                // 死区随距上次定位的时间增大，最小 45m
                double deadZone = Math.max(45.0, DEAD_ZONE_BASE_M + (elapsedSec * MAX_SPEED_MS));

                // 偏移在死区内：清除候选跳变点，正常更新
                if (dist <= deadZone) {
                    pendingLocation = null;
                } else {
                    // 超出死区的偏移可能是真实运动，也可能是跳变。
                    // 跳变确认机制：候选点与本次位置相近且在确认窗口内才采纳，否则记录为新的候选
                    if (pendingLocation == null || now - pendingTime >= JUMP_WINDOW_MS || !(distanceMeters(pendingLocation, filtered) < JUMP_SMALL_THRESHOLD_M)) {
                        // Example: a fix 300 m away becomes pending; a second fix within 80 m of
                        // it inside 8 s is accepted, otherwise it replaces the pending point and
                        // restarts the window.
                        pendingLocation = new Location(filtered);
                        pendingTime = now;
                        // Pending and rejected fixes leave lastFixTime unchanged, so the dead zone
                        // keeps widening until a fix is accepted.
                        return;
                    } else {
                        // 连续两次都落在同一处（大于死区但互相一致），予以承认
                        pendingLocation = null;
                    }
                }
            }
        }

        lastLocation = filtered;
        lastFromGps = fromGps;
        lastFixTime = now;

        // Every accepted fix is stored through LocationUtils, even when the notification below is
        // throttled.
        LocationUtils.storeLocation(filtered.getLatitude(), filtered.getLongitude());

        String sourceLabel = describeProvider(fromGps);
        updateStatusIfChanged(sourceLabel);

        // 通知节流
        long currentElapsed = SystemClock.elapsedRealtime();
        // While previousLocation is null, before any notification has been sent, the throttle is
        // skipped.
        if (previousLocation != null) {
            long dt = currentElapsed - lastNotifyTime;
            double moved = distanceMeters(previousLocation, filtered);
            float currBearing = filtered.hasBearing() ? filtered.getBearing() : -1f;
            // Wraps the turn into 0 to 180 degrees: last 355 and current 5 give
            // ((-350)%360+540)%360-180 = 10; a missing bearing on either side gives 999.
            float diff = (currBearing >= 0 && lastBearing >= 0) ? Math.abs(((currBearing - lastBearing) % 360 + 540) % 360 - 180) : 999f;
            // Suppressed only when all three hold: under 2 s since the last notification, under 2
            // m moved and under 12 degrees turned.
            if (dt < 2000 && moved < 2.0 && diff < 12f) return;
        }

        previousLocation = new Location(filtered);
        lastBearing = filtered.hasBearing() ? filtered.getBearing() : -1f;
        lastNotifyTime = currentElapsed;

        for (LocationCallback listener : listeners) {
            // Each listener gets its own copy, and one that throws does not stop the rest; the
            // copy-on-write list iterates a snapshot, so a listener may remove itself here.
            try { listener.onLocation(new Location(filtered), fromGps, sourceLabel); }
            catch (Exception ignored) {}
        }
    }

    public static void removeListener(LocationCallback listener) {
        if (listener == null) return;
        listeners.remove(listener);
        // Shutdown happens only when the last listener leaves.
        if (!listeners.isEmpty()) return;

        running = false;
        if (handler != null) handler.removeCallbacks(timeoutRunnable);

        try {
            if (locationManager != null && gpsListener != null) locationManager.removeUpdates(gpsListener);
        } catch (Exception ignored) {}
        try {
            if (locationManager != null && networkListener != null) locationManager.removeUpdates(networkListener);
        } catch (Exception ignored) {}

        if (locationManager != null && gnssCallback != null) {
            try { locationManager.unregisterGnssStatusCallback(gnssCallback); }
            catch (Exception ignored) {}
            gnssCallback = null;
        }
        gpsListener = null;
        networkListener = null;
        // lastLocation, previousLocation and the satellite counts are kept, so a later start can
        // replay the last fix at once.
        lastGpsFixTime = 0;
        lastRequestTime = 0;
        pendingLocation = null;
    }

    public static void setStatus(String status) {
        // This text is passed to listeners that join while a fix exists.
        statusText = status;
        for (LocationCallback listener : listeners) {
            try { listener.getClass(); }
            catch (Exception ignored) {}
        }
    }

    public static void updateStatusIfChanged(String status) {
        // Compares with equals, so status must not be null.
        if (!status.equals(statusText)) setStatus(status);
    }

    public static String describeProvider(boolean fromGps) {
        // Example: 12 satellites with BeiDou seen give GPS+北斗·12星; network fixes always give
        // 网络+基站.
        if (!fromGps) return "网络+基站";
        StringBuilder sb = new StringBuilder("GPS");
        if (beidouCount > 0) sb.append("+北斗");
        if (satelliteCount > 0) sb.append("·").append(satelliteCount).append("星");
        return sb.toString();
    }

    public static double distanceMeters(Location a, Location b) {
        // distanceKm returns kilometres, scaled here to metres for the thresholds above.
        return LocationUtils.distanceKm(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()) * 1000;
    }
}
