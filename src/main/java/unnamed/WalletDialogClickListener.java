/*
 * Handles a confirming tap for two unrelated dialogs, and the kind code decides how the three
 * untyped fields are cast. Kind 0 sends an asset name and title to the document viewer. Any other
 * kind reads the typed amount, checks it against the fragment's minimum and balance, and only then
 * submits the withdrawal, passing the dialog on to the response callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.LegalDocActivity;
import com.tormedor.rider.activity.LegalDocsActivity;
import com.tormedor.rider.fragment.WalletFragment;
import com.tormedor.rider.net.RetrofitClient;

/** Kind 0 opens a legal document; any other kind confirms a withdrawal from the wallet dialog. */
public final class WalletDialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The fields are typed as Object because their meaning depends on kind: target is the activity
     * or fragment, input the asset name or EditText, and payload the title or dialog.
     */
    public final Object target;
    public final Object input;
    public final Object payload;

    public WalletDialogClickListener(Object target, Object input, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.input = input;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: { // route to the doc viewer
                // These casts assume the kind-0 argument layout, and a caller passing other types
                // fails here with ClassCastException.
                final LegalDocsActivity activity = (LegalDocsActivity) target;
                final String assetName = (String) input;
                final String displayTitle = (String) payload;
                Intent intent = new Intent(activity, LegalDocActivity.class);
                intent.putExtra("doc", assetName);
                intent.putExtra("title", displayTitle);
                activity.startActivity(intent);
                return;
            }
            default: { // WalletFragment withdraw confirm: validate amount, then submit
                final WalletFragment fragment = (WalletFragment) target;
                final EditText amountInput = (EditText) input;
                final AlertDialog dialog = (AlertDialog) payload;
                String amountText = EditTextUtils.getText(amountInput);
                double amount = 0.0d;
                try {
                    // Empty or non-numeric text makes parseDouble throw, and the catch shows a
                    // toast and returns while the dialog stays open for another try.
                    amount = Double.parseDouble(amountText);
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with minWithdraw 10, an entry of 9.5 is refused and the toast shows the
                // minimum without decimals, as 10.
                if (amount < fragment.minWithdraw) {
                    Toast.makeText(fragment.requireContext(), "单笔提现最低 " + String.format("%.0f", fragment.minWithdraw) + " 元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The 0.001 tolerance lets an amount equal to the balance pass despite binary
                // rounding: with balance 12.30 an entry of 12.30 passes, while 12.31 is refused.
                if (amount > fragment.balance + 0.001d) {
                    Toast.makeText(fragment.requireContext(), "可提现余额不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is sent only after both checks pass, and the callback receives the
                // dialog so it can act on it once the reply arrives.
                RetrofitClient.getApiService().withdraw(amount).enqueue(new DialogWithdrawCallback(fragment, dialog, 1));
                return;
            }
        }
    }
}
