package com.tormedor.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.activity.IncomeActivity;
import com.tormedor.rider.activity.PayWebActivity;
import com.tormedor.rider.fragment.WalletFragment;
import com.tormedor.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 32–40: completed orders, income, the wallet, withdrawals, Alipay binding and the deposit. */
public class MoneyJobsTest extends RiderTestBase {

    static StubState.Rider rider(String id) {
        for (StubState.Rider r : server.state.riders) if (r.riderId.equals(id)) return r;
        return null;
    }

    /** Order 20006 and its income were done 3 h ago; move them to now so "today" holds them at any hour. */
    static void completedJustNow() {
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        server.state.orderById.get("20006").addProperty("completeTime", now);
        for (StubState.Txn t : server.state.transactions) if ("20006".equals(t.orderId)) t.createTime = now;
    }

    /** The wallet page of MainActivity (page 2) for a logged-in rider, once wallet/ has answered. */
    static WalletFragment wallet(String riderId) {
        loginAs(riderId, 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.viewPager.setCurrentItem(2, false);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("f2") != null);
        WalletFragment f = (WalletFragment) a.getSupportFragmentManager().findFragmentByTag("f2");
        waitFor(() -> !"未绑定支付宝".equals(f.boundAccountView.getText().toString()));
        return f;
    }

    static void reload(WalletFragment f) {
        f.boundAccountView.setText("未绑定支付宝");
        f.fetchWalletAccount();
        waitFor(() -> !"未绑定支付宝".equals(f.boundAccountView.getText().toString()));
    }

    /** Clicks the nearest clickable view holding the text (menu rows are clickable rows around a label). */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View x = find(((ViewGroup) v).getChildAt(i), text);
                if (x != null) return x;
            }
        return null;
    }

    static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText x = firstEdit(((ViewGroup) v).getChildAt(i));
                if (x != null) return x;
            }
        return null;
    }

    /** The next Intent the activity started with that action or component class (the home page may start others between). */
    static Intent started(Activity a, String actionOrClass) {
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            for (Intent i; hit[0] == null && (i = nextStarted(a)) != null; )
                if (actionOrClass.equals(i.getAction()) || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) hit[0] = i;
            return hit[0] != null;
        });
        return hit[0];
    }

    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    // ===== completed orders, income =====

    @Test
    public void completedOrdersForTodayADayAndAMonthWithIncome() {
        completedJustNow();
        loginAs("1001", 1);
        CompletedOrdersActivity a = Robolectric.buildActivity(CompletedOrdersActivity.class).setup().get();
        waitFor(() -> "共1单".equals(text(a, R.id.tv_count)));
        assertEquals("¥6.50", text(a, R.id.tv_total_income));
        assertEquals("今日完单", text(a, R.id.tv_title));
        waitFor(() -> "¥134.50".equals(text(a, R.id.tv_inc_total)));
        assertEquals("1 单", text(a, R.id.tv_inc_today_ord));

        // A chosen day: two days ago holds order 20007 (fee 8.00).
        click(a, R.id.tv_filter_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "¥8.00".equals(text(a, R.id.tv_total_income)));
        assertEquals("当日收入", text(a, R.id.tv_label_income));

        // A month from the list: this month holds 20006, and 20007 when two days ago is in it.
        click(a, R.id.tv_filter_month);
        AlertDialog months = dialog("选择月份");
        shadowOf(months).clickOnItem(0);
        boolean both = day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        waitFor(() -> (both ? "共2单" : "共1单").equals(text(a, R.id.tv_count)));
        assertEquals(both ? "¥14.50" : "¥6.50", text(a, R.id.tv_total_income));
        assertEquals("当月收入", text(a, R.id.tv_label_income));
    }

    @Test
    public void incomeStatisticsShowWalletInfo() {
        completedJustNow();
        WalletFragment f = wallet("1001");
        clickText(f.getView(), "收入统计");
        Intent i = started(f.requireActivity(), IncomeActivity.class.getName());
        IncomeActivity a = Robolectric.buildActivity(IncomeActivity.class, i).setup().get();
        waitFor(() -> "¥134.50".equals(text(a, R.id.tv_total_income)));
        assertEquals("¥6.50", text(a, R.id.tv_today_income));
        assertEquals("1单", text(a, R.id.tv_today_orders));
    }

    // ===== wallet, withdraw, records =====

    @Test
    public void walletShowsBalanceTotalsBindingDepositAndTransactions() {
        WalletFragment f = wallet("1001");
        assertEquals("74.50", f.balanceView.getText().toString());
        assertEquals("¥0.00", f.processingView.getText().toString());
        assertEquals("¥134.50", f.totalIncomeView.getText().toString());
        assertEquals("¥50.00", f.withdrawnView.getText().toString());
        assertEquals("已验证：zh***@example.com", f.boundAccountView.getText().toString());
        assertEquals("解绑", f.unbindView.getText().toString());
        assertEquals("已缴纳", f.depositStatusView.getText().toString());
        assertEquals(View.GONE, f.payDepositButton.getVisibility());
        assertEquals(9, f.recordList.getChildCount());   // 5 rows and 4 dividers, newest first
        assertNotNull(find(f.recordList, "订单R20006配送费"));
        assertNotNull(find(f.recordList, "-¥10.00"));
    }

    @Test
    public void withdrawToBoundAlipay() {
        WalletFragment f = wallet("1001");
        f.withdrawButton.performClick();
        AlertDialog d = dialog("提现到支付宝");
        firstEdit(d.getWindow().getDecorView()).setText("20");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("提现申请已提交");
        assertFalse(d.isShowing());
        waitFor(() -> "54.50".equals(f.balanceView.getText().toString()));
        assertEquals("¥20.00", f.processingView.getText().toString());
    }

    @Test
    public void withdrawRulesKeepTheDialogOpenAndUnboundRiderIsSentToBinding() {
        WalletFragment f = wallet("1001");
        f.withdrawButton.performClick();
        AlertDialog d = dialog("提现到支付宝");
        EditText amount = firstEdit(d.getWindow().getDecorView());
        String[][] cases = {{"abc", "请输入正确的提现金额"}, {"0.5", "单笔提现最低 1 元"}, {"74.52", "可提现余额不足"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(c[1], toast());
            assertTrue(d.isShowing());
        }
        amount.setText("74.50");   // the whole balance passes
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("提现申请已提交");
        waitFor(() -> "0.00".equals(f.balanceView.getText().toString()));

        // Not bound: the withdraw button offers binding first.
        WalletFragment g = wallet("1005");
        g.withdrawButton.performClick();
        AlertDialog ask = dialog("请先绑定支付宝");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog("绑定本人支付宝"));
    }

    @Test
    public void withdrawalRecordsListInADialog() {
        WalletFragment f = wallet("1001");
        clickText(f.getView(), "提现记录");
        waitFor(() -> dialog("提现记录") != null);
        AlertDialog d = dialog("提现记录");
        View row = find(d.getWindow().getDecorView(), "¥50.00  已到账\n" + server.state.withdrawals.get(0).createTime + "　提现到支付宝 zhangsan@example.com");
        assertNotNull(row);
    }

    // ===== bind by hand, bind by authorisation, unbind =====

    @Test
    public void bindOwnAlipayByHand() {
        WalletFragment f = wallet("1005");
        assertEquals("未绑定支付宝，提现前请先绑定", f.boundAccountView.getText().toString());
        f.unbindView.performClick();
        AlertDialog d = dialog("绑定本人支付宝");
        View form = d.getWindow().getDecorView();
        EditText name = (EditText) find(form, "孙七");
        assertFalse(name.isEnabled());
        EditText account = firstEdit(form);
        assertEquals("13800000005", account.getText().toString());   // the rider's phone is offered
        account.setText("13900000099");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("已绑定本人支付宝");
        assertFalse(d.isShowing());
        waitFor(() -> "已验证：139****0099".equals(f.boundAccountView.getText().toString()));
        assertEquals("13900000099", rider("1005").alipayLogin);
    }

    @Test
    public void bindingNeedsCertificationARealNameAndAnAccount() {
        // Not certified: the dialog leads to CertifyActivity.
        WalletFragment f = wallet("1004");
        f.unbindView.performClick();
        dialog("请先完成实名认证").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(started(f.requireActivity(), CertifyActivity.class.getName()));

        // A name of one character or of digits only is no real name: no form.
        WalletFragment g = wallet("1005");
        for (String bad : new String[]{"孙", "13800000005"}) {
            rider("1005").name = bad;
            reload(g);
            g.unbindView.performClick();
            assertEquals("账号未登记真实姓名，请先完成实名认证", toast());
            assertNull(dialog("绑定本人支付宝"));
        }

        // An empty account is refused before any request.
        rider("1005").name = "孙七";
        reload(g);
        g.unbindView.performClick();
        AlertDialog d = dialog("绑定本人支付宝");
        firstEdit(d.getWindow().getDecorView()).setText(" ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入本人支付宝账号", toast());
        assertTrue(d.isShowing());
    }

    @Test
    public void bindThroughAlipayAuthorisationOpensTheAlipayApp() {
        WalletFragment f = wallet("1005");
        f.bindButton.performClick();
        waitToast("请在支付宝完成授权，成功后返回本页会自动刷新");
        Intent i = started(f.requireActivity(), Intent.ACTION_VIEW);
        String url = server.baseUrl() + "pages/alipay-auth?authId=" + server.state.records.get("alipayAuth").get(0).get("authId");
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(url), i.getDataString());

        // Without the Alipay app the authorisation page opens in a browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, http);
        shadowOf((android.app.Application) app()).checkActivities(true);
        f.bindButton.performClick();
        waitFor(() -> server.state.records.get("alipayAuth").size() == 2);
        String url2 = server.baseUrl() + "pages/alipay-auth?authId=" + server.state.records.get("alipayAuth").get(1).get("authId");
        assertEquals(url2, started(f.requireActivity(), Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void unbindAlipay() {
        WalletFragment f = wallet("1001");
        f.unbindView.performClick();
        waitToast("支付宝已解绑");
        waitFor(() -> "未绑定支付宝，提现前请先绑定".equals(f.boundAccountView.getText().toString()));
        assertEquals("去绑定", f.unbindView.getText().toString());
        assertEquals("", rider("1001").alipayLogin);
    }

    // ===== deposit =====

    @Test
    public void payDepositWithAlipaySdkStaysUnpaidAndThePollEnds() {
        WalletFragment f = wallet("1005");
        assertEquals("未缴纳", f.depositStatusView.getText().toString());
        assertEquals("立即缴纳 200 元", f.payDepositButton.getText().toString());
        f.payDepositButton.performClick();
        waitToast("支付未完成");
        assertEquals("unpaid", server.state.records.get("payment").get(0).get("status"));
        // The poll syncs every 3 s, 15 times, then stops; the deposit stays unpaid.
        for (int i = 0; i < 20 && f.polling; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(f.polling);
        assertEquals(0, f.pollCount);
        waitFor(() -> "未缴纳".equals(f.depositStatusView.getText().toString()));
        assertEquals(View.VISIBLE, f.payDepositButton.getVisibility());
    }

    @Test
    public void payDepositPaidBranchEndsThePoll() {
        WalletFragment f = wallet("1005");
        PayTask.resultStatus = "9000";
        try {
            f.payDepositButton.performClick();
            waitFor(() -> server.state.records.containsKey("payment"));
            rider("1005").depositPaid = true;   // the payment platform's notice reaching the server
            waitToast("保证金已到账，可以接单了");
            assertFalse(f.polling);
            assertEquals("已缴纳", f.depositStatusView.getText().toString());
            assertEquals(View.GONE, f.payDepositButton.getVisibility());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void payDepositInTheCashierPageThenSyncOnReturn() {
        server.state.depositChannel = "web";
        WalletFragment f = wallet("1005");
        f.payDepositButton.performClick();
        waitFor(() -> f.awaitingBindResult);
        Intent pay = started(f.requireActivity(), PayWebActivity.class.getName());
        String url = server.baseUrl() + "pages/cashier?tradeNo=" + server.state.records.get("payment").get(0).get("tradeNo");
        assertEquals(url, pay.getStringExtra("pay_url"));
        PayWebActivity a = Robolectric.buildActivity(PayWebActivity.class, pay).setup().get();
        WebView web = a.findViewById(R.id.web_pay);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cashier's return link ends the page as paid; the wallet then syncs the deposit, which stays unpaid.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "pages/pay/result?tradeNo=1"));
        assertTrue(a.isFinishing());
        shadowOf(f.requireActivity()).receiveResult(pay, shadowOf(a).getResultCode(), null);
        assertFalse(f.awaitingBindResult);
        f.depositStatusView.setText("");
        waitFor(() -> "未缴纳".equals(f.depositStatusView.getText().toString()));
    }

    // ===== PayWebActivity =====

    @Test
    public void payWebPageLoadsTheCashierAndFollowsItsUrlRules() {
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?trade=1";
        PayWebActivity a = Robolectric.buildActivity(PayWebActivity.class,
                new Intent(app(), PayWebActivity.class).putExtra("pay_url", cashier)).setup().get();
        WebView web = a.findViewById(R.id.web_pay);
        assertEquals(cashier, shadowOf(web).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // Allowed payment hosts load in the page.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://openapi.alipay.com/gateway.do?x=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://rider-app.example/deposit"));
        // Other hosts, downloads and promotions are blocked.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://evil.example/pay"));
        assertEquals("已拦截非支付页面，请留在本页完成支付", toast());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://mobile.alipay.com/download/alipay.apk"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://render.alipay.com/p/s/promo"));
        assertEquals("请直接点「打开支付宝APP付款」完成支付", toast());
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertEquals("已拦截非支付链接", toast());
        assertNull(nextStarted(a));
        // The Alipay schemes start the Alipay app; an intent:// may not pick the component.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?saId=10000007"));
        assertEquals("alipays://platformapi/startapp?saId=10000007", nextStarted(a).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://pay#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;component=com.evil/.Steal;end"));
        Intent i = nextStarted(a);
        assertEquals("alipays", i.getScheme());
        assertNull(i.getComponent());
        // The result page ends the cashier as paid.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://rider-app.example/pay/result?ok=1"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // Without a pay_url the page closes at once.
        assertTrue(Robolectric.buildActivity(PayWebActivity.class).setup().get().isFinishing());
    }
}
