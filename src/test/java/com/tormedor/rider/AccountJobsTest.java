package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormedor.rider.activity.AuditStatusActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.activity.RiderForgotPasswordActivity;
import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.activity.RiderRegisterActivity;
import com.tormedor.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PrefsUtil;

/** Account jobs 1–8: log in, register, SMS code + reset, review status, log out, exit; each through its real screens. */
public class AccountJobsTest extends RiderTestBase {

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static RiderLoginActivity loginScreen() {
        return start(RiderLoginActivity.class, null);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static StubState.Rider rider(String id) {
        for (StubState.Rider r : server.state.riders) if (r.riderId.equals(id)) return r;
        return null;
    }

    static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /** Types phone + password on the login screen, taps 登录 and waits for the screen to close. */
    static RiderLoginActivity logIn(String phone, String password) {
        RiderLoginActivity a = loginScreen();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        return a;
    }

    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (d.isShowing() && t != null && title.equals(t.getText().toString())) return (AlertDialog) d;
        }
        return null;
    }

    // Logs in through the real RiderLoginActivity against the server.
    @Test
    public void loginStoresSessionAndOpensMain() {
        RiderLoginActivity a = loginScreen();
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("登录中...", text(a, R.id.btn_login));
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("登录成功", toast());
        SharedPreferences p = PrefsUtil.getPrefs(app());
        assertTrue(p.getBoolean("is_login", false));
        assertEquals("1001", p.getString("rider_id", ""));
        assertEquals("张三", p.getString("rider_name", ""));
        assertEquals("1001", server.state.tokens.get(p.getString("token", "")));
        assertEquals(1, p.getInt("audit_status", 0));
    }

    @Test
    public void loginRefusalsAndAuditBranches() {
        RiderLoginActivity a = loginScreen();
        click(a, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.btn_login);
        assertEquals("请输入密码", toast());
        type(a, R.id.et_password, "000000");
        click(a, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertEquals("登录", text(a, R.id.btn_login));
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        assertFalse(a.isFinishing());
        assertFalse(PrefsUtil.getPrefs(app()).getBoolean("is_login", false));
        // pending and rejected riders go to the review screen, with their own toasts
        assertEquals(AuditStatusActivity.class.getName(), started(logIn("13800000002", "123456")));
        assertEquals("登录成功，资质审核中", toast());
        PrefsUtil.clearSession(app());
        assertEquals(AuditStatusActivity.class.getName(), started(logIn("13800000003", "123456")));
        assertEquals("登录成功，但资质审核未通过", toast());
        assertEquals("身份证照片不清晰，请重新提交", PrefsUtil.getPrefs(app()).getString("audit_remark", ""));
        // Start, else-branch: a stored session that is not approved opens the review screen at start
        RiderLoginActivity again = loginScreen();
        assertEquals(AuditStatusActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerReturnsPhoneToLoginForm() {
        RiderLoginActivity login = loginScreen();
        click(login, R.id.tv_go_register);
        ShadowActivity.IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1001, req.requestCode);
        RiderRegisterActivity r = start(RiderRegisterActivity.class, req.intent);
        type(r, R.id.et_name, "周八");
        type(r, R.id.et_phone, "13900000008");
        type(r, R.id.et_password, "abcdef");
        type(r, R.id.et_confirm_password, "abcdef");
        click(r, R.id.btn_register);
        waitFor(r::isFinishing);
        assertEquals("注册成功，账号审核中，审核通过后即可登录", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        StubState.Rider x = server.state.riders.get(server.state.riders.size() - 1);
        assertEquals("13900000008", x.phone);
        assertEquals("周八", x.name);
        shadowOf(login).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        assertEquals("13900000008", text(login, R.id.et_phone));
        assertTrue(login.findViewById(R.id.et_password).hasFocus());
        // the new account logs in and waits for review
        type(login, R.id.et_password, "abcdef");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(AuditStatusActivity.class.getName(), started(login));
    }

    @Test
    public void registerChecksAndServerRefusal() {
        RiderRegisterActivity r = start(RiderRegisterActivity.class, null);
        int n = server.state.riders.size();
        String[][] cases = {
                {"", "13900000008", "abcdef", "abcdef", "请输入姓名"},
                {"周八", "1390000000", "abcdef", "abcdef", "请输入正确的11位手机号"},
                {"周八", "13900000008", "abcde", "abcde", "密码至少6位"},
                {"周八", "13900000008", "abcdef", "abcdeg", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(r, R.id.et_name, c[0]);
            type(r, R.id.et_phone, c[1]);
            type(r, R.id.et_password, c[2]);
            type(r, R.id.et_confirm_password, c[3]);
            click(r, R.id.btn_register);
            assertEquals(c[4], toast());
        }
        type(r, R.id.et_phone, "13800000001");
        type(r, R.id.et_confirm_password, "abcdef");
        click(r, R.id.btn_register);
        waitFor(() -> "注册失败：该手机号已注册".equals(toast()));
        assertEquals("提交注册", text(r, R.id.btn_register));
        assertTrue(r.findViewById(R.id.btn_register).isEnabled());
        assertFalse(r.isFinishing());
        assertEquals(n, server.state.riders.size());
    }

    // Jobs 4–5
    @Test
    public void smsCodeResetsPasswordThatThenLogsIn() {
        RiderLoginActivity login = loginScreen();
        click(login, R.id.tv_forget_password);
        RiderForgotPasswordActivity f = start(RiderForgotPasswordActivity.class, nextStarted(login));
        type(f, R.id.et_phone, "13800000002");
        click(f, R.id.tv_send_code);
        waitFor(() -> !text(f, R.id.et_code).isEmpty());
        assertEquals(server.state.smsCodes.get("13800000002")[0], text(f, R.id.et_code));
        View send = f.findViewById(R.id.tv_send_code);
        assertFalse(send.isEnabled());
        assertEquals("60秒后重发", text(f, R.id.tv_send_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", text(f, R.id.tv_send_code));
        type(f, R.id.et_new_password, "654321");
        type(f, R.id.et_confirm_password, "654321");
        click(f, R.id.btn_confirm);
        waitFor(f::isFinishing);
        assertEquals("密码重置成功，请登录", toast());
        assertEquals(AuditStatusActivity.class.getName(), started(logIn("13800000002", "654321")));
        assertEquals("654321", rider("1002").password);
    }

    @Test
    public void resetChecksAndServerRefusals() {
        RiderForgotPasswordActivity f = start(RiderForgotPasswordActivity.class, null);
        type(f, R.id.et_phone, "1380000000");
        click(f, R.id.tv_send_code);
        assertEquals("请输入正确的手机号", toast());
        type(f, R.id.et_phone, "13999999999");
        click(f, R.id.tv_send_code);
        waitFor(() -> "该手机号未注册".equals(toast()));
        assertTrue(f.findViewById(R.id.tv_send_code).isEnabled());
        String[][] cases = {
                {"1380000000", "123456", "654321", "654321", "请输入正确的手机号"},
                {"13800000002", "12345", "654321", "654321", "请输入6位验证码"},
                {"13800000002", "123456", "65432", "65432", "密码长度至少6位"},
                {"13800000002", "123456", "654321", "654320", "两次密码不一致"}};
        for (String[] c : cases) {
            type(f, R.id.et_phone, c[0]);
            type(f, R.id.et_code, c[1]);
            type(f, R.id.et_new_password, c[2]);
            type(f, R.id.et_confirm_password, c[3]);
            click(f, R.id.btn_confirm);
            assertEquals(c[4], toast());
        }
        type(f, R.id.et_confirm_password, "654321");
        click(f, R.id.btn_confirm);
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(f.isFinishing());
        assertEquals("123456", rider("1002").password);
    }

    @Test
    public void rejectedRiderSeesRemarkAndGoesOnWhenApproved() {
        loginAs("1003", 2);
        AuditStatusActivity a = start(AuditStatusActivity.class, null);
        assertEquals("账号审核未通过", text(a, R.id.tv_status_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_reject_reason).getVisibility());
        a.findViewById(R.id.btn_refresh).performClick();
        assertEquals("刷新中...", text(a, R.id.btn_refresh));
        waitFor(() -> "审核未通过".equals(toast()));
        assertEquals("审核说明：身份证照片不清晰，请重新提交", text(a, R.id.tv_reject_reason));
        assertEquals("刷新审核状态", text(a, R.id.btn_refresh));
        rider("1003").auditStatus = 1;
        click(a, R.id.btn_refresh);
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("审核通过！", toast());
        assertEquals(1, PrefsUtil.getPrefs(app()).getInt("audit_status", 0));
    }

    @Test
    public void pendingRiderStaysAndRefusedRefreshSaysSo() {
        loginAs("1002", 0);
        AuditStatusActivity a = start(AuditStatusActivity.class, null);
        assertEquals("账号审核中", text(a, R.id.tv_status_title));
        assertEquals(View.GONE, a.findViewById(R.id.tv_reject_reason).getVisibility());
        click(a, R.id.btn_refresh);
        waitFor(() -> "仍在审核中".equals(toast()));
        assertFalse(a.isFinishing());
        server.state.tokens.clear();   // the server no longer knows the session
        click(a, R.id.btn_refresh);
        waitFor(() -> "刷新失败，请稍后重试".equals(toast()));
        assertEquals("刷新审核状态", text(a, R.id.btn_refresh));
        assertTrue(a.findViewById(R.id.btn_refresh).isEnabled());
    }

    @Test
    public void logoutSendsStatusZeroClearsSessionAndRestartsAtLogin() {
        loginAs("1002", 0);
        rider("1002").status = 1;
        AuditStatusActivity a = start(AuditStatusActivity.class, null);
        click(a, R.id.btn_logout);
        Intent i = nextStarted(a);
        assertEquals(RiderLoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertTrue(a.isFinishing());
        SharedPreferences p = PrefsUtil.getPrefs(app());
        assertFalse(p.getBoolean("is_login", false));
        assertNull(p.getString("token", null));
        waitFor(() -> rider("1002").status == 0);
        // the profile's 退出登录 confirmation (ClickAction, shared with the home side menu) does the same
        loginAs("1001", 1);
        rider("1001").status = 1;
        ProfileActivity pa = start(ProfileActivity.class, null);
        click(pa, R.id.btn_logout);
        dialog("退出登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        i = nextStarted(pa);
        assertEquals(RiderLoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertFalse(p.getBoolean("is_login", false));
        waitFor(() -> rider("1001").status == 0);
    }

    @Test
    public void backReturnsToFirstPageThenExitDialogEndsApp() {
        loginAs("1001", 1);
        MainActivity a = start(MainActivity.class, null);
        a.viewPager.setCurrentItem(2, false);
        a.onBackPressed();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertNull(dialog("退出提示"));
        a.onBackPressed();
        AlertDialog d = dialog("退出提示");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog("退出提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
