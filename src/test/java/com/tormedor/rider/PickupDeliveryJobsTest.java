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
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormedor.rider.activity.DeliveryCameraActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import unnamed.CoordConverter;
import unnamed.LocationTracker;
import unnamed.PrefsUtil;

/** Pickup and delivery from the home list: arrival check, photos, help orders, finish codes, pending uploads. */
@Config(shadows = PickupDeliveryJobsTest.JpegCamera.class)
public class PickupDeliveryJobsTest extends RiderTestBase {
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
    static final double[] SHOP1 = {30.2780, 120.1300}, SHOP3 = {30.2890, 120.1180}, USER2 = {30.2700, 120.1350}, USER4 = {30.2860, 120.1420};

    /** The device's Camera1 answers takePicture with the test's JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (jpeg != null) jpeg.onPictureTaken(JPEG.clone(), null);
        }
    }

    /** A device whose camera service refuses Camera1. */
    @Implements(Camera.class)
    public static class BrokenCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    MainActivity main;
    RiderHomeFragment home;

    @Before
    public void setUp() {
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationTracker.running = false;
        LocationTracker.listeners.clear();
        LocationTracker.lastLocation = LocationTracker.previousLocation = LocationTracker.pendingLocation = null;
        LocationTracker.lastGpsFixTime = LocationTracker.lastFixTime = LocationTracker.lastNotifyTime = 0;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        loginAs("1001", 1);
    }

    /** The device's GPS fix at a map (GCJ-02) point, given in WGS-84 as the device reports it. */
    static Location fix;

    static void deviceAt(double lat, double lng) {
        double wLat = lat, wLng = lng;
        for (int i = 0; i < 3; i++) {
            double[] g = CoordConverter.fromMapCoords(wLng, wLat);
            wLng += lng - g[0];
            wLat += lat - g[1];
        }
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(wLat);
        l.setLongitude(wLng);
        l.setAccuracy(8);
        fix = l;
        sendFix();
    }

    static void sendFix() {
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(new Location(fix));
    }

    void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (RiderHomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        sendFix();
        waitFor(() -> home.getLastLocation() != null);
    }

    /** The list row of an order on a home tab. */
    ViewGroup row(String orderNo, int tab) {
        click(main, tab);
        RecyclerView rv = main.findViewById(R.id.rv_order_list);
        ViewGroup[] r = new ViewGroup[1];
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 8000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rv.getChildAt(i);
                if (((TextView) row.getChildAt(0)).getText().toString().endsWith("#" + orderNo)) r[0] = row;
            }
            return r[0] != null;
        });
        return r[0];
    }

    /** The list button of an order on a home tab. */
    Button button(String orderNo, int tab) {
        ViewGroup r = row(orderNo, tab);
        return (Button) r.getChildAt(r.getChildCount() - 1);
    }

    /** Opens the order's detail screen from its home list row. */
    RiderOrderDetailActivity detail(String orderNo, int tab) {
        press(row(orderNo, tab));
        RiderOrderDetailActivity d = Robolectric.buildActivity(RiderOrderDetailActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> d.getRiderCoords() != null);
        return d;
    }

    static void press(View v) {
        v.performClick();
        waitFor(() -> true);
    }

    /** The newest showing app dialog with that title (a cancel notice may pop up over the list meanwhile). */
    static AlertDialog dialog(String title) {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) shown.get(i)).getTitle())))
                return (AlertDialog) shown.get(i);
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog d : shown) sb.append(d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : d).append(d.isShowing()).append("; ");
        throw new AssertionError("no dialog " + title + " in " + sb + " toast " + ShadowToast.getTextOfLatestToast());
    }

    static void answer(AlertDialog d, String input, int which) {
        if (input != null) ((EditText) shadowOf(d).getView()).setText(input);
        press(d.getButton(which));
    }

    static JsonObject order(String id) {
        return server.state.orderById.get(id);
    }

    static String status(String id) {
        synchronized (server) { return order(id).get("status").getAsString(); }
    }

    static int photos(String id, String key) {
        synchronized (server) { return order(id).has(key) ? order(id).getAsJsonArray(key).size() : 0; }
    }

    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the camera screen the app started, takes two photos with Camera1 and confirms; returns the result. */
    Intent takeTwoPhotos(Intent camIntent) {
        assertEquals(DeliveryCameraActivity.class.getName(), camIntent.getComponent().getClassName());
        DeliveryCameraActivity cam = Robolectric.buildActivity(DeliveryCameraActivity.class, camIntent).setup().get();
        cam.onSurfaceTextureAvailable(null, 1080, 1440);
        assertNotNull(cam.camera);
        for (int slot = 0; slot < 2; slot++) {
            click(cam, R.id.btn_capture);
            int s = slot;
            waitFor(() -> cam.hasPhoto(s));
        }
        assertEquals(View.VISIBLE, cam.findViewById(R.id.btn_confirm).getVisibility());
        click(cam, R.id.btn_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        return shadowOf(cam).getResultIntent();
    }

    // ===== jobs =====

    @Test
    public void pickUpWithTwoCameraPhotos() {
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        Button b = button("R20004", R.id.tab_pick_goods);
        assertEquals("拍照取货", b.getText().toString());
        press(b);
        Intent camIntent = nextStarted(main);
        assertEquals("pickupG", camIntent.getStringExtra("extra_photo_type"));
        shadowOf(main).receiveResult(camIntent, Activity.RESULT_OK, takeTwoPhotos(camIntent));
        waitFor(() -> "delivering".equals(status("20004")));
        assertEquals(2, photos("20004", "pickupPhotos"));
        toast("取货成功，开始配送");
        assertFalse(PrefsUtil.getPrefs(app()).contains("pickupG_20004"));
    }

    @Test
    public void pickUpWithoutPhotosWhenTheOrderNeedsNone() {
        order("30003").addProperty("needPickup", 0);
        deviceAt(30.2745, 120.1415);
        openHome();
        Button b = button("H30003", R.id.tab_pick_goods);
        assertEquals("确认前往", b.getText().toString());
        press(b);
        waitFor(() -> "delivering".equals(status("30003")));
        assertNull(nextStarted(main));
        assertEquals(0, photos("30003", "pickupPhotos"));
    }

    @Test
    public void farFromTheShopReportsTheAddressErrorThenPicksUp() {
        deviceAt(SHOP1[0], SHOP1[1]);
        openHome();
        press(button("R20004", R.id.tab_pick_goods));
        AlertDialog d = dialog("地址未到达");
        assertNull(nextStarted(main));
        answer(d, null, DialogInterface.BUTTON_POSITIVE);
        toast("已上报地址错误，可继续操作");
        Map<String, Object> rec = server.state.records.get("addressError").get(0);
        assertEquals("pickup", rec.get("side"));
        assertTrue(String.valueOf(rec.get("note")).startsWith("GPS与订单地址不一致，距离约"));
        Intent camIntent = nextStarted(main);
        assertEquals(DeliveryCameraActivity.class.getName(), camIntent.getComponent().getClassName());
    }

    @Test
    public void helpOrderGoodsPaymentCallQuoteConfirm() {
        order("30001").addProperty("riderId", "1001");
        order("30001").addProperty("status", "picked");
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        press(button("H30001", R.id.tab_pick_goods));
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        press(button("H30001", R.id.tab_pick_goods));
        answer(dialog("确认采购金额"), "32.5", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> order("30001").has("goodsStatus"));
        assertEquals("pending", order("30001").get("goodsStatus").getAsString());
        assertEquals(32.5, order("30001").get("goodsReal").getAsDouble(), 0.001);
        waitForAnswers();   // the quote's answer and the reload it starts are in before the user agrees
        order("30001").addProperty("goodsStatus", "confirmed");   // the user agrees in the user app
        home.loadOrders();
        waitFor(() -> "confirmed".equals(((RiderOrderBean) ((Object[]) button("H30001", R.id.tab_pick_goods).getTag())[0]).getGoodsStatus()));
        press(button("H30001", R.id.tab_pick_goods));
        Intent camIntent = nextStarted(main);
        assertEquals("pickupH", camIntent.getStringExtra("extra_photo_type"));
    }

    @Test
    public void finishHelpOrderWithTheUsersCode() {
        deviceAt(USER2[0], USER2[1]);
        openHome();
        press(button("H30002", R.id.tab_delivering));
        answer(dialog("完工码"), "1357", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "completed".equals(status("30002")));
        toast("完工成功");
    }

    @Test
    public void finishCodePhotoOrderVerifiesTheCodeThenTakesPhotos() {
        order("30003").addProperty("status", "delivering");
        deviceAt(USER4[0], USER4[1]);
        openHome();
        press(button("H30003", R.id.tab_delivering));
        answer(dialog("送达前先联系用户"), null, DialogInterface.BUTTON_NEUTRAL);
        answer(dialog("输入完工码后拍照送达"), "2468", DialogInterface.BUTTON_POSITIVE);
        Intent[] cam = new Intent[1];
        waitFor(() -> (cam[0] = nextStarted(main)) != null);
        assertEquals("delivery", cam[0].getStringExtra("extra_photo_type"));
        shadowOf(main).receiveResult(cam[0], Activity.RESULT_OK, takeTwoPhotos(cam[0]));
        waitFor(() -> "completed".equals(status("30003")));
        assertEquals(2, photos("30003", "deliveryPhotos"));
    }

    @Test
    public void deliverWithTwoPhotosFromTheSystemCamera() throws Exception {
        deviceAt(USER2[0], USER2[1]);
        openHome();
        press(button("R20005", R.id.tab_delivering));
        Intent camIntent = nextStarted(main);
        assertEquals("delivery", camIntent.getStringExtra("extra_photo_type"));
        DeliveryCameraActivity cam = Robolectric.buildActivity(DeliveryCameraActivity.class, camIntent).setup().get();
        for (int slot = 0; slot < 2; slot++) {
            click(cam, R.id.btn_capture);   // no preview surface: the system camera takes it
            Intent sys = nextStarted(cam);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sys.getAction());
            Uri out = sys.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // content://…fileprovider/external_files/…
            java.nio.file.Files.write(new java.io.File(app().getExternalFilesDir(null), out.getPath().substring(16)).toPath(), JPEG);
            shadowOf(cam).receiveResult(sys, Activity.RESULT_OK, null);
            waitFor(() -> true);
        }
        click(cam, R.id.btn_confirm);
        shadowOf(main).receiveResult(camIntent, Activity.RESULT_OK, shadowOf(cam).getResultIntent());
        waitFor(() -> "completed".equals(status("20005")));
        assertEquals(2, photos("20005", "photos"));
        // The delivered order's detail shows both delivery photos.
        RiderOrderDetailActivity d = OrderDetailMapJobsTest.open(OrderDetailMapJobsTest.fetch("20005"));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.layout_delivery_photos)).getChildCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.hs_delivery_photos).getVisibility());
    }

    @Test
    public void photosThatFailedToSendAreSentAgainWhenTheNetworkReturns() {
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        press(button("R20004", R.id.tab_pick_goods));
        Intent camIntent = nextStarted(main);
        Intent result = takeTwoPhotos(camIntent);
        server.http.removeContext("/");
        server.http.createContext("/", ex -> ex.close());   // the connection drops
        try {
            shadowOf(main).receiveResult(camIntent, Activity.RESULT_OK, result);
            waitFor(() -> ShadowAlertDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().contains("有信号后会自动补传"));
        } finally {
            server.http.removeContext("/");
            server.http.createContext("/", server);
        }
        assertEquals("picked", status("20004"));
        assertTrue(PrefsUtil.getPrefs(app()).contains("pickupG_20004"));
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        List<ConnectivityManager.NetworkCallback> cbs = new java.util.ArrayList<>(shadowOf(cm).getNetworkCallbacks());
        assertFalse(cbs.isEmpty());
        for (ConnectivityManager.NetworkCallback cb : cbs) cb.onAvailable(ShadowNetwork.newInstance(1));
        waitFor(() -> "delivering".equals(status("20004")));
        assertEquals(2, photos("20004", "pickupPhotos"));
        waitFor(() -> !PrefsUtil.getPrefs(app()).contains("pickupG_20004"));
    }

    @Test
    public void detailScreenPicksUpWithPhotos() {
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        RiderOrderDetailActivity d = detail("R20004", R.id.tab_pick_goods);
        click(d, R.id.btn_order_action);
        Intent camIntent = nextStarted(d);
        assertEquals("pickupG", camIntent.getStringExtra("extra_photo_type"));
        shadowOf(d).receiveResult(camIntent, Activity.RESULT_OK, takeTwoPhotos(camIntent));
        waitFor(() -> d.order.getOrderStatus() == 2);
        assertEquals("delivering", status("20004"));
        assertEquals(2, photos("20004", "pickupPhotos"));
    }

    @Test
    public void detailScreenSetsOffWithoutPhotosOnAHelpOrderThatNeedsNoPickup() {
        order("30003").addProperty("needPickup", 0);
        deviceAt(30.2745, 120.1415);
        openHome();
        RiderOrderDetailActivity h = detail("H30003", R.id.tab_pick_goods);
        click(h, R.id.btn_order_action);
        toast("已出发，前往服务");
        assertNull(nextStarted(h));
        assertEquals("delivering", status("30003"));
    }

    @Test
    public void detailScreenFinishesCodePhotoOrder() {
        order("30003").addProperty("status", "delivering");
        deviceAt(USER4[0], USER4[1]);
        openHome();
        RiderOrderDetailActivity d = detail("H30003", R.id.tab_delivering);
        click(d, R.id.btn_order_action);
        answer(dialog("送达前先联系用户"), null, DialogInterface.BUTTON_NEUTRAL);
        answer(dialog("完工码"), "2468", DialogInterface.BUTTON_POSITIVE);
        Intent[] cam = new Intent[1];
        waitFor(() -> (cam[0] = nextStarted(d)) != null);
        shadowOf(d).receiveResult(cam[0], Activity.RESULT_OK, takeTwoPhotos(cam[0]));
        waitFor(() -> "completed".equals(status("30003")));
        assertEquals(2, photos("30003", "deliveryPhotos"));
    }

    // ===== rules =====

    /** 150 m from the shop (pickup) or the user (delivery); housekeeping orders and orders without coordinates pass. */
    @Test
    public void arrivalRuleIs150MetresWithItsExemptions() {
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        double north140 = SHOP3[0] + 140 / 111195.0, north160 = SHOP3[0] + 160 / 111195.0;
        String far = "\"userLat\":" + SHOP1[0] + ",\"userLng\":" + SHOP1[1];
        Object[][] cases = {
                {"{\"orderId\":\"1\",\"shopLat\":" + north140 + ",\"shopLng\":" + SHOP3[1] + "," + far + "}", "pickup", true},
                {"{\"orderId\":\"2\",\"shopLat\":" + north160 + ",\"shopLng\":" + SHOP3[1] + "," + far + "}", "pickup", false},
                {"{\"orderId\":\"3\",\"shopLat\":" + north140 + ",\"shopLng\":" + SHOP3[1] + "," + far + "}", "delivery", false},
                {"{\"orderId\":\"4\",\"bizType\":\"housekeeping\",\"shopLat\":" + SHOP1[0] + ",\"shopLng\":" + SHOP1[1] + "}", "pickup", true},
                {"{\"orderId\":\"5\"}", "delivery", true},
        };
        for (Object[] c : cases) {
            RiderOrderBean o = new Gson().fromJson((String) c[0], RiderOrderBean.class);
            boolean[] ran = {false};
            ShadowAlertDialog.reset();
            home.checkArrivalThen(o, (String) c[1], () -> ran[0] = true);
            waitFor(() -> true);
            assertEquals((String) c[0], c[2], ran[0]);
            if (!(Boolean) c[2]) assertTrue(shadowOf(dialog("地址未到达")).getMessage().toString().contains(" 米，系统要求"));
        }
    }

    /** The amount may not exceed the advance; the server refuses a fourth quote and the rider is told. */
    @Test
    public void quoteLimits() {
        order("30001").addProperty("riderId", "1001");
        order("30001").addProperty("status", "picked");
        app().getSharedPreferences("help_goods", 0).edit().putBoolean("called_user_HELP_30001", true).commit();
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        press(button("H30001", R.id.tab_pick_goods));
        answer(dialog("确认采购金额"), "50.5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("不能超过用户预付款 ¥50.00", ShadowToast.getTextOfLatestToast());
        assertFalse(order("30001").has("goodsStatus"));
        order("30001").addProperty("goodsQuoteCount", 3);
        press(button("H30001", R.id.tab_pick_goods));
        answer(dialog("确认采购金额"), "50", DialogInterface.BUTTON_POSITIVE);
        toast("报价次数已用完");
        assertFalse(order("30001").has("goodsStatus"));
    }

    /** Detail screen: the quote dialog counts the quotes (the third is the last), keeps within the advance, and the order follows the server. */
    @Test
    public void detailScreenQuotesUpToThreeTimesAndFollowsTheServer() {
        order("30001").addProperty("riderId", "1001");
        order("30001").addProperty("status", "picked");
        app().getSharedPreferences("help_goods", 0).edit().putBoolean("called_user_HELP_30001", true).commit();
        deviceAt(SHOP3[0], SHOP3[1]);
        openHome();
        RiderOrderDetailActivity d = detail("H30001", R.id.tab_pick_goods);
        click(d, R.id.btn_order_action);
        answer(dialog("确认采购金额（第 1 次 / 最多 3 次）"), "50.5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("不能超过用户预付款 ¥50.00", ShadowToast.getTextOfLatestToast());
        assertFalse(order("30001").has("goodsStatus"));
        for (int n = 1; n <= 3; n++) {
            int amount = 30 + n;
            if (n > 1) order("30001").addProperty("goodsStatus", "rejected");   // the user refuses in the user app
            click(d, R.id.btn_order_action);
            waitFor(() -> d.quoteDialogShowing);
            AlertDialog q = dialog("确认采购金额（第 " + n + " 次 / 最多 3 次）");
            assertEquals(n == 3, shadowOf(q).getMessage().toString().contains("这是最后一次报价"));
            answer(q, String.valueOf(amount), DialogInterface.BUTTON_POSITIVE);
            toast("已提交采购金额 ¥" + amount + ".00，等待用户确认");
            waitFor(() -> "pending".equals(d.order.getGoodsStatus()) && d.order.getGoodsReal() == amount);
        }
        assertEquals(3, order("30001").get("goodsQuoteCount").getAsInt());
        order("30001").addProperty("goodsStatus", "confirmed");
        click(d, R.id.btn_order_action);
        Intent[] cam = new Intent[1];
        waitFor(() -> (cam[0] = nextStarted(d)) != null);
        assertEquals("pickupH", cam[0].getStringExtra("extra_photo_type"));
    }

    /** Detail screen: a delivery without user coordinates is checked against the shop; once reported, the check is skipped. */
    @Test
    public void detailScreenDeliveryFallsBackToTheShopAndSkipsTheCheckOnceReported() {
        order("20005").remove("userLat");
        order("20005").remove("userLng");
        deviceAt(USER2[0], USER2[1]);   // about 1 km from shop 1
        openHome();
        RiderOrderDetailActivity d = detail("R20005", R.id.tab_delivering);
        click(d, R.id.btn_order_action);
        AlertDialog far = dialog("地址未到达");
        assertTrue(shadowOf(far).getMessage().toString().startsWith("你距离送达点还有 "));
        assertNull(nextStarted(d));
        answer(far, null, DialogInterface.BUTTON_POSITIVE);
        toast("已上报地址错误，可继续操作");
        assertEquals("delivery", server.state.records.get("addressError").get(0).get("side"));
        assertEquals("delivery", nextStarted(d).getStringExtra("extra_photo_type"));
        ShadowAlertDialog.reset();
        click(d, R.id.btn_order_action);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("delivery", nextStarted(d).getStringExtra("extra_photo_type"));
    }

    /** A wrong or short finish code finishes nothing. */
    @Test
    public void wrongFinishCode() {
        deviceAt(USER2[0], USER2[1]);
        openHome();
        press(button("H30002", R.id.tab_delivering));
        answer(dialog("完工码"), "135", DialogInterface.BUTTON_POSITIVE);
        assertEquals("完工码应为4位数字", ShadowToast.getTextOfLatestToast());
        press(button("H30002", R.id.tab_delivering));
        answer(dialog("完工码"), "1111", DialogInterface.BUTTON_POSITIVE);
        toast("收货码错误");
        assertEquals("delivering", status("30002"));
    }

    /** Confirm needs both photos; photos on disk come back on the next open; a retake empties the slot. */
    @Test
    public void cameraNeedsTwoPhotosAndResumesSavedOnes() {
        Intent i = new Intent(app(), DeliveryCameraActivity.class).putExtra("extra_photo_type", "delivery").putExtra("extra_order_id", "20005");
        DeliveryCameraActivity cam = Robolectric.buildActivity(DeliveryCameraActivity.class, i).setup().get();
        cam.onSurfaceTextureAvailable(null, 1080, 1440);
        click(cam, R.id.btn_capture);
        waitFor(() -> cam.hasPhoto(0));
        assertEquals(View.GONE, cam.findViewById(R.id.btn_confirm).getVisibility());
        click(cam, R.id.btn_capture);
        waitFor(() -> cam.hasPhoto(1));
        click(cam, R.id.btn_close);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cam).getResultCode());

        DeliveryCameraActivity again = Robolectric.buildActivity(DeliveryCameraActivity.class, i).setup().get();
        assertEquals("已恢复上次拍的2张照片，点「确认提交」直接补传", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_confirm).getVisibility());
        click(again, R.id.slot1);
        answer(dialog("重新拍摄"), null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(again.hasPhoto(0));
        assertEquals(View.GONE, again.findViewById(R.id.btn_confirm).getVisibility());
    }

    /** When the own camera can't open, a cancelled system camera leaves the rider on the page, free to close it; the next return tries again. */
    @Test
    @Config(shadows = BrokenCamera.class)
    public void cancelledSystemCameraLeavesTheRiderOnThePage() {
        Intent i = new Intent(app(), DeliveryCameraActivity.class).putExtra("extra_photo_type", "delivery").putExtra("extra_order_id", "20005");
        org.robolectric.android.controller.ActivityController<DeliveryCameraActivity> c = Robolectric.buildActivity(DeliveryCameraActivity.class, i).setup();
        DeliveryCameraActivity cam = c.get();
        cam.onSurfaceTextureAvailable(null, 1080, 1440);
        Intent sys = nextStarted(cam);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sys.getAction());
        c.pause();
        shadowOf(cam).receiveResult(sys, Activity.RESULT_CANCELED, null);
        c.resume();
        assertNull(nextStarted(cam));
        c.pause().resume();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(cam).getAction());
        click(cam, R.id.btn_close);
        assertTrue(cam.isFinishing());
    }
}
