/*
 * Drives a delivery map screen: a WebView page draws the rider, order markers and routes, and this
 * fragment feeds it through evaluateJavascript calls while a bottom sheet lists the orders.
 * Location fixes reach onLocationUpdate, which sets position and heading, saves the position,
 * moves the map in follow mode and then calls refreshOrders. refreshOrders sorts the orders that
 * have full coordinates by distance, fills the list and summary, pushes markers and a
 * straight-line route, and passes pickup and drop-off legs to requestRoadRoutes. requestRoadRoutes
 * draws cached road paths at once and asks the backend for the rest. Position, heading and the
 * route cache live in public fields shared with the helper objects built with this fragment.
 * Locating starts once the location permission is granted, and onDestroyView releases the
 * listeners and the WebView.
 */
package com.tormedor.rider.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tormedor.rider.R;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.CompassListener;
import unnamed.CoordConverter;
import unnamed.DelayedCallbackTask;
import unnamed.DistanceComparator;
import unnamed.LayoutChangeListener;
import unnamed.LocateBridge;
import unnamed.RiderLocationListener;
import unnamed.LocationTracker;
import unnamed.LocationUtils;
import unnamed.ConsoleChromeClient;
import unnamed.RouterWebViewClient;
import unnamed.OrderAdapter;
import unnamed.MultiRoleHolder;
import unnamed.ResponseCallback;

/**
 * 地图配送 Fragment
 *
 *   - 地图渲染：WebView，标记与路线通过 JS 推送
 *   - 道路路由：getRoute 请求各段道路路径，结果缓存
 *   - 订单：OrderAdapter + 按距离排序
 */
public class RouteMapFragment extends BaseFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; every JS push checks it for null first.
     */
    public WebView webView;
    public RecyclerView orderList;

    // 当前位置
    public double lat = 26.5912;
    /**
     * Starts non-zero, so currentLatLng returns these values until a fix or other code sets one of
     * them to zero.
     */
    public double lng = 104.833;

    // 当前朝向（度）
    public float bearing = 0f;

    // 上次用于计算移动方向的位置
    public double lastLat = Double.NaN;
    /**
     * NaN means no anchor point yet. The anchor moves only after a shift of more than 5 m, so slow
     * drift adds up against a fixed point and is not lost in small steps.
     */
    public double lastLng = Double.NaN;

    // 底部订单列表
    public OrderAdapter orderAdapter;
    /**
     * Replaced by the sorted list of valid orders on each refreshOrders call that finds any; the
     * total distance and marker loops read it.
     */
    public ArrayList<RiderOrderBean> orders = new ArrayList<>();

    public TextView locationText;
    public TextView routeInfoText;

    // 道路路由缓存（key→路径点[lat,lng][]）
    public final HashMap<String, List<List<Double>>> routeCache = new HashMap<>();
    /**
     * Keyed like routeCache. A path counts only while its time is within ROUTE_CACHE_TTL, and
     * requestRoadRoutes reads both maps under the routeCache lock.
     */
    public final HashMap<String, Long> routeCacheTime = new HashMap<>();

    // 定位回调
    public RiderLocationListener locationCallback;
    // 地图页已加载完成（RouterWebViewClient 置位）
    public boolean mapLoaded = false;
    /**
     * Cache hits are judged against this age in milliseconds, so a 120 001 ms old entry is
     * requested again.
     */
    private static final long ROUTE_CACHE_TTL = 120_000; // 路由缓存2分钟

    // 指南针传感器
    public SensorManager sensorManager;
    public Sensor compassSensor;
    /**
     * Built once with this fragment, so startCompass and onDestroyView register and unregister the
     * same object.
     */
    public final CompassListener sensorListener = new CompassListener(this);

    // ======== 跟随模式 ========
    public boolean followRider = false;
    public boolean firstFix = true;        // 首次定位
    /**
     * Both flags are read and cleared by the next onLocationUpdate, which sends their OR to
     * followRider in the page as a full-update flag.
     */
    public boolean forceUpdate = false;    // 下次定位时强制全量更新

    /**
     * Used only when a fix gives no usable GPS bearing, so fast GPS movement still overrides the
     * held value.
     */
    public boolean holdBearing = false;    // 为 true 时朝向固定为 heldBearing
    public float heldBearing = 0;
    public float speed = 0;        // 当前速度（m/s）

    /**
     * Zero means no GPS fix yet, which lets network fixes through.
     */
    public long lastGpsTime = 0;        // 上次收到 GPS 的时刻，其后 20 秒内忽略非 GPS 定位

    // 朝向推送节流
    public long lastBearingPush = 0;      // 上次推送时间
    /**
     * onLocationUpdate also writes the location bearing here, so later compass pushes are measured
     * against the bearing the map last received.
     */
    public float lastSentBearing = -999; // 上次推送的方向角

    // 推送朝向：至少间隔 250ms，且变化不小于 4 度
    public static void pushBearing(RouteMapFragment t, float bearingDeg) {
        if (!t.followRider || t.webView == null) return;
        long now = System.currentTimeMillis();
        if (now - t.lastBearingPush < 250) return;
        // Wraps the difference into -180..180 before taking its size, so 350 to 10 counts as 20
        // degrees: -340 % 360 is -340, plus 540 is 200, % 360 is 200, minus 180 is 20.
        float diff = Math.abs(((bearingDeg - t.lastSentBearing) % 360 + 540) % 360 - 180);
        if (diff < 4f) return;
        // Time and angle are stored only when a push goes out, so skipped values never become the
        // baseline.
        t.lastBearingPush = now;
        t.lastSentBearing = bearingDeg;
        t.webView.evaluateJavascript("updateRiderBearing(" + bearingDeg + ")", null);
    }

    // 用已有位置立即刷新一次，并重新请求定位
    public static void refreshLocation(RouteMapFragment t) {
        // Works on a copy of the tracker's shared last location. Without a stored fix it skips the
        // immediate refresh and only requests a new one.
        Location loc = LocationTracker.lastLocation == null ? null : new Location(LocationTracker.lastLocation);
        if (loc != null) {
            String status = LocationTracker.statusText;
            // The fix is treated as GPS when the tracker's status text starts with "GPS", which
            // also sets or checks the 20 s GPS window in onLocationUpdate.
            t.onLocationUpdate(loc, status.startsWith("GPS"), status);
        }
        // requireContext throws when the fragment is detached, hence the check before the request.
        if (t.isAdded()) {
            LocationTracker.requestLocation(t.requireContext(), new RiderLocationListener(t, 2));
        }
    }

    // 当前位置：依次取当前坐标、缓存坐标、最后一次定位
    public static double[] currentLatLng(RouteMapFragment t) {
        // A zero in either coordinate is taken as unset, so a real position on the equator or
        // prime meridian falls through to the fallbacks.
        if (t.lat != 0 && t.lng != 0) {
            return new double[]{t.lat, t.lng};
        }
        try {
            if (LocationUtils.hasCachedLocation) {
                double cachedLat = LocationUtils.cachedLat;
                double cachedLng = LocationUtils.cachedLng;
                if (cachedLat != 0 && cachedLng != 0) {
                    // A usable cached point is written back into lat and lng, so later calls take
                    // the first branch.
                    t.lat = cachedLat;
                    t.lng = cachedLng;
                    return new double[]{cachedLat, cachedLng};
                }
            }
        } catch (Exception ignored) {
        }
        // The tracker fallback is returned without being stored. Null means none of the three
        // sources had a position.
        Location loc = LocationTracker.lastLocation == null ? null : new Location(LocationTracker.lastLocation);
        if (loc != null) {
            return new double[]{loc.getLatitude(), loc.getLongitude()};
        }
        return null;
    }

    // 两点间球面距离（公里）
    public static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine central angle times 12742 km, twice the mean Earth radius of 6371 km, gives
        // the great-circle distance in kilometres.
        return Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 12742.0;
    }

    // 转义 JS 单/双引号字符串中的特殊字符
    public static String escapeJs(String s) {
        if (s == null) {
            return "";
        }
        // Backslashes are escaped first so the backslashes added for quotes are not doubled. Null
        // gives an empty string.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    // 格式化坐标为 5 位小数，作为路由缓存的 key
    public static String formatCoords(double[] seg) {
        // Rounds to 5 decimals, so legs whose ends differ by less than about a metre share one
        // cache key and one cached path.
        return String.format("%.5f,%.5f,%.5f,%.5f", seg[0], seg[1], seg[2], seg[3]);
    }

    // 把 [lng, lat] 点列表转换为地图坐标后拼成 JS 数组 [[lat,lng],...]
    public static String toJsLatLngArray(List points) {
        StringBuilder sb = new StringBuilder("[");
        if (points != null) {
            boolean first = true;
            for (List p : (List<List>) points) {
                if (p != null && p.size() >= 2 && p.get(0) != null && p.get(1) != null) {
                    double[] c = CoordConverter.toMapCoords((Double) p.get(0), (Double) p.get(1));
                    if (!first) {
                        sb.append(",");
                    }
                    // Index 1 of the converted pair is written first, matching the [lng, lat]
                    // order in which the converter is fed.
                    sb.append("[").append(c[1]).append(",").append(c[0]).append("]");
                    first = false;
                }
            }
        }
        return sb.append("]").toString();
    }

    // 指南针传感器（不支持则静默，地图不旋转）
    public final void startCompass() {
        try {
            sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) return;
            compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            // Falls back to the older orientation sensor when no rotation vector sensor exists.
            // With neither, no listener is registered and the map keeps the location-based
            // heading.
            if (compassSensor == null) compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (compassSensor != null) {
                sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始定位
    public final void startLocating() {
        try {
            if (LocationUtils.hasCachedLocation) {
                lat = LocationUtils.cachedLat;
                lng = LocationUtils.cachedLng;
                // A cached non-zero point counts as the first fix, so the next location update is
                // not flagged as a full update unless forceUpdate is set.
                if (lat != 0 && lng != 0) firstFix = false;
            }
            // 注册监听器
            if (locationCallback == null) {
                // Reuses one listener across calls, so the same object is added again, and
                // onDestroyView can remove it by reference.
                locationCallback = new RiderLocationListener(this, 3);
            }
            LocationTracker.addListener(requireContext(), locationCallback);
            // 启动指南针
            startCompass();
            if (locationText != null) locationText.setText("定位中...");
        } catch (Exception e) {
            e.printStackTrace();
            if (locationText != null) locationText.setText("⚠️ 定位初始化失败");
        }
    }

    // 拉取建筑数据
    public final void loadBuildings() {
        try {
            // Only errors thrown while building or queuing the call are swallowed here. The reply
            // goes to the ResponseCallback given this fragment.
            RetrofitClient.getApiService().getBuildings().enqueue(new ResponseCallback(this, 1));
        } catch (Exception ignored) {
        }
    }

    // 拉取自定义路线
    public final void loadCustomRoutes() {
        try {
            RetrofitClient.getApiService().getCustomRoutes().enqueue(new ResponseCallback(this, 3));
        } catch (Exception ignored) {
        }
    }

    // 拉取区域数据
    public final void loadZones() {
        try {
            RetrofitClient.getApiService().getZones().enqueue(new ResponseCallback(this, 2));
        } catch (Exception ignored) {
        }
    }

    // 位置更新回调
    public final void onLocationUpdate(Location loc, boolean isGps, String modeLabel) {
        double Lat = loc.getLatitude();
        double Lng = loc.getLongitude();
        // This local speed shadows the field until it is copied into this.speed below.
        float speed = loc.hasSpeed() ? loc.getSpeed() : 0;
        float gpsBearing = loc.hasBearing() ? loc.getBearing() : -1;
        long now = System.currentTimeMillis();
        if (isGps) {
            lastGpsTime = now;
        } else {
            // Network fixes that arrive within 20 s of the last GPS fix are dropped before any
            // state changes, so a coarse fix cannot pull the rider away from a recent GPS point.
            if (lastGpsTime > 0 && now - lastGpsTime < 20_000) return;
        }
        this.speed = speed;
        this.lat = Lat;
        this.lng = Lng;
        // 速度大于 2.5m/s 且有 GPS bearing 时直接使用
        if (speed > 2.5f && gpsBearing >= 0) {
            bearing = (gpsBearing + 360f) % 360f;
        } else if (holdBearing) {
            bearing = heldBearing;
        } else {
            // 移动超过 0.005km（5m）时按两点方位计算朝向
            double moveDist = Double.isNaN(lastLat) ? 0 : haversine(lastLat, lastLng, Lat, Lng);
            // Heading is recomputed only after more than 5 m from the anchor. Smaller moves keep
            // the previous bearing, and so does the first fix, because moveDist is 0 when lastLat
            // is NaN.
            if (moveDist > 0.005) {
                double dLng = Math.toRadians(Lng - lastLng);
                double y = Math.sin(dLng) * Math.cos(Math.toRadians(Lat));
                double x = Math.cos(Math.toRadians(lastLat)) * Math.sin(Math.toRadians(Lat))
                           - Math.sin(Math.toRadians(lastLat)) * Math.cos(Math.toRadians(Lat)) * Math.cos(dLng);
                // Initial great-circle bearing from the anchor to the new point, normalised to
                // 0..360 so due west gives 270, not -90.
                bearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
            }
        }
        // Moves the anchor on the first fix or after a move of more than 5 m, matching the
        // threshold used for heading.
        if (Double.isNaN(lastLat) || haversine(lastLat, lastLng, Lat, Lng) > 0.005) {
            lastLat = Lat;
            lastLng = Lng;
        }
        //  firstFix || forceUpdate 时通知 JS 全量更新
        boolean gpsChanged = firstFix || forceUpdate;
        firstFix = false;
        forceUpdate = false;
        lastSentBearing = bearing;
        // Saved each time, so LocationUtils has a cached point for later startLocating and
        // currentLatLng calls.
        LocationUtils.saveLocation(Lat, Lng);

        if (locationText != null) {
            // Shows the tracker's mode label when there is one, otherwise the coordinates to 4
            // decimals.
            String label = (modeLabel != null && !modeLabel.isEmpty()) ? modeLabel :
                           String.format("%.4f, %.4f", Lat, Lng);
            locationText.setText("📍 " + label);
        }

        if (followRider && webView != null) {
            webView.evaluateJavascript(
                "followRider(" + Lat + "," + Lng + "," + gpsChanged + "," + bearing + ")", null);
        }

        // Each accepted fix re-sorts orders and, in follow mode, rebuilds markers and routes.
        refreshOrders();
    }

    // 把道路路径推送给 JS
    public final void drawRoadRoute(ArrayList<List<List<Double>>> segments) {
        // segments must not be null. Each inner point is written in stored order as [p0,p1], so
        // road paths are expected already in the page's point order. An empty list sends "[]".
        if (webView == null) return;
        StringBuilder js = new StringBuilder("[");
        for (int s = 0; s < segments.size(); s++) {
            List<List<Double>> seg = segments.get(s);
            js.append("[");
            for (int i = 0; i < seg.size(); i++) {
                List<Double> p = seg.get(i);
                js.append("[").append(p.get(0)).append(",").append(p.get(1)).append("]");
                if (i < seg.size() - 1) js.append(",");
            }
            js.append("]");
            if (s < segments.size() - 1) js.append(",");
        }
        js.append("]");
        String base = "setRoadRoute";
        webView.evaluateJavascript(base + "(" + js + ")", null);
    }

    // 订单刷新（距离排序 + 地图标记 + 直线兜底路线 + 道路路由）
    public final void refreshOrders() {
        // 1. 过滤坐标完整的订单
        ArrayList<RiderOrderBean> valid = new ArrayList<>();
        // Orders come from the shared holder, not from the orders field. Any order with a null
        // shop or user coordinate is left out of the list, markers and routes.
        for (RiderOrderBean o : (ArrayList<RiderOrderBean>) MultiRoleHolder.getDefault().tertiary) {
            if (o.getShopLat() != null && o.getShopLng() != null
                    && o.getUserLat() != null && o.getUserLng() != null) {
                valid.add(o);
            }
        }

        if (valid.isEmpty()) {
            if (routeInfoText != null) routeInfoText.setText("暂无配送订单");
            // orderAdapter is created in onCreateView, so this method needs the view to exist
            // before a location update or resume calls it.
            orderAdapter.setData(new ArrayList<>());
            // 清空地图上的标记和路线
            if (followRider && webView != null) {
                webView.evaluateJavascript("clearMarkers()", null);
            }
            return;
        }

        // 2. 按距离排序（骑手当前位置 → 最近订单 → 最近订单...）
        double[] pos = CoordConverter.fromMapCoords(lng, lat);
        double curLat = pos[1], curLng = pos[0];
        // DistanceComparator gets the rider's current position as its starting point.
        Collections.sort(valid, new DistanceComparator(this, curLat, curLng));

        this.orders = valid;
        orderAdapter.setData(valid);

        // 3. 更新统计（直线距离累计）
        if (routeInfoText != null) {
            // Chains rider to shop 1, shop 1 to customer 1, customer 1 to shop 2, and so on. One
            // order with its shop 1 km away and its customer 2 km beyond gives "共1单 · 预计3.0公里".
            double totalDist = 0;
            double ptLat = curLat, ptLng = curLng;
            for (RiderOrderBean o : orders) {
                totalDist += haversine(ptLat, ptLng, o.getShopLat(), o.getShopLng());
                totalDist += haversine(o.getShopLat(), o.getShopLng(), o.getUserLat(), o.getUserLng());
                ptLat = o.getUserLat();
                ptLng = o.getUserLng();
            }
            routeInfoText.setText(String.format("共%d单 · 预计%.1f公里", orders.size(), totalDist));
        }

        // 4. 推送所有订单的地图标记到 JS
        if (followRider && webView != null) {
            // 先清理旧标记
            webView.evaluateJavascript("clearMarkers()", null);

            // 所有节点坐标，用于直线兜底路线
            double myLat = lat, myLng = lng;
            // The fallback line starts at the rider's map position and then adds each order's shop
            // and customer in map coordinates.
            StringBuilder allPt = new StringBuilder("[[");
            allPt.append(myLat).append(",").append(myLng).append("]");

            // 需要请求道路路径的各段 [fromLat, fromLng, toLat, toLng]
            ArrayList<double[]> segCache = new ArrayList<>();

            // Drop-off markers are labelled from 1 in sorted order.
            int idx = 1;
            // Legs start from the rider's converted position and then chain from each customer to
            // the next shop.
            double pLat = curLat, pLng = curLng;
            for (int i = 0; i < orders.size(); i++) {
                RiderOrderBean o = orders.get(i);
                // 订单坐标 → 地图坐标
                double[] shop = CoordConverter.toMapCoords(o.getShopLng(), o.getShopLat());
                double[] user = CoordConverter.toMapCoords(o.getUserLng(), o.getUserLat());
                double shopLat = shop[1], shopLng = shop[0];
                double deliverLat = user[1], deliverLng = user[0];

                // 取货点标记
                String shopName = o.getShopName() != null ? o.getShopName() : "取货点";
                webView.evaluateJavascript(
                    "addPickMarker(" + shopLat + "," + shopLng + ",'" + escapeJs("取货-" + shopName) + "')", null);
                allPt.append(",[").append(shopLat).append(",").append(shopLng).append("],[");
                // Leg endpoints use the order's own coordinates, not the converted marker ones, so
                // n orders give 2n legs.
                segCache.add(new double[]{pLat, pLng, o.getShopLat().doubleValue(), o.getShopLng().doubleValue()});

                // 送货点标记
                double toShopLat = o.getShopLat(), toShopLng = o.getShopLng();
                String userName = o.getUserName() != null ? o.getUserName() : "送货点";
                webView.evaluateJavascript(
                    "addDeliverMarker(" + deliverLat + "," + deliverLng + ",'" + idx + "','"
                        + escapeJs("送货-" + userName) + "')", null);
                allPt.append(deliverLat).append(",").append(deliverLng).append("]");
                segCache.add(new double[]{toShopLat, toShopLng, o.getUserLat().doubleValue(), o.getUserLng().doubleValue()});

                pLat = o.getUserLat();
                pLng = o.getUserLng();
                idx++;
            }

            // 先画直线兜底路线
            allPt.append("]");
            // The straight-line route goes out before any road path, so the map shows a route even
            // when road requests fail.
            webView.evaluateJavascript("setFallbackRoute(" + allPt.toString() + ")", null);

            // 5. 请求各段道路路径
            requestRoadRoutes(segCache);
        }
    }

    // 请求所有段的道路路由（缓存命中直接用，未命中请求后端）
    private void requestRoadRoutes(ArrayList<double[]> segments) {
        // Checked again because this is where the backend is called and cached paths are drawn.
        if (!followRider || webView == null) return;
        if (segments.isEmpty()) return;

        ArrayList<List<List<Double>>> accum = new ArrayList<>();
        ArrayList<double[]> missed = new ArrayList<>();

        //  先收集缓存中的道路路径
        synchronized (routeCache) {
            for (double[] seg : segments) {
                String key = formatCoords(seg);
                Long cachedTime = routeCacheTime.get(key);
                List<List<Double>> cachedPath = routeCache.get(key);
                if (cachedTime != null
                    && System.currentTimeMillis() - cachedTime <= ROUTE_CACHE_TTL
                    && cachedPath != null) {
                    // Cached paths are gathered in leg order but only for hits, so with a miss in
                    // the middle the drawn paths are not contiguous.
                    accum.add(cachedPath);
                } else {
                    missed.add(seg);
                }
            }
        }

        // 先把缓存中的道路段画上去
        if (!accum.isEmpty()) {
            // The copy is what gets drawn, while accum itself goes on to the request callbacks
            // below.
            ArrayList<List<List<Double>>> snapshot = new ArrayList<>(accum);
            drawRoadRoute(snapshot);
        }

        // 为未缓存段请求道路路径
        for (double[] seg : missed) {
            // seg: [fromLat, fromLng, toLat, toLng]；getRoute 参数为 fromLng, fromLat, toLng, toLat
            try {
                // Coordinates are reordered to longitude before latitude for each end. Each
                // request gets this leg and the shared accum list, and a failure to queue one
                // request does not stop the others.
                RetrofitClient.getApiService().getRoute(seg[1], seg[0], seg[3], seg[2])
                    .enqueue(new MultiRoleHolder(this, seg, accum, 28));
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,  ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_route_map, container, false);

        webView = root.findViewById(R.id.mapView);
        orderList = root.findViewById(R.id.rvRouteOrder);
        locationText = root.findViewById(R.id.tv_location);
        routeInfoText = root.findViewById(R.id.tv_route_info);

        // WebView 设置（JS + DOM 存储 + 允许混合内容）
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access is on for file URLs, but universal access from them stays off, so local
        // pages cannot read other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new ConsoleChromeClient(1));
        webView.setWebViewClient(new RouterWebViewClient(3, this));

        // 布局变化时或 300ms 后执行初始化
        boolean[] initDone = {false};
        Runnable delayedInit = new DelayedCallbackTask(this, 12, initDone);
        webView.addOnLayoutChangeListener(new LayoutChangeListener(this, initDone, delayedInit, 1));
        // Fallback trigger in case no layout change arrives within 300 ms.
        webView.postDelayed(delayedInit, 300); // 300ms 后兜底执行

        // JS Bridge
        webView.addJavascriptInterface(new LocateBridge(this), "AndroidLocate");

        // 订单列表
        orderList.setLayoutManager(new LinearLayoutManager(requireContext()));
        orderAdapter = new OrderAdapter(requireContext());
        orderAdapter.mapMode = true;
        orderAdapter.listener = new ResponseCallback(this, 0);
        orderList.setAdapter(orderAdapter);

        // 底部抽屉（peek 高度为屏幕高度的 55%）
        View sheet = root.findViewById(R.id.bottomSheet);
        if (sheet != null) {
            BottomSheetBehavior<View> sheetBeh = BottomSheetBehavior.from(sheet);
            // Peek height is 55% of the screen height, so a 2400 px tall screen gives 1320 px.
            int peekPx = (int) (getResources().getDisplayMetrics().heightPixels * 0.55f);
            sheetBeh.setPeekHeight(peekPx, false);
            // With fit-to-contents off, the sheet can also rest at the 0.6 half-expanded ratio set
            // next.
            sheetBeh.setFitToContents(false);
            sheetBeh.setHalfExpandedRatio(0.6f);
            sheetBeh.setHideable(false);
            sheetBeh.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // 未授予定位权限时先申请，否则直接开始定位
        if (LocationUtils.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            LocationUtils.requestPermissions(requireActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                }, 1001);
            return root;
        }

        startLocating();
        return root;
    }

    //  释放定位监听、传感器和 WebView
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (locationCallback != null) {
            LocationTracker.removeListener(locationCallback);
            // Nulled so onResume sees no listener and starts locating again if the view is
            // recreated.
            locationCallback = null;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(sensorListener);
            } catch (Exception ignored) {}
        }
        if (webView != null) {
            webView.destroy();
            // Nulled after destroy so every JS push, guarded by a null check, stops for the rest
            // of the fragment's life.
            webView = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the WebView is paused here. The location listener and the compass listener stay
        // registered until onDestroyView.
        if (webView != null) webView.onPause();

    }

    //  权限结果处理
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code used in onCreateView. On denial the fragment shows a message
        // and does not retry.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            } else {
                if (locationText != null) locationText.setText("定位权限被拒绝");
                Toast.makeText(requireContext(), "请在设置中允许定位权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
        // The permission asked for in onCreateView is answered to the activity, so locating
        // starts here once it has been granted.
        if (locationCallback == null && LocationUtils.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            startLocating();
        }
        // Each resume re-sorts orders and fetches buildings, zones and custom routes again.
        refreshOrders();
        loadBuildings();
        loadZones();
        loadCustomRoutes();
    }
}
