/*
 * Handles the Retrofit results of the wallet requests made by WalletFragment, with the action code
 * given at construction choosing the branch: 0 starts a deposit payment, 1 reads deposit status
 * during polling, 2 loads the wallet account, 3 fetches an authorization link, 4 unbinds the
 * account, and any other value loads withdrawal records. Each branch writes straight into the
 * fragment's public fields and views, so most branches first check isAdded and return while the
 * fragment is detached. Success paths often call back into the fragment, such as
 * fetchWalletAccount, startPolling or renderDeposit, so one response can start the next request.
 */
package unnamed;

import android.view.Gravity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tormedor.rider.activity.PayWebActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.fragment.WalletFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one request, and the same action value drives both onFailure and onResponse,
 * so the failure and success handling for a request always stay paired.
 */
public final class WalletResponseCallback implements Callback {
    /**
     * Branch selector; any value outside 0 to 4 falls into the default withdrawal-record branch in
     * both callbacks.
     */
    public final int action;
    public final WalletFragment fragment;

    public WalletResponseCallback(WalletFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * On a network failure, action 0 re-enables the deposit button so the user can retry, and
     * action 1 reloads the wallet account instead of showing an error; every other action only
     * shows a message.
     */
    @Override
    public void onFailure(Call call, Throwable error) {
        WalletFragment fragment = this.fragment;
        switch (action) {
            case 0:
                if (fragment.isAdded()) {
                    fragment.payDepositButton.setEnabled(true);
                    Toast.makeText(fragment.requireContext(), "网络异常：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (fragment.isAdded()) {
                    fragment.fetchWalletAccount();
                }
                break;
            case 2:
                if (fragment.isAdded()) {
                    DialogUtil.showToast(fragment, "网络连接异常，请检查网络后刷新", Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.requireContext(), "网络异常：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (fragment.isAdded()) {
                    DialogUtil.showToast(fragment, "解绑失败：网络连接异常", Toast.LENGTH_SHORT);
                }
                break;
            // Reached by any action other than 0 to 4, which is the withdrawal-record request.
            default:
                if (fragment.isAdded()) {
                    DialogUtil.showToast(fragment, "读取提现记录失败：网络异常", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * A body counts as usable only when the HTTP call succeeded, the ApiResponse reports success
     * and, where data is read, getData is non-null; branches cast that data to a map or list
     * without a type check.
     */
    @Override
    public void onResponse(Call call, Response response) {
        WalletFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                if (!fragment.isAdded()) {
                    return;
                }
                // Re-enabled before validation, so every exit path below leaves the button
                // clickable.
                fragment.payDepositButton.setEnabled(true);
                ApiResponse result = (ApiResponse) response.body();
                // When a body was parsed, the server's message is shown; with no body the fixed
                // "failed to start payment" text is used.
                if (!response.isSuccessful() || result == null || !result.isSuccess() || result.getData() == null) {
                    Toast.makeText(fragment.requireContext(), result != null ? result.getMsg() : "发起支付失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> input = (Map<String, Object>) result.getData();
                // An already-paid deposit launches no payment: the deposit section is redrawn, the
                // user is told they can take orders, and the account reloads.
                if (WalletFragment.asBoolean(input.get("paid"))) {
                    fragment.renderDeposit(input);
                    Toast.makeText(fragment.requireContext(), "保证金已缴纳，可以接单了", Toast.LENGTH_SHORT).show();
                    fragment.fetchWalletAccount();
                    return;
                }
                // Both a missing value and the literal text "null" mean no URL, which sends
                // control on to the orderStr route.
                String payUrl = input.get("payUrl") == null ? "" : String.valueOf(input.get("payUrl"));
                if (!payUrl.isEmpty() && !"null".equals(payUrl)) {
                    // The flag is set and polling starts before the page opens, so the deposit
                    // status is checked while the user pays; if launching throws, only the flag is
                    // cleared.
                    fragment.awaitingBindResult = true;
                    fragment.startPolling();
                    try {
                        Intent intent = new Intent(fragment.requireContext(), PayWebActivity.class);
                        intent.putExtra("pay_url", payUrl);
                        fragment.startForResult(3101, intent);
                        return;
                    } catch (Exception error) {
                        fragment.awaitingBindResult = false;
                        Toast.makeText(fragment.requireContext(), "打不开支付页面：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Second payment route, an order string for the Alipay task; with neither a payUrl
                // nor an orderStr there is nothing to pay with and the user is asked to retry
                // later.
                String orderStr = input.get("orderStr") != null ? String.valueOf(input.get("orderStr")) : "";
                if (orderStr.isEmpty() || "null".equals(orderStr)) {
                    DialogUtil.showToast(fragment, "没有拿到收银台地址，请稍后重试", Toast.LENGTH_SHORT);
                    return;
                }
                fragment.awaitingBindResult = true;
                fragment.startPolling();
                // getActivity can return null even after the earlier isAdded check; in that case
                // the button is re-enabled and no payment task starts.
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    fragment.payDepositButton.setEnabled(true);
                    return;
                }
                Toast.makeText(activity, "正在唤起支付宝…", Toast.LENGTH_SHORT).show();
                // The payment task runs on a new thread, off the main thread.
                new Thread(new AlipayPayTask(fragment, activity, orderStr, 4)).start();
                break;
            }
            case 1: {
                if (!fragment.isAdded()) {
                    return;
                }
                // Read before renderDeposit runs, so the arrival toast below depends on the paid
                // state held before this response.
                boolean wasPaid = fragment.depositPaid;
                ApiResponse result = (ApiResponse) response.body();
                if (result != null && result.isSuccess() && result.getData() != null) {
                    Map<String, Object> input = (Map<String, Object>) result.getData();
                    if (WalletFragment.asBoolean(input.get("paid"))) {
                        // A paid result ends polling: the flag and the counter are reset and any
                        // pollTask still queued on mainHandler is removed.
                        fragment.polling = false;
                        fragment.pollCount = 0;
                        fragment.mainHandler.removeCallbacks(fragment.pollTask);
                        fragment.renderDeposit(input);
                        if (!wasPaid) {
                            DialogUtil.showToast(fragment, "保证金已到账，可以接单了", Toast.LENGTH_SHORT);
                        }
                    } else if (!fragment.polling) {
                        String tip = input.get("message") != null ? String.valueOf(input.get("message")) : "";
                        if (!tip.isEmpty()) {
                            DialogUtil.showToast(fragment, tip, Toast.LENGTH_SHORT);
                        }
                    }
                }
                // Runs after every parsed response, including failed or empty ones, so the account
                // view reloads after each status check.
                fragment.fetchWalletAccount();
                break;
            }
            case 2: {
                if (!fragment.isAdded()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null || !((ApiResponse) response.body()).isSuccess() || ((ApiResponse) response.body()).getData() == null) {
                    // The server message is shown whenever a body was parsed; only a missing body
                    // gives the "failed to read wallet" fallback.
                    DialogUtil.showToast(fragment, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "读取钱包失败", Toast.LENGTH_SHORT);
                    return;
                }
                Map<String, Object> data = (Map<String, Object>) ((ApiResponse) response.body()).getData();
                // Amounts go through asDouble; minWithdraw falls back to 0.01 only when its key is
                // absent.
                fragment.balance = WalletFragment.asDouble(data.get("balance"));
                double frozen = WalletFragment.asDouble(data.get("frozen"));
                double totalIncome = WalletFragment.asDouble(data.get("totalIncome"));
                double totalWithdraw = WalletFragment.asDouble(data.get("totalWithdraw"));
                fragment.minWithdraw = data.get("minWithdraw") != null ? WalletFragment.asDouble(data.get("minWithdraw")) : 0.01d;
                // Only a real Boolean TRUE counts for bound, instantPay and alipayUidBound, while
                // needFaceCertify below also accepts the string "true".
                fragment.loading = Boolean.TRUE.equals(data.get("bound"));
                fragment.refreshing = Boolean.TRUE.equals(data.get("instantPay")) || Boolean.TRUE.equals(data.get("alipayUidBound"));
                fragment.accountName = data.get("alipayLogin") == null ? "" : String.valueOf(data.get("alipayLogin"));
                fragment.accountPhone = data.get("alipayName") == null ? "" : String.valueOf(data.get("alipayName"));
                // A missing verifyStatus becomes "none", which matches none of the checks below.
                fragment.bindStatus = data.get("verifyStatus") == null ? "none" : String.valueOf(data.get("verifyStatus"));
                fragment.alipayAccount = data.get("riderPhone") == null ? "" : String.valueOf(data.get("riderPhone"));
                fragment.realName = data.get("riderName") == null ? "" : String.valueOf(data.get("riderName"));
                double auditStatus = data.get("riderAuditStatus") != null ? WalletFragment.asDouble(data.get("riderAuditStatus")) : 0.0d;
                fragment.needRealName = Boolean.TRUE.equals(data.get("needFaceCertify")) || "true".equals(String.valueOf(data.get("needFaceCertify")));
                String realNameMasked = data.get("riderRealNameMasked") != null ? String.valueOf(data.get("riderRealNameMasked")) : "";
                TextView balanceText = fragment.balanceView;
                Object[] balanceArgs = new Object[]{Double.valueOf(fragment.balance)};
                // The balance is shown as bare two-decimal text, so 12.5 becomes "12.50"; the
                // other three amounts get a ¥ prefix.
                balanceText.setText(String.format("%.2f", balanceArgs));
                TextView frozenText = fragment.processingView;
                Object[] frozenArgs = new Object[1];
                frozenArgs[0] = Double.valueOf(frozen);
                frozenText.setText("¥" + String.format("%.2f", frozenArgs));
                TextView incomeText = fragment.totalIncomeView;
                Object[] incomeArgs = new Object[]{totalIncome};
                incomeText.setText("¥" + String.format("%.2f", incomeArgs));
                TextView withdrawText = fragment.withdrawnView;
                Object[] withdrawArgs = new Object[]{totalWithdraw};
                withdrawText.setText("¥" + String.format("%.2f", withdrawArgs));
                // The account text picks one of four states in order: bound and verified, bound
                // but not verified, name mismatch, and unbound; a mismatch is considered only
                // while loading is false.
                if (fragment.loading && "verified".equals(fragment.bindStatus)) {
                    fragment.boundAccountView.setText("已验证：".concat(WalletFragment.maskAccount(fragment.accountName)));
                    fragment.boundHintView.setText("实名：" + fragment.accountPhone + "（与本人一致，提现/分账转入该支付宝）");
                    fragment.unbindView.setText("解绑");
                } else if (fragment.loading) {
                    fragment.boundAccountView.setText("待支付宝校验：".concat(WalletFragment.maskAccount(fragment.accountName)));
                    fragment.boundHintView.setText("实名：" + fragment.accountPhone + "（与本人一致；平台支付宝分账开通前，提现由平台人工打款，1 个工作日内到账）");
                    fragment.unbindView.setText("解绑");
                } else if ("name_mismatch".equals(fragment.bindStatus)) {
                    fragment.boundAccountView.setText("支付宝实名与本人不一致，提现已锁定");
                    fragment.boundHintView.setText("绑定的支付宝不是本人实名，钱打不进去。请解绑后重新绑定本人支付宝（姓名 " + WalletFragment.maskName(fragment.realName) + "）。");
                    fragment.unbindView.setText("去绑定");
                } else {
                    fragment.boundAccountView.setText("未绑定支付宝，提现前请先绑定");
                    // With nothing bound, the hint asks for face verification first when
                    // needRealName is set, otherwise it shows the masked real name and the binding
                    // rules.
                    if (fragment.needRealName) {
                        fragment.boundHintView.setText("请先完成实名认证（人脸核身），认证通过后才能绑定本人支付宝");
                    } else {
                        fragment.boundHintView.setText("仅支持本人：实名 " + WalletFragment.maskName(fragment.realName) + "，账号填你自己的支付宝（手机号/邮箱），平台校验「支付宝实名 = 本人实名」，对不上直接拒绝");
                    }
                    fragment.unbindView.setText("去绑定");
                }
                // bindButton may be null and is skipped then; when refreshing is true the button
                // is hidden, otherwise its label depends on loading.
                if (fragment.bindButton != null) {
                    if (fragment.refreshing) {
                        fragment.bindButton.setVisibility(View.GONE);
                    } else {
                        fragment.bindButton.setVisibility(View.VISIBLE);
                        fragment.bindButton.setText(fragment.loading ? "重新授权绑定，开启提现秒到账" : "支付宝授权绑定（提现秒到账）");
                    }
                }
                // The deposit value is passed as-is, possibly null, with no type check.
                fragment.renderDeposit(data.get("deposit"));
                Object transactionsValue = data.get("transactions");
                // Old rows are removed first so repeated loads do not stack duplicate rows.
                fragment.recordList.removeAllViews();
                List<Map<String, Object>> transactions = new ArrayList<>();
                // A non-list value or non-map entries are skipped, so a malformed transactions
                // field just shows the empty state.
                if (transactionsValue instanceof List) {
                    for (Object item : (List<?>) transactionsValue) {
                        if (item instanceof Map) {
                            transactions.add((Map<String, Object>) item);
                        }
                    }
                }
                boolean empty = transactions.isEmpty();
                View view = fragment.emptyRecordView;
                if (empty) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    // At most 20 rows are drawn; 35 transactions give 20 rows and 19 dividers,
                    // since no divider follows the last row.
                    int limit = Math.min(transactions.size(), 20);
                    for (int i = 0; i < limit; i++) {
                        Map<String, Object> item = transactions.get(i);
                        LinearLayout row = new LinearLayout(fragment.requireContext());
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(0, fragment.dp(9), 0, fragment.dp(9));
                        LinearLayout leftLayout = new LinearLayout(fragment.requireContext());
                        leftLayout.setOrientation(LinearLayout.VERTICAL);
                        // Width 0 with weight 1 lets the title column take all the space the
                        // amount text leaves.
                        row.addView(leftLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        TextView titleView = new TextView(fragment.requireContext());
                        String remark = item.get("remark") == null ? "" : String.valueOf(item.get("remark"));
                        String typeText = item.get("typeText") == null ? "" : String.valueOf(item.get("typeText"));
                        // The title prefers remark and falls back to typeText when remark is
                        // empty.
                        titleView.setText(remark.isEmpty() ? typeText : remark);
                        titleView.setTextColor(-14540254);
                        titleView.setTextSize(13.0f);
                        leftLayout.addView(titleView);
                        TextView timeView = new TextView(fragment.requireContext());
                        timeView.setText(String.valueOf(item.get("createTime") == null ? "" : item.get("createTime")));
                        timeView.setTextColor(-6710887);
                        timeView.setTextSize(11.0f);
                        timeView.setPadding(0, fragment.dp(2), 0, 0);
                        leftLayout.addView(timeView);
                        TextView amountView = new TextView(fragment.requireContext());
                        String type = String.valueOf(item.get("type") == null ? "" : item.get("type"));
                        double amount = WalletFragment.asDouble(item.get("amount"));
                        // Only income and refund count as incoming and get a plus sign; every
                        // other type, including unknown ones, shows a minus.
                        boolean income = "income".equals(type) || "refund".equals(type);
                        boolean pending = "pending".equals(String.valueOf(item.get("status")));
                        amountView.setText((income ? "+¥" : "-¥").concat(String.format("%.2f", amount)));
                        amountView.setTextColor(income ? -15550614 : -14540254);
                        amountView.setTextSize(14.0f);
                        amountView.setTypeface(Typeface.DEFAULT_BOLD);
                        // Pending status overrides the color chosen above, whatever the direction.
                        if (pending) {
                            amountView.setTextColor(-6710887);
                        }
                        row.addView(amountView);
                        fragment.recordList.addView(row);
                        if (i < limit - 1) {
                            View divider = new View(fragment.requireContext());
                            divider.setBackgroundColor(-657931);
                            fragment.recordList.addView(divider, new LinearLayout.LayoutParams(-1, fragment.dp(1)));
                        }
                    }
                }
                break;
            }
            case 3: {
                ApiResponse result = (ApiResponse) response.body();
                // A null body, null data or a missing url all collapse to an empty link, which
                // shows the failure toast.
                Map<String, Object> data = result == null ? null : (Map<String, Object>) result.getData();
                String authUrl = data == null || data.get("url") == null ? "" : String.valueOf(data.get("url"));
                if (authUrl.isEmpty()) {
                    DialogUtil.showToast(fragment, "获取授权链接失败，请稍后重试", Toast.LENGTH_SHORT);
                } else {
                    // Try the Alipay app first, then fall back to opening the link directly.
                    boolean opened = false;
                    try {
                        // The link is URL-encoded into the Alipay scheme URI; if no app handles
                        // it, startActivity throws and opened stays false.
                        Intent aliIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(authUrl)));
                        aliIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(aliIntent);
                        opened = true;
                    } catch (Exception ignored) {
                    }
                    // Fallback opens the raw link with any app that handles it; a failure there
                    // shows its own error toast.
                    if (!opened) {
                        try {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl));
                            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            fragment.startActivity(webIntent);
                            opened = true;
                        } catch (Exception error) {
                            Toast.makeText(fragment.requireContext(), "打开授权页失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The hint to return after authorizing shows only when one of the two launches
                    // succeeded.
                    if (opened) {
                        DialogUtil.showToast(fragment, "请在支付宝完成授权，成功后返回本页会自动刷新", Toast.LENGTH_LONG);
                    }
                }
                break;
            }
            case 4:
                if (!fragment.isAdded()) {
                    return;
                }
                // Success reloads the account so the unbound state is redrawn; failure shows the
                // server message, or the fallback when there is no body.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(fragment.requireContext(), "支付宝已解绑", Toast.LENGTH_SHORT).show();
                    fragment.fetchWalletAccount();
                } else {
                    DialogUtil.showToast(fragment, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "解绑失败", Toast.LENGTH_SHORT);
                }
                break;
            default:
                if (!fragment.isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    List<Map<String, Object>> records = (List<Map<String, Object>>) ((ApiResponse) response.body()).getData();
                    // A null or empty list shows a plain "no records" dialog instead of an empty
                    // scroll view.
                    if (records == null || records.isEmpty()) {
                        new AlertDialog.Builder(fragment.requireContext())
                                .setTitle("提现记录")
                                .setMessage("还没有提现记录")
                                .setPositiveButton("知道了", null)
                                .show();
                    } else {
                        LinearLayout root = new LinearLayout(fragment.requireContext());
                        root.setOrientation(LinearLayout.VERTICAL);
                        root.setPadding(fragment.dp(18), fragment.dp(6), fragment.dp(18), fragment.dp(6));
                        ScrollView scrollView = new ScrollView(fragment.requireContext());
                        scrollView.addView(root);
                        for (Map<String, Object> record : records) {
                            TextView view = new TextView(fragment.requireContext());
                            double amount = WalletFragment.asDouble(record.get("amount"));
                            String status = String.valueOf(record.get("status"));
                            // pending maps to "processing", success to "arrived", and anything
                            // else, including a missing status read as "null", to "failed".
                            String statusValue = "pending".equals(status) ? "处理中/待打款"
                                    : "success".equals(status) ? "已到账" : "失败";
                            String createTime = String.valueOf(record.get("createTime") == null ? "" : record.get("createTime"));
                            String remark = String.valueOf(record.get("remark") == null ? "" : record.get("remark"));
                            view.setText("¥" + String.format("%.2f", amount) + "  " + statusValue + "\n" + createTime + (remark.isEmpty() ? "" : "　" + remark));
                            view.setTextColor(-14540254);
                            view.setTextSize(13.0f);
                            view.setLineSpacing(fragment.dp(3), 1.0f);
                            view.setPadding(0, fragment.dp(9), 0, fragment.dp(9));
                            root.addView(view);
                            // A divider follows every record, including the last.
                            View divider = new View(fragment.requireContext());
                            divider.setBackgroundColor(-1118482);
                            root.addView(divider, new LinearLayout.LayoutParams(-1, fragment.dp(1)));
                        }
                        new AlertDialog.Builder(fragment.requireContext())
                                .setTitle("提现记录")
                                .setView(scrollView)
                                .setPositiveButton("关闭", null)
                                .show();
                    }
                } else {
                    DialogUtil.showToast(fragment, "读取提现记录失败", Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
