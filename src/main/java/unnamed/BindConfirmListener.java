package unnamed;

import android.widget.Toast;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.tormedor.rider.fragment.WalletFragment;
import com.tormedor.rider.net.RetrofitClient;

/**
 * "提交校验" of the bind-own-Alipay dialog: sends account and real name to wallet/bind. The reply
 * goes to Dispatcher's wallet branch, which closes the dialog and reloads the wallet on success.
 */
public final class BindConfirmListener implements View.OnClickListener {
    public final WalletFragment fragment;
    public final EditText accountInput;
    public final EditText nameInput;
    public final AlertDialog dialog;

    public BindConfirmListener(WalletFragment fragment, EditText accountInput, EditText nameInput, AlertDialog dialog) {
        this.fragment = fragment;
        this.accountInput = accountInput;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        if (account.isEmpty()) {
            DialogUtil.showToast(fragment, "请输入本人支付宝账号", Toast.LENGTH_SHORT);
            return;
        }
        RetrofitClient.getApiService().bindAlipay(account, name).enqueue(new Dispatcher(fragment, 2, dialog));
    }
}
