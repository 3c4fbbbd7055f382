package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RouteMapFragment;
import com.tormedor.rider.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CoordConverter;
import unnamed.LocationTracker;
import unnamed.LocationUtils;
import unnamed.MultiRoleHolder;

/** Jobs 22–28: order detail (read, call, arrive, cancel/appeal, report) and the two maps, against the stand-in server. */
@Config(shadows = OrderDetailMapJobsTest.RecordingWebView.class)
public class OrderDetailMapJobsTest extends RiderTestBase {

    /** ShadowWebView keeps only the last script; this keeps every script the app hands the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> cb) {
            scripts.add(script);
            super.evaluateJavascript(script, cb);
        }
    }

    /** LocationTracker, the cached fix and the running list are static: each test starts without them. */
    @Before
    public void freshState() {
        LocationTracker.listeners.clear();
        LocationTracker.running = false;
        LocationTracker.lastLocation = LocationTracker.previousLocation = LocationTracker.pendingLocation = null;
        LocationTracker.lastFixTime = LocationTracker.lastNotifyTime = LocationTracker.lastGpsFixTime = 0;
        LocationUtils.hasCachedLocation = false;
        ((ArrayList<?>) MultiRoleHolder.getDefault().tertiary).clear();
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        loginAs("1001", 1);
        RetrofitClient.init(app());
    }

    // ----- helpers -----

    /** The order as the server hands it to the lists. */
    static RiderOrderBean fetch(String id) throws Exception {
        return RetrofitClient.getApiService().getOrderDetail(id).execute().body().getData();
    }

    static RiderOrderDetailActivity open(RiderOrderBean o) {
        Intent it = new Intent(app(), RiderOrderDetailActivity.class).putExtra("extra_order_data", o);
        return Robolectric.buildActivity(RiderOrderDetailActivity.class, it).setup().get();
    }

    static JsonObject seeded(String id) {
        return server.state.orderById.get(id);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(ms);
    }

    /** A GPS fix that the app, after its map-to-order conversion, reads as (lat,lng) in order coordinates. */
    static void gpsAt(double lat, double lng) {
        double[] wgs = CoordConverter.toMapCoords(lng, lat);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(wgs[1]);
        l.setLongitude(wgs[0]);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        // The tracker asks for GPS fixes at most once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> scripts(WebView w) {
        return ((RecordingWebView) Shadow.extract(w)).scripts;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static File picture(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}); }
        return f;
    }

    // ----- jobs -----

    @Test
    public void readOrderFromHomeList() throws Exception {
        JsonObject o = seeded("20005");
        JsonArray pics = new JsonArray();
        pics.add("/uploads/orders/20005/p1.jpg");
        o.add("pickupPhotos", pics);
        o.getAsJsonArray("goodsList").get(0).getAsJsonObject().addProperty("goodsImg", "https://images.example/g/fish.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_delivering);
        RecyclerView list = main.findViewById(R.id.rv_order_list);
        View[] row = {null};
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                Object[] tag = (Object[]) list.getChildAt(i).getTag();
                if (tag != null && "20005".equals(((RiderOrderBean) tag[0]).getOrderId())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        Intent it = nextStarted(main);
        assertEquals(RiderOrderDetailActivity.class.getName(), it.getComponent().getClassName());
        RiderOrderDetailActivity a = Robolectric.buildActivity(RiderOrderDetailActivity.class, it).setup().get();

        assertEquals("订单号：R20005", text(a, R.id.tv_order_no));
        assertTrue(text(a, R.id.tv_eta), text(a, R.id.tv_eta).matches("已超时 .+（承诺 35 分钟 · \\d\\d:\\d\\d 前应送达）"));
        assertEquals("老街面馆", text(a, R.id.tv_shop_name));
        assertEquals("文三路88号", text(a, R.id.tv_shop_address));
        assertEquals("王先生 13900000012", text(a, R.id.tv_user_name_phone));
        assertEquals("¥6.00（含下雨补贴 ¥1.50）", text(a, R.id.tv_delivery_fee));
        assertEquals("¥1.00", text(a, R.id.tv_service_fee));
        assertEquals("¥30.00", text(a, R.id.tv_pay_total));
        assertEquals("美团 7号", text(a, R.id.tv_source_badge));
        assertEquals("拍照送达", text(a, R.id.btn_order_action));
        RecyclerView goods = a.findViewById(R.id.rv_goods_list);
        assertEquals(1, goods.getAdapter().getItemCount());
        RecyclerView.ViewHolder h = goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(h, 0);
        assertEquals("酸菜鱼", ((TextView) h.itemView.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("¥30.00 × 1", ((TextView) h.itemView.findViewById(R.id.tv_price_count)).getText().toString());
        // The pickup photo row shows one thumbnail; tapping it opens the picture full screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.hs_pickup_photos).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hs_delivery_photos).getVisibility());
        LinearLayout row2 = a.findViewById(R.id.layout_pickup_photos);
        assertEquals(1, row2.getChildCount());
        row2.getChildAt(0).performClick();
        assertEquals("关闭", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void addressesAndPhonesHiddenSixHoursAfterCompletionAndMaskedBeforeAcceptance() throws Exception {
        seeded("20006").addProperty("completeTime", time(System.currentTimeMillis() - 5 * 3600000L));
        RiderOrderDetailActivity a = open(fetch("20006"));
        assertEquals("西溪花园3幢2单元501", text(a, R.id.tv_user_address));
        assertEquals("李女士 13900000011", text(a, R.id.tv_user_name_phone));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_call_user).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_map_container).getVisibility());
        // Six hours after completion: addresses, phone, call and navigation buttons and the map are hidden.
        seeded("20006").addProperty("completeTime", time(System.currentTimeMillis() - 6 * 3600000L - 60000L));
        RiderOrderDetailActivity b = open(fetch("20006"));
        assertEquals("地址已隐藏（完单满6小时）", text(b, R.id.tv_user_address));
        assertEquals("取货地址已隐藏（完单满6小时）", text(b, R.id.tv_shop_address));
        assertEquals("李女士 手机号已隐藏", text(b, R.id.tv_user_name_phone));
        for (int id : new int[]{R.id.btn_call_user, R.id.btn_call_shop, R.id.btn_nav_user, R.id.btn_nav_shop, R.id.fl_map_container})
            assertEquals(View.GONE, b.findViewById(id).getVisibility());
        // Not yet accepted: the number is masked and cannot be called.
        RiderOrderDetailActivity c = open(fetch("20001"));
        assertEquals("李女士 139****0011", text(c, R.id.tv_user_name_phone));
        assertEquals(View.GONE, c.findViewById(R.id.btn_call_user).getVisibility());
    }

    @Test
    public void callShopAndUser() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        click(a, R.id.btn_call_shop);
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88001003", dial.getDataString());
        click(a, R.id.btn_call_user);
        assertEquals("tel:13900000013", nextStarted(a).getDataString());
    }

    @Test
    public void markArrivedAtShop() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        assertEquals("我已到店", text(a, R.id.btn_arrive_store));
        click(a, R.id.btn_arrive_store);
        waitFor(() -> "已到店".equals(text(a, R.id.btn_arrive_store)));
        assertFalse(a.findViewById(R.id.btn_arrive_store).isEnabled());
        assertNotNull(seeded("20004").get("riderArriveStoreTime"));
    }

    @Test
    public void cancelAcceptedOrderWithPenalty() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        click(a, R.id.btn_cancel_order);
        AlertDialog d = latestAlert();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "订单已取消".equals(text(a, R.id.btn_order_action)));
        assertEquals("cancelled", seeded("20004").get("status").getAsString());
        assertEquals("订单已取消，扣除违约金¥10.00", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void appealCancellationWithFivePhotos() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20005"));
        click(a, R.id.btn_cancel_order);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // Three pictures are not enough: the picker opens again.
        ClipData three = ClipData.newRawUri("", Uri.fromFile(picture("a0.jpg")));
        for (int i = 1; i < 3; i++) three.addItem(new ClipData.Item(Uri.fromFile(picture("a" + i + ".jpg"))));
        Intent r3 = new Intent();
        r3.setClipData(three);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, r3);
        assertEquals("已选3/5张，请继续选择", toast());
        chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        ClipData five = ClipData.newRawUri("", Uri.fromFile(picture("b0.jpg")));
        for (int i = 1; i < 6; i++) five.addItem(new ClipData.Item(Uri.fromFile(picture("b" + i + ".jpg"))));
        Intent r5 = new Intent();
        r5.setClipData(five);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, r5);
        AlertDialog confirm = latestAlert();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("申诉已提交，平台审核中，审核通过可免除违约金", toast());
        List<Map<String, Object>> appeals = server.state.records.get("appeal");
        assertEquals(1, appeals.size());
        assertEquals(5, ((List<?>) appeals.get(0).get("images")).size());
        assertEquals("20005", appeals.get(0).get("orderId"));
    }

    /** Photos picked in several rounds add up to the five an appeal needs. */
    @Test
    public void appealPhotosAddUpOverSeveralPicks() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20005"));
        click(a, R.id.btn_cancel_order);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int round = 0; round < 2; round++) {
            Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
            ClipData picked = ClipData.newRawUri("", Uri.fromFile(picture("r" + round + "0.jpg")));
            for (int i = 1; i < 2 + round; i++) picked.addItem(new ClipData.Item(Uri.fromFile(picture("r" + round + i + ".jpg"))));
            Intent r = new Intent();
            r.setClipData(picked);
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, r);
        }
        assertEquals("已选择5张照片，确认提交申诉取消？\n平台将在24小时内审核。", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void reportSlowCookingWithSitePhoto() throws Exception {
        seeded("20004").addProperty("riderArriveStoreTime", String.valueOf(System.currentTimeMillis() - 4 * 60000L));
        RiderOrderDetailActivity a = open(fetch("20004"));
        gpsAt(30.2890, 120.1180);
        click(a, R.id.btn_report_problem);
        shadowOf(latestAlert()).clickOnItem(0);
        AlertDialog photo = latestAlert();
        assertEquals("附加现场照片", shadowOf(photo).getTitle().toString());
        shadowOf(photo).clickOnItem(0);
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        try (FileOutputStream out = new FileOutputStream(a.pendingPhotoFile)) { out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 9}); }
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        waitFor(() -> server.state.records.containsKey("report"));
        waitFor(() -> toast() != null && toast().startsWith("已上报：出餐慢"));
        Map<String, Object> r = server.state.records.get("report").get(0);
        assertEquals("slow_cooking", r.get("problemType"));
        assertTrue(String.valueOf(r.get("photo")).startsWith("/uploads/report/20004/"));
        assertEquals(30.2890, (Double) r.get("latitude"), 0.0002);
    }

    @Test
    public void reportNeedsArrivalWaitingTimeAndShopDistance() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        gpsAt(30.2890, 120.1180);
        click(a, R.id.btn_report_problem);
        shadowOf(latestAlert()).clickOnItem(0);
        assertEquals("请先点击“我已到店”，到店满3分钟后才能上报", toast());
        // Arrived two minutes ago (the detail's auto refresh brings it): shop closed needs one minute, slow cooking three.
        seeded("20004").addProperty("riderArriveStoreTime", String.valueOf(System.currentTimeMillis() - 120000L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "已到店".equals(text(a, R.id.btn_arrive_store)));
        click(a, R.id.btn_report_problem);
        shadowOf(latestAlert()).clickOnItem(1);
        assertEquals("附加现场照片", shadowOf(latestAlert()).getTitle().toString());
        latestAlert().dismiss();
        click(a, R.id.btn_report_problem_inline);
        shadowOf(latestAlert()).clickOnItem(0);
        assertTrue(toast(), toast().matches("到店满3分钟才能上报，还需[56]\\d秒"));
        // 300 m from the shop the report is refused (the fix is sent twice: one jump alone is held back as drift).
        gpsAt(30.2917, 120.1180);
        gpsAt(30.2917, 120.1180);
        click(a, R.id.btn_report_problem);
        shadowOf(latestAlert()).clickOnItem(2);
        assertTrue(toast(), toast().matches("距离商家约3\\d\\d米，需在100米内才能上报"));
    }

    @Test
    public void orderMapShowsMarkersRouteOverlaysAndRider() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        gpsAt(30.2800, 120.1200);
        WebView web = a.findViewById(R.id.wv_order_map);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        double[] shop = CoordConverter.toMapCoords(120.1180, 30.2890), user = CoordConverter.toMapCoords(120.1230, 30.2660);
        assertTrue(page.data.contains("L.marker([" + shop[1] + "," + shop[0] + "],{icon:pickIcon})"));
        assertTrue(page.data.contains("L.marker([" + user[1] + "," + user[0] + "],{icon:deliverIcon})"));
        assertTrue(page.data.contains("城西便利店") && page.data.contains("赵同学"));
        shadowOf(web).getWebViewClient().onPageFinished(web, page.baseUrl);
        List<String> js = scripts(web);
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("setRoadRoute([[[") && x.contains("]],[[")));
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("addCustomRouteLine(") && x.contains("西溪花园近路"))
                && js.stream().anyMatch(x -> x.startsWith("addBuildingMarker(")) && js.stream().anyMatch(x -> x.startsWith("addZonePolygon(")));
        assertEquals(3, js.stream().filter(x -> x.startsWith("addBuildingMarker(")).count());
        assertTrue(js.stream().anyMatch(x -> x.startsWith("addZonePolygon([[") && x.contains("文三路站配送区")));
        gpsAt(30.28025, 120.1200);
        double[] me = CoordConverter.toMapCoords(120.1200, 30.28025);
        String[] at = js.stream().filter(x -> x.startsWith("updateRiderLocation(")).reduce((x, y) -> y).get()
                .replaceAll("[^0-9.,]", "").split(",");
        assertEquals(me[1], Double.parseDouble(at[0]), 1e-5);
        assertEquals(me[0], Double.parseDouble(at[1]), 1e-5);
    }

    @Test
    public void roadRoutesAreReusedFromTheCache() throws Exception {
        RiderOrderDetailActivity a = open(fetch("20004"));
        gpsAt(30.2800, 120.1200);
        WebView web = a.findViewById(R.id.wv_order_map);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        List<String> js = scripts(web);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("setRoadRoute(") && x.contains("]],[[")));
        // Loaded again: both legs (rider→shop, shop→user) come from the cache, drawn at once without a request.
        js.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertTrue(js.stream().anyMatch(x -> x.startsWith("setRoadRoute(") && x.contains("]],[[")));
        // The rider moved: only shop→user is cached; the new rider leg is fetched and then both are drawn.
        gpsAt(30.28025, 120.1200);
        js.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        assertTrue(js.stream().anyMatch(x -> x.startsWith("setRoadRoute([[[") && !x.contains("]],[[")));
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("setRoadRoute(") && x.contains("]],[[")));
    }

    @Test
    public void routeMapTabShowsAllOrdersByDistance() throws Exception {
        ((ArrayList<?>) MultiRoleHolder.getDefault().tertiary).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ArrayList<?>) MultiRoleHolder.getDefault().tertiary).size() > 0);
        main.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RouteMapFragment f = (RouteMapFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        WebView web = f.webView;
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        gpsAt(30.2889, 120.1181);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        List<String> js = scripts(web);
        TextView info = f.getView().findViewById(R.id.tv_route_info);
        assertTrue(info.getText().toString(), info.getText().toString().matches("共\\d+单 · 预计\\d+\\.\\d公里"));
        assertEquals("20004", f.orders.get(0).getOrderId());
        double[] shop = CoordConverter.toMapCoords(120.1180, 30.2890);
        assertTrue(js.stream().anyMatch(x -> x.equals("addPickMarker(" + shop[1] + "," + shop[0] + ",'取货-城西便利店')")));
        assertTrue(js.stream().anyMatch(x -> x.startsWith("addDeliverMarker(") && x.contains(",'1','送货-赵同学')")));
        assertTrue(js.stream().anyMatch(x -> x.startsWith("setFallbackRoute([[")));
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("setRoadRoute([[[")));
        waitFor(() -> js.stream().anyMatch(x -> x.startsWith("addBuildingMarker(")) && js.stream().anyMatch(x -> x.startsWith("addZonePolygon("))
                && js.stream().anyMatch(x -> x.startsWith("addCustomRouteLine(")));
        // Locate me from the page: the map centres on the rider.
        ((unnamed.LocateBridge) shadowOf(web).getJavascriptInterface("AndroidLocate")).locate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast(), toast().startsWith("已回到骑手位置"));
        assertTrue(js.stream().anyMatch(x -> x.startsWith("centerOnRider(")));
    }

    /** First start without the location permission: once it is granted, the route map locates when its tab opens. */
    @Test
    public void routeMapLocatesOnceThePermissionIsGranted() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf((android.app.Application) app()).denyPermissions(perms);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RouteMapFragment f = (RouteMapFragment) c.get().getSupportFragmentManager().findFragmentByTag("f1");
        assertNull(f.locationCallback);
        shadowOf((android.app.Application) app()).grantPermissions(perms);
        c.pause().resume();
        c.get().viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(f.locationCallback);
    }
}
