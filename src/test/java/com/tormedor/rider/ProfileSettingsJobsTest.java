package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.FeedbackActivity;
import com.tormedor.rider.activity.LegalDocActivity;
import com.tormedor.rider.activity.LegalDocsActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.activity.RiderPermActivity;
import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;
import com.tormedor.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.CrashReporter;
import unnamed.PrefsUtil;

/** Jobs 41–49, 52, 55: profile, password, account deletion, certification, feedback, legal documents, preferences, permissions, crash reports. */
public class ProfileSettingsJobsTest extends RiderTestBase {

    // ===== helpers =====

    static StubState.Rider rider(String id) {
        for (StubState.Rider r : server.state.riders) if (r.riderId.equals(id)) return r;
        return null;
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void waitToast(String t) { waitFor(() -> t.equals(toast())); }

    /** The showing dialog with that title (the signature dialog sits behind each BaseActivity screen). */
    static Dialog dialog(String title) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            TextView t = all.get(i).findViewById(androidx.appcompat.R.id.alertTitle);
            if (all.get(i).isShowing() && t != null && title.contentEquals(t.getText())) return all.get(i);
        }
        return null;
    }

    static Dialog waitDialog(String title) { waitFor(() -> dialog(title) != null); return dialog(title); }

    static String message(Dialog d) { return ((TextView) d.findViewById(android.R.id.message)).getText().toString(); }

    static void press(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Opens a profile edit dialog by its row, types the value and confirms. */
    static void editRow(ProfileActivity a, int row, String title, String value) {
        click(a, row);
        Dialog d = dialog(title);
        firstEdit(d.getWindow().getDecorView()).setText(value);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static void changePassword(ProfileActivity a, String old, String pw, String confirm) {
        click(a, R.id.ll_change_password);
        Dialog d = dialog("修改密码");
        ((EditText) d.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) d.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) d.findViewById(R.id.et_confirm_password)).setText(confirm);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static ProfileActivity profile(String riderId, String name) {
        loginAs(riderId, 1);
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> name.equals(text(a, R.id.tv_name)));
        return a;
    }

    static void pickItem(Activity a, int row, int item) {
        click(a, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ===== profile =====

    @Test
    public void profileShowsRiderAndSavesNewNameAndPhone() {
        ProfileActivity a = profile("1004", "赵六");
        assertEquals("13800000004", text(a, R.id.tv_phone));
        assertEquals("城西站", text(a, R.id.tv_site));
        assertEquals("未实名", text(a, R.id.tv_certify_status));
        assertEquals("赵六", PrefsUtil.getRiderName(app()));

        editRow(a, R.id.ll_name, "修改姓名", "赵小六");
        waitFor(() -> "赵小六".equals(text(a, R.id.tv_name)));
        assertEquals("赵小六", rider("1004").name);
        editRow(a, R.id.ll_phone, "修改手机号", "13911112222");
        waitFor(() -> "13911112222".equals(text(a, R.id.tv_phone)));
        assertEquals("13911112222", rider("1004").phone);
        assertEquals("13911112222", PrefsUtil.getPrefs(app()).getString("rider_phone", ""));
    }

    @Test
    public void profileEditRulesRefuseEmptyNameShortPhoneAndTakenPhone() {
        ProfileActivity a = profile("1004", "赵六");
        editRow(a, R.id.ll_name, "修改姓名", "");
        assertEquals("姓名不能为空", toast());
        editRow(a, R.id.ll_phone, "修改手机号", "1391111222");
        assertEquals("请输入正确的11位手机号", toast());
        editRow(a, R.id.ll_phone, "修改手机号", "13800000001");
        waitToast("该手机号已被使用");
        assertEquals("赵六", rider("1004").name);
        assertEquals("13800000004", rider("1004").phone);
    }

    // ===== password =====

    @Test
    public void changePasswordValidatesThenSavesOnServer() {
        ProfileActivity a = profile("1004", "赵六");
        changePassword(a, "", "654321", "654321");
        assertEquals("请输入原密码", toast());
        changePassword(a, "123456", "65432", "65432");
        assertEquals("新密码至少6位", toast());
        changePassword(a, "123456", "654321", "654322");
        assertEquals("两次输入的新密码不一致", toast());
        changePassword(a, "000000", "654321", "654321");
        waitToast("原密码错误");
        assertEquals("123456", rider("1004").password);
        changePassword(a, "123456", "654321", "654321");
        waitToast("密码修改成功");
        assertEquals("654321", rider("1004").password);
    }

    // ===== account deletion =====

    @Test
    public void deleteAccountShowsRefundThenClearsSessionAndGoesToLogin() {
        rider("1005").depositPaid = true;
        ProfileActivity a = profile("1005", "孙七");
        click(a, R.id.ll_delete_account);
        assertEquals("正在检查注销条件…", toast());
        Dialog d = waitDialog("注销账号并退回保证金");
        String msg = message(d);
        assertTrue(msg, msg.contains("· 已缴保证金  ¥200.00") && msg.contains("· 钱包余额  ¥35.00") && msg.contains("· 合计  ¥235.00"));
        firstEdit(d.getWindow().getDecorView()).setText("123456");
        press(d, DialogInterface.BUTTON_POSITIVE);
        Dialog done = waitDialog("账号已注销");
        assertTrue(message(done).endsWith("退款合计 ¥235.00，请到支付宝查看。"));
        assertNull(rider("1005"));
        press(done, DialogInterface.BUTTON_POSITIVE);
        Intent next = nextStarted(a);
        assertEquals(RiderLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(PrefsUtil.getPrefs(app()).contains("token"));
        assertFalse(PrefsUtil.getPrefs(app()).getBoolean("is_login", false));
    }

    @Test
    public void deleteAccountRefusedWithOpenOrdersOrWrongPassword() {
        ProfileActivity busy = profile("1001", "张三");
        click(busy, R.id.ll_delete_account);
        Dialog no = waitDialog("暂时不能注销");
        assertTrue(message(no), message(no).startsWith("有进行中的订单\n\n注销规则"));

        ProfileActivity a = profile("1004", "赵六");
        click(a, R.id.ll_delete_account);
        Dialog d = waitDialog("注销账号并退回保证金");
        assertTrue(message(d).contains("· 合计  ¥0.00"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入密码", toast());
        click(a, R.id.ll_delete_account);
        d = waitDialog("注销账号并退回保证金");
        firstEdit(d.getWindow().getDecorView()).setText("111111");
        press(d, DialogInterface.BUTTON_POSITIVE);
        waitToast("密码错误");
        assertNotNull(rider("1004"));
        assertTrue(PrefsUtil.getPrefs(app()).getBoolean("is_login", false));
    }

    // ===== certification =====

    @Test
    public void certifyOpensServerPageAndReQueriesOnReturn() {
        ProfileActivity p = profile("1004", "赵六");
        click(p, R.id.ll_certify);
        Intent open = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(CertifyActivity.class.getName(), open.getComponent().getClassName());

        CertifyActivity a = Robolectric.buildActivity(CertifyActivity.class, open).setup().get();
        a.nameInput.setText("赵六");
        a.idCardInput.setText("33010219900101123X");
        click(a, R.id.btn_start);
        waitFor(() -> a.webContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.formScroll.getVisibility());
        String page = shadowOf(a.certifyWebView).getLastLoadedUrl();
        Object id = server.state.records.get("certify").get(0).get("certifyId");
        assertEquals(server.baseUrl() + "pages/certify?certifyId=" + id, page);

        // The page sends the rider back to the app: the status is asked again (the stand-in leaves it unverified).
        WebViewClient client = shadowOf(a.certifyWebView).getWebViewClient();
        String back = server.baseUrl() + "api/rider/certify/return?certifyId=" + id;
        client.onPageStarted(a.certifyWebView, back, null);
        assertEquals(View.VISIBLE, a.formScroll.getVisibility());
        waitToast("未查询到认证结果，请核对后重试");
        assertFalse(a.isFinishing());

        // Once the identity service reports the rider verified, the return finishes the screen with RESULT_OK.
        rider("1004").verifyStatus = 1;
        rider("1004").verifyName = "赵六";
        client.onPageStarted(a.certifyWebView, back, null);
        waitToast("实名认证成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        p.onActivityResult(3101, Activity.RESULT_OK, null);
        waitFor(() -> "已实名 赵六".equals(text(p, R.id.tv_certify_status)));
    }

    @Test
    public void certifyRulesFormChecksServerRefusalLinksAndVerifiedLock() {
        loginAs("1004", 1);
        ActivityController<CertifyActivity> c = Robolectric.buildActivity(CertifyActivity.class).setup();
        CertifyActivity a = c.get();
        click(a, R.id.btn_start);
        assertEquals("请输入真实姓名", toast());
        a.nameInput.setText("赵六");
        a.idCardInput.setText("33010219900101123");
        click(a, R.id.btn_start);
        assertEquals("请输入18位身份证号", toast());
        a.idCardInput.setText("33010219900101123A");
        click(a, R.id.btn_start);
        waitToast("身份证号格式不正确");
        assertTrue(a.startButton.isEnabled());
        // Links leaving the page are kept in.
        WebViewClient client = shadowOf(a.certifyWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(a.certifyWebView, "alipays://platformapi/startapp"));
        assertEquals("请在本页面内完成人脸认证，不需要跳转其他应用", toast());
        assertTrue(client.shouldOverrideUrlLoading(a.certifyWebView, "weixin://dl"));
        assertFalse(client.shouldOverrideUrlLoading(a.certifyWebView, "https://face.example/check"));
        // The face check's camera: the page is granted it, the app asks for CAMERA and hints when refused.
        shadowOf((android.app.Application) app()).denyPermissions(Manifest.permission.CAMERA);
        boolean[] granted = {false};
        shadowOf(a.certifyWebView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(server.baseUrl()); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] r) { granted[0] = Arrays.asList(r).contains(RESOURCE_VIDEO_CAPTURE); }
            public void deny() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
        assertEquals(2101, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2101, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("刷脸需要相机权限，请在系统设置中开启", toast());
        // Coming back to the screen after the page was opened asks once more.
        a.idCardInput.setText("33010219900101123X");
        click(a, R.id.btn_start);
        waitFor(() -> a.webContainer.getVisibility() == View.VISIBLE);
        rider("1004").verifyStatus = 1;
        c.pause().resume();
        waitToast("实名认证成功");
        assertTrue(a.isFinishing());

        loginAs("1001", 1);
        CertifyActivity done = Robolectric.buildActivity(CertifyActivity.class).setup().get();
        waitFor(() -> !done.startButton.isEnabled());
        assertEquals("已完成实名认证", done.startButton.getText().toString());
        assertEquals("已实名（张三）", done.statusText.getText().toString());
        assertFalse(done.nameInput.isEnabled());
    }

    // ===== feedback =====

    @Test
    public void feedbackIsSentWithContact() {
        loginAs("1001", 1);
        PrefsUtil.putString(app(), "rider_phone", "13800000001");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("13800000001", text(a, R.id.et_contact));
        click(a, R.id.btn_submit);
        assertEquals("请填写反馈内容", toast());
        a.etContent.setText("  导航偶尔定位不准  ");
        click(a, R.id.btn_submit);
        waitFor(a::isFinishing);
        assertEquals("感谢反馈", toast());
        Map<String, Object> f = server.state.records.get("feedback").get(0);
        assertEquals("导航偶尔定位不准", f.get("content"));
        assertEquals("13800000001", f.get("contact"));
        assertEquals("1001", f.get("riderId"));
    }

    // ===== legal documents =====

    static LegalDocActivity openDoc(int row) {
        LegalDocsActivity list = Robolectric.buildActivity(LegalDocsActivity.class).setup().get();
        click(list, row);
        return Robolectric.buildActivity(LegalDocActivity.class, nextStarted(list)).setup().get();
    }

    static WebView web(LegalDocActivity a) { return a.findViewById(R.id.web_legal); }

    @Test
    public void legalDocumentOpensTheOnlinePage() throws Exception {
        LegalDocActivity a = openDoc(R.id.ll_rider);
        assertEquals("骑手服务合作协议", text(a, R.id.tv_title));
        String url = server.baseUrl() + "agreements/rider.html";
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        // Every document, bundled and served alike, has text besides its heading.
        File[] docs = new File("src/main/assets/legal").listFiles();
        assertEquals(8, docs.length);
        for (File f : docs) {
            String body = new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll("(?s)<head>.*</head>|<h1>.*</h1>|<[^>]+>", "");
            assertFalse(f.getName(), body.trim().isEmpty());
        }
    }

    @Test
    public void legalDocumentFallsBackToBundledPageOnTimeoutOrError() {
        LegalDocActivity slow = openDoc(R.id.ll_privacy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(server.baseUrl() + "agreements/privacy.html", shadowOf(web(slow)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("file:///android_asset/legal/privacy.html", shadowOf(web(slow)).getLastLoadedUrl());
        assertTrue(new File("src/main/assets/legal/privacy.html").isFile());

        LegalDocActivity broken = openDoc(R.id.ll_personal);
        String net = server.baseUrl() + "agreements/personal_info.html";
        shadowOf(web(broken)).getWebViewClient().onReceivedError(web(broken), request(net), null);
        assertEquals("file:///android_asset/legal/personal_info.html", shadowOf(web(broken)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("file:///android_asset/legal/personal_info.html", shadowOf(web(broken)).getLastLoadedUrl());
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    // ===== order preferences, auto-accept =====

    static RiderSettingActivity settings() {
        loginAs("1001", 1);
        RiderSettingActivity a = Robolectric.buildActivity(RiderSettingActivity.class).setup().get();
        waitFor(() -> "全部距离".equals(text(a, R.id.tv_distance_pref)));
        return a;
    }

    @Test
    public void orderPreferencesLoadAndEachChangeIsSaved() {
        RiderSettingActivity a = settings();
        Map<String, Object> s = rider("1001").settings;
        assertEquals("5单", text(a, R.id.tv_max_orders));
        assertEquals("1/5", text(a, R.id.tv_bag_perm));
        assertEquals("电动车", text(a, R.id.tv_delivery_tool));
        assertFalse(a.swSameRoute.isChecked());

        pickItem(a, R.id.ll_distance_pref, 0);
        assertEquals("近距离单", text(a, R.id.tv_distance_pref));
        waitFor(() -> "near".equals(s.get("distance_preference")));
        pickItem(a, R.id.ll_bag_perm, 1);
        assertEquals("1/2", text(a, R.id.tv_bag_perm));
        assertEquals("2单", text(a, R.id.tv_max_orders));
        waitFor(() -> Double.valueOf(2).equals(s.get("max_active_orders")));
        pickItem(a, R.id.ll_delivery_tool, 2);
        assertEquals("汽车", text(a, R.id.tv_delivery_tool));
        waitFor(() -> "car".equals(s.get("delivery_tool")));
        click(a, R.id.sw_same_route);
        waitFor(() -> Boolean.TRUE.equals(s.get("same_route_first")));
    }

    @Test
    public void preferencePayloadCarriesAllEightKeysAndFailedLoadResets() {
        RiderSettingActivity a = settings();
        Map<String, Object> s = rider("1001").settings;
        s.clear();
        pickItem(a, R.id.ll_max_orders, 3);
        waitFor(() -> s.size() == 8);
        assertEquals(new HashSet<>(Arrays.asList("distance_preference", "return_trip_enabled", "return_trip_address", "return_trip_range",
                "max_active_orders", "same_route_first", "auto_accept_assign", "delivery_tool")), s.keySet());
        assertEquals("all", s.get("distance_preference"));
        assertEquals(4.0, s.get("max_active_orders"));
        assertEquals(3.0, s.get("return_trip_range"));
        assertEquals(false, s.get("auto_accept_assign"));

        // Settings that can't be loaded fall back to the defaults.
        PrefsUtil.putString(app(), "token", "expired");
        RiderSettingActivity off = Robolectric.buildActivity(RiderSettingActivity.class).setup().get();
        waitFor(() -> "3单".equals(text(off, R.id.tv_max_orders)));
        assertEquals("近距离单", text(off, R.id.tv_distance_pref));
        assertTrue(off.swSameRoute.isChecked());
    }

    @Test
    public void autoAcceptOnGoesOnlineAndOffOnlySaves() {
        RiderSettingActivity a = settings();
        StubState.Rider r = rider("1001");
        click(a, R.id.sw_auto_assign);
        waitToast("已开启自动接单：系统指派的单会自动接起，并已自动开工");
        assertEquals(1, r.status);
        assertTrue(PrefsUtil.getBoolean(app(), "auto_accept_assign", false));
        waitFor(() -> Boolean.TRUE.equals(r.settings.get("auto_accept_assign")));
        click(a, R.id.sw_auto_assign);
        assertEquals("已关闭自动接单", toast());
        assertFalse(PrefsUtil.getBoolean(app(), "auto_accept_assign", true));
        waitFor(() -> Boolean.FALSE.equals(r.settings.get("auto_accept_assign")));
        assertEquals(1, r.status);
    }

    // ===== location switch =====

    @Test
    public void locationSwitchAsksPermissionThenSystemLocation() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf((android.app.Application) app()).denyPermissions(perms);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        loginAs("1001", 1);
        ActivityController<RiderSettingActivity> c = Robolectric.buildActivity(RiderSettingActivity.class).setup();
        RiderSettingActivity a = c.get();
        assertEquals("未授予定位权限，请关闭再打开开关重新授权", text(a, R.id.tv_location_status));

        click(a, R.id.sw_location);
        assertFalse(PrefsUtil.getBoolean(app(), "location_switch", true));
        assertEquals("定位开关已关闭，订单不显示真实距离", text(a, R.id.tv_location_status));
        click(a, R.id.sw_location);
        assertEquals(2001, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(PrefsUtil.getBoolean(app(), "location_switch", true));

        // Denied: the switch goes back off.
        a.onRequestPermissionsResult(2001, perms, new int[]{-1, -1});
        assertFalse(a.swLocation.isChecked());
        assertEquals("未授予定位权限，无法显示真实距离", toast());

        // Granted while system location is off: stored on, and the rider is sent to the system settings.
        click(a, R.id.sw_location);
        shadowOf((android.app.Application) app()).grantPermissions(perms);
        a.onRequestPermissionsResult(2001, perms, new int[]{0, 0});
        assertTrue(PrefsUtil.getBoolean(app(), "location_switch", false));
        Dialog d = dialog("手机定位服务未开启");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(a).getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        c.pause().resume();
        assertTrue(a.swLocation.isChecked());
        assertEquals("定位服务已开启，订单距离按骑手真实位置实时计算", text(a, R.id.tv_location_status));
    }

    // ===== order-type permissions =====

    /** The device gallery: answers the picked image's file path in _data. */
    public static class Gallery extends ContentProvider {
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return "image/jpeg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void permissionsShowAndHomecareApplicationIsSubmitted() throws Exception {
        loginAs("1001", 1);
        RetrofitClient.init(app());   // done by the launcher (a BaseActivity) earlier in the app's process; this plain Activity doesn't
        RiderPermActivity a = Robolectric.buildActivity(RiderPermActivity.class).setup().get();
        waitFor(() -> "已开通".equals(text(a, R.id.tv_food_status)));
        assertEquals("已开通", text(a, R.id.tv_help_status));
        assertEquals("待审核", text(a, R.id.tv_homecare_status));
        assertEquals("普通快送接单权限已开通", text(a, R.id.tv_food_material));
        assertEquals("已提交：经验 ✓ ，等待审核", text(a, R.id.tv_homecare_submitted));

        click(a, R.id.tv_submit_homecare);
        assertEquals("请上传证书照片或填写相关经验", toast());

        File pic = new File(app().getCacheDir(), "cert.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) { out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}); }
        Gallery.path = pic.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        click(a, R.id.tv_pick_cert);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("✓ 已选证书：cert.jpg", text(a, R.id.tv_pick_cert));
        a.homecareExpInput.setText("三年月嫂经验");
        click(a, R.id.tv_submit_homecare);
        waitToast("家政资质已提交，等待审核");
        waitFor(() -> text(a, R.id.tv_homecare_submitted).equals("已提交：证书 ✓ 经验 ✓ ，等待审核"));
        Map<String, Object> hc = (Map<String, Object>) (Map<?, ?>) rider("1001").perms.get("homecare");
        assertEquals("三年月嫂经验", hc.get("exp"));
        String cert = String.valueOf(hc.get("cert"));
        assertTrue(cert, cert.startsWith("/uploads/perm/"));
        assertEquals(5, server.state.uploads.get(cert).bytes.length);
        assertEquals("", text(a, R.id.et_homecare_exp));
    }

    // ===== crash reports =====

    @Test
    public void crashOnHomeScreenIsWrittenToFilesAndSent() throws Exception {
        loginAs("1001", 1);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        RiderHomeFragment home = (RiderHomeFragment) m.getSupportFragmentManager().findFragmentByTag("f0");
        CrashReporter.lastReportTime = 0;
        home.runSafely(() -> { throw new IllegalStateException("boom"); }, "home.test");
        home.runSafely(() -> { throw new IllegalStateException("again"); }, "home.test");
        assertEquals("操作异常：java.lang.IllegalStateException: again", toast());
        File[] files = new File(app().getFilesDir(), "crash").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("crash_\\d+\\.txt"));
        String log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("[home.test]\njava.lang.IllegalStateException: boom\n"));
        waitFor(() -> server.state.records.containsKey("crash"));
        Map<String, Object> sent = server.state.records.get("crash").get(0);
        assertEquals("home.test", sent.get("tag"));
        assertEquals("java.lang.IllegalStateException: boom", sent.get("message"));
        assertTrue(String.valueOf(sent.get("stack")).contains("ProfileSettingsJobsTest"));
        assertEquals(35.0, sent.get("sdk"));
        assertEquals(1, server.state.records.get("crash").size());
    }
}
