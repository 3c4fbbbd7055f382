package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.OrderViewHolder2;
import unnamed.PrefsUtil;
import unnamed.ToastManager;

/** Home tab jobs through MainActivity page 0 against the stand-in server: list, announcements, work state, taking, navigation, service, update. */
public class HomeJobsTest extends RiderTestBase {
    ActivityController<MainActivity> controller;
    MainActivity main;
    RiderHomeFragment home;

    /** Opens the main screen for a rider with the device's speech engine ready; returns once the first poll is shown. */
    RiderHomeFragment open(String rider) {
        if (controller != null) controller.pause().stop().destroy();
        loginAs(rider, 1);
        ActivityController<MainActivity> c = controller = Robolectric.buildActivity(MainActivity.class).create();
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        shadowOf(ToastManager.getInstance().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        main = c.start().postCreate(null).resume().visible().get();
        home = (RiderHomeFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        waitFor(() -> !home.orderAdapter.orders.isEmpty());
        return home;
    }

    StubState.Rider rider(String id) {
        for (StubState.Rider r : server.state.riders) if (r.riderId.equals(id)) return r;
        return null;
    }

    JsonObject order(String id) {
        for (JsonObject o : server.state.orders) if (o.get("orderId").getAsString().equals(id)) return o;
        return null;
    }

    String spoken() {
        return shadowOf(ToastManager.getInstance().tts).getLastSpokenText();
    }

    List<String> shown() {
        List<String> out = new ArrayList<>();
        for (RiderOrderBean o : home.orderAdapter.orders) out.add(o.getOrderId());
        return out;
    }

    /** The row of an order in the visible list (laid out on demand). */
    OrderViewHolder2 row(String orderId) {
        RecyclerView rv = home.orderRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        int i = shown().indexOf(orderId);
        assertTrue(orderId + " shown", i >= 0);
        return (OrderViewHolder2) rv.findViewHolderForAdapterPosition(i);
    }

    void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        return null;
    }

    /** The next screen the app started, past the system's location-permission prompts. */
    Intent started() {
        Intent i;
        do i = nextStarted(main); while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rider pulls the list down: the layout's refresh listener fires. */
    void pull() throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        home.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.swipeRefreshLayout)).onRefresh();
    }

    /** Lets the home tab's 5 s refresh task run once. */
    void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void orderListTabsPollAndAnnouncements() throws Exception {
        open("1001");
        // new tab: the pool, merged batch B1 shown once; pickup and delivering tabs from the rider's running orders
        assertEquals(Arrays.asList("20001", "20002", "20010", "HELP_30001"), shown());
        assertEquals("叮咚！您有新订单来了，订单号H30001，请及时抢单配送", spoken());
        assertEquals(500L, shadowOf(ToastManager.getInstance().vibrator).getMilliseconds());
        click(main, R.id.tab_pick_goods);
        assertEquals(Arrays.asList("20004", "HELP_30003"), shown());
        click(main, R.id.tab_delivering);
        assertEquals(Arrays.asList("20005", "HELP_30002"), shown());
        // the cancel notice is shown and marked read
        waitFor(() -> dialog("订单已取消") != null);
        waitFor(() -> server.state.cancelNotices.get(0).isRead);

        // dispatcher assigns 20001 to this rider: the periodic poll announces it and moves to the pickup tab
        order("20001").addProperty("riderId", "1001");
        order("20001").addProperty("status", "picked");
        nextPoll();
        waitFor(() -> "你收到一条指派单，已放入待取货".equals(spoken()));
        assertEquals(Arrays.asList("20001", "20004", "HELP_30003"), shown());

        // the assignment of 20004 is withdrawn: pull to refresh announces it
        order("20004").remove("riderId");
        order("20004").addProperty("status", "waiting");
        pull();
        waitFor(() -> "你的指派单取消了".equals(spoken()));

        // the merchant cancels 20005 while delivering
        order("20005").addProperty("status", "cancelled");
        order("20005").addProperty("cancelTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        nextPoll();
        waitFor(() -> "订单R20005已取消，请停止配送".equals(spoken()));
        click(main, R.id.tab_delivering);
        assertEquals(Arrays.asList("HELP_30002"), shown());
    }

    @Test
    public void goOnlineThroughTheGates() {
        open("1001");
        assertEquals("已收工", text(main, R.id.tv_work_state));
        click(main, R.id.btn_work_toggle);
        waitFor(() -> rider("1001").status == 1);
        assertEquals("接单中", text(main, R.id.tv_work_state));
        assertEquals("停止接单", text(main, R.id.btn_work_toggle));
        assertEquals("开始接单了", spoken());
    }

    @Test
    public void goOfflineTurnsAutoAcceptOff() {
        rider("1001").settings.put("auto_accept_assign", true);
        open("1001");
        // auto-accept on the server puts an offline rider to work on opening
        waitFor(() -> rider("1001").status == 1);
        assertEquals("自动接单已开启，已自动开工", spoken());
        assertEquals("接单中", text(main, R.id.tv_work_state));
        click(main, R.id.ll_work_state);
        waitFor(() -> rider("1001").status == 0 && Boolean.FALSE.equals(rider("1001").settings.get("auto_accept_assign")));
        assertEquals("停止接单啦，自动接单已关闭", spoken());
        assertEquals("已收工", text(main, R.id.tv_work_state));
        assertTrue(!PrefsUtil.getBoolean(main, "auto_accept_assign", true));
    }

    @Test
    public void goingOnlineIsRefusedWithoutCertificationOrDeposit() {
        // not certified: the guide leads to certification, the rider stays offline
        open("1004");
        click(main, R.id.btn_work_toggle);
        waitFor(() -> dialog("暂时不能接单") != null);
        assertEquals("请先完成实名认证才能开工接单", shadowOf(dialog("暂时不能接单")).getMessage().toString());
        tap(dialog("暂时不能接单").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(CertifyActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, rider("1004").status);
        assertEquals("已收工", text(main, R.id.tv_work_state));

        // deposit unpaid: the guide names the amount and leads to the wallet page
        open("1005");
        click(main, R.id.btn_work_toggle);
        waitFor(() -> dialog("暂时不能接单") != null);
        assertEquals("开工前请先缴纳保证金 ¥200.0", shadowOf(dialog("暂时不能接单")).getMessage().toString());
        tap(dialog("暂时不能接单").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(0, rider("1005").status);
    }

    @Test
    public void acceptOneOrder() {
        rider("1001").status = 1;
        open("1001");
        waitFor(() -> home.online);
        tap(row("20001").actionButton);
        waitFor(() -> "接单成功，请前往取货".equals(toast()));
        assertEquals("1001", order("20001").get("riderId").getAsString());
        waitFor(() -> shown().contains("20001"));
        assertEquals(1, home.orderFilter);
        // an order the rider took is not announced as an assignment
        assertEquals("叮咚！您有新订单来了，订单号H30001，请及时抢单配送", spoken());
    }

    @Test
    public void pollPicksTheTabWithOrdersAndKeepsTheMostAdvancedDuplicate() {
        // nothing in the pool for this rider; a stale row of 20004 still says waiting
        for (String id : new String[]{"20001", "20002", "20003", "20010", "30001"}) order(id).addProperty("riderId", "1002");
        JsonObject picked = order("20004"), stale = picked.deepCopy();
        stale.addProperty("status", "waiting");
        stale.remove("riderId");
        server.state.orders.add(0, stale);
        open("1001");
        assertEquals(1, home.orderFilter);
        assertEquals(Arrays.asList("20004", "HELP_30003"), shown());
        assertEquals("你收到一条指派单，已放入待取货", spoken());
        click(main, R.id.tab_new_task);
        assertTrue(shown().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
        // both pickups are on their way: the next poll moves to the delivering tab
        picked.addProperty("status", "delivering");
        order("30003").addProperty("status", "delivering");
        nextPoll();
        waitFor(() -> home.orderFilter == 2);
        assertEquals(Arrays.asList("20004", "20005", "HELP_30002", "HELP_30003"), shown());
    }

    @Test
    public void acceptMergedBatch() {
        rider("1001").status = 1;
        open("1001");
        waitFor(() -> home.online);
        assertEquals("抢单", row("20002").actionButton.getText().toString());
        tap(row("20002").actionButton);
        waitFor(() -> "整趟抢单成功，请前往取货".equals(toast()));
        assertEquals("1001", order("20002").get("riderId").getAsString());
        assertEquals("1001", order("20003").get("riderId").getAsString());
        waitFor(() -> shown().containsAll(Arrays.asList("20002", "20003")));
    }

    @Test
    public void takingIsRefusedOfflineAndByTheServerGates() {
        // offline: nothing is sent
        open("1001");
        tap(row("20001").actionButton);
        assertEquals("请先开工", toast());
        assertTrue(!order("20001").has("riderId"));

        // online but the server answers 403 NEED_CERTIFY
        rider("1004").status = 1;
        open("1004");
        waitFor(() -> home.online);
        tap(row("20001").actionButton);
        waitFor(() -> dialog("暂时不能接单") != null);
        assertEquals("请先完成实名认证才能接单", shadowOf(dialog("暂时不能接单")).getMessage().toString());
        assertEquals("去认证", dialog("暂时不能接单").getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog("暂时不能接单").dismiss();

        // 403 NEED_DEPOSIT
        rider("1005").status = 1;
        open("1005");
        waitFor(() -> home.online);
        tap(row("20002").actionButton);
        waitFor(() -> dialog("暂时不能接单") != null);
        assertEquals("接单前请先缴纳保证金", shadowOf(dialog("暂时不能接单")).getMessage().toString());
        assertEquals("去缴纳", dialog("暂时不能接单").getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(!order("20002").has("riderId"));
    }

    @Test
    public void navigateToShopOrUser() {
        open("1001");
        tap(row("20001").pickupText);
        Intent shop = started();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString(), shop.getDataString().startsWith("geo:30.278,120.13?q=30.278,120.13("));
        tap(row("20001").deliveryText);
        assertTrue(started().getDataString().startsWith("geo:30.283,120.125?"));
        // the household order has no shop coordinates
        tap(row("20010").pickupText);
        assertEquals("地址坐标缺失，无法导航", toast());
        assertNull(started());
        // an order completed more than 6 h ago keeps its address hidden
        RiderOrderBean old = new Gson().fromJson("{\"orderId\":\"1\",\"status\":\"completed\",\"completeTime\":\"2020-01-01 10:00:00\",\"userLat\":30.2,\"userLng\":120.1}", RiderOrderBean.class);
        home.orderAdapter.buttonHandler.navigateToUser(old);
        assertEquals("完单满6小时，地址已隐藏", toast());
        assertNull(started());
    }

    @Test
    public void callCustomerService() {
        server.state.servicePhone = "";
        open("1001");
        assertEquals(View.GONE, main.findViewById(R.id.side_service_phone).getVisibility());
        click(main, R.id.ll_side_service);
        waitFor(() -> "客服电话暂未设置，请联系平台管理员".equals(toast()));
        assertNull(started());
        // once the platform sets a number, the next tap fetches it and opens the dialer
        server.state.servicePhone = "400-800-5678";
        click(main, R.id.ll_side_service);
        assertEquals("正在获取客服电话…", toast());
        waitFor(() -> !home.servicePhone.isEmpty());
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-5678", dial.getDataString());
    }

    @Test
    public void checkForUpdateDownloadAndInstall() throws Exception {
        open("1001");
        click(main, R.id.ll_side_update);
        waitFor(() -> "已是最新版本".equals(toast()));
        server.state.appVersion.put("versionCode", 147);
        server.state.appVersion.put("versionName", "2.46");
        click(main, R.id.ll_side_update);
        waitFor(() -> dialog("发现新版本 v2.46") != null);
        tap(dialog("发现新版本 v2.46").getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager dm = (DownloadManager) main.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(server.baseUrl() + "downloads/sample-rider.apk", shadowOf(req).getUri().toString());
        // the system download finishes: the poller hands the file to the package installer
        File apk = new File(shadowOf(req).getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(apk)) { out.write(new byte[]{'P', 'K', 3, 4}); }
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith(apk.getName()));
    }
}
