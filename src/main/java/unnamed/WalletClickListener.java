/*
 * Routes taps on wallet controls to the fragment, to dialogs or to network calls, choosing the
 * branch by the action code fixed at construction. Network branches enqueue requests whose replies
 * go to WalletResponseCallback, each tagged with its own kind number, while the withdraw branch
 * builds an amount dialog and hands its confirmation to WalletDialogClickListener. The fragment
 * supplies the shared state read here: its loading flag, balance, minimum withdrawal and bound
 * account.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.rider.activity.IncomeActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.fragment.WalletFragment;
import com.tormedor.rider.net.RetrofitClient;

/**
 * One listener class serves several wallet controls, and action picks the behavior. 0 reloads the
 * account, 1 withdraws, 2 binds by hand or unbinds, 3 binds through Alipay authorisation, 4 lists
 * withdrawals, 5 opens income and 7 pays the deposit. Any other value opens the profile screen.
 */
public final class WalletClickListener implements View.OnClickListener {
    public final int action;
    public final WalletFragment fragment;

    public WalletClickListener(WalletFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.fetchWalletAccount();
                return;
            case 1: { // 提现 → 到支付宝
                // The fragment's loading flag picks the branch: when it is false the user is sent
                // to bind an account first, and when it is true the amount dialog opens; case 2
                // reads the same flag to choose between unbinding and binding.
                if (!fragment.loading) {
                    // 未绑定支付宝：引导去绑定
                    new AlertDialog.Builder(fragment.requireContext())
                            .setTitle("请先绑定支付宝")
                            .setMessage("提现会转入你绑定的支付宝账号，现在去绑定？")
                            .setPositiveButton("去绑定", new BindAccountClickListener(4, fragment))
                            .setNegativeButton("取消", null)
                            .show();
                    return;
                }
                // 已绑定：弹提现金额输入
                LinearLayout wl = new LinearLayout(fragment.requireContext());
                wl.setOrientation(LinearLayout.VERTICAL);
                wl.setPadding(fragment.dp(20), fragment.dp(8), fragment.dp(20), 0);
                TextView tip = new TextView(fragment.requireContext());
                // Example: balance 12.5 and minimum 10 display as 12.50 and 10, and the account
                // passes through maskAccount before it is shown.
                tip.setText("可提现 ¥" + String.format("%.2f", fragment.balance)
                        + "　单笔最低 ¥" + String.format("%.0f", fragment.minWithdraw)
                        + "\n到账支付宝：" + WalletFragment.maskAccount(fragment.alipayAccount));
                tip.setTextColor(0xFF999999);
                tip.setTextSize(12);
                tip.setLineSpacing(fragment.dp(3), 1.0f);
                wl.addView(tip);
                final EditText inp = new EditText(fragment.requireContext());
                inp.setHint("请输入提现金额（元）");
                // The keyboard allows digits and a decimal point, but an empty entry is still
                // possible and is handled by the confirm listener.
                inp.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                wl.addView(inp);
                // The positive button gets no listener here because a builder listener would close
                // the dialog on every tap, even when the amount fails validation.
                AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                        .setTitle("提现到支付宝")
                        .setView(wl)
                        .setPositiveButton("确认提现", null)
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
                // getButton returns the button only once the dialog is shown, so this must follow
                // dialog.show(); the replacement listener keeps the dialog open and receives it as
                // its payload.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WalletDialogClickListener(fragment, inp, dialog, 1));
                return;
            }
            case 2: // 已绑定时解绑，否则手填绑定
                if (fragment.loading) {
                    // Each enqueued callback carries its own kind number (4 here, then 3, 5 and 0
                    // below), and WalletResponseCallback uses it to choose how to handle the
                    // reply.
                    RetrofitClient.getApiService().unbindAlipay().enqueue(new WalletResponseCallback(fragment, 4));
                } else {
                    fragment.bindAlipay();
                }
                return;
            case 3: // 支付宝授权绑定
                RetrofitClient.getApiService().getAlipayAuthUrl().enqueue(new WalletResponseCallback(fragment, 3));
                return;
            case 4: { // 提现记录
                // Records load asynchronously, and the default branch of WalletResponseCallback
                // handles the response.
                RetrofitClient.getApiService().getWithdrawList().enqueue(new WalletResponseCallback(fragment, 5));
                return;
            }
            case 7: // 缴纳保证金
                // The button is disabled before the request is queued, so further taps do nothing
                // while this payment is pending.
                fragment.payDepositButton.setEnabled(false);
                // The deposit request is sent with an empty body map.
                RetrofitClient.getApiService().payDeposit(new java.util.HashMap<String, Object>()).enqueue(new WalletResponseCallback(fragment, 0));
                return;
            case 5: // 收入明细
                fragment.startActivity(new Intent(fragment.requireContext(), IncomeActivity.class));
                return;
            // Action 6 and any unlisted code also land here.
            default: // 个人信息
                fragment.startActivity(new Intent(fragment.requireContext(), ProfileActivity.class));
        }
    }
}
