package unnamed;

import android.widget.Toast;
import android.app.AlertDialog;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.fragment.WalletFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of a request sent from a wallet dialog; mode 1 is wallet/withdraw: on success the dialog
 * closes and the wallet reloads, otherwise the dialog stays open for another try.
 */
public final class DialogWithdrawCallback implements Callback {
    public final WalletFragment fragment;
    public final AlertDialog dialog;
    public final int mode;

    public DialogWithdrawCallback(WalletFragment fragment, AlertDialog dialog, int mode) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!fragment.isAdded()) return;
        ApiResponse body = (ApiResponse) response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            DialogUtil.showToast(fragment, "提现申请已提交", Toast.LENGTH_SHORT);
            dialog.dismiss();
            fragment.fetchWalletAccount();
        } else {
            DialogUtil.showToast(fragment, body != null && body.getMsg() != null ? body.getMsg() : "提现失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (fragment.isAdded()) DialogUtil.showToast(fragment, "提现失败：网络连接异常", Toast.LENGTH_SHORT);
    }
}
