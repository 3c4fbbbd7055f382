package unnamed;

import android.widget.Toast;
import android.app.Activity;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.tormedor.rider.fragment.WalletFragment;

import java.util.Map;

/**
 * Runnable by mode. 2: legal document fallback, loads the bundled copy unless the online page has
 * loaded. 4: deposit payment through the Alipay SDK (worker thread): payV2, then on the UI thread
 * tells the result ("9000" = paid) and syncs the deposit with the server either way.
 */
public final class AlipayPayTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    public AlipayPayTask(Object first, Object second, Object third, int mode) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2: {
                boolean[] hasLoaded = (boolean[]) first;
                if (!hasLoaded[0]) {
                    hasLoaded[0] = true;
                    ((WebView) second).loadUrl((String) third);
                }
                return;
            }
            case 4: {
                final WalletFragment fragment = (WalletFragment) first;
                Activity activity = (Activity) second;
                Map<String, String> result = new PayTask(activity).payV2((String) third, true);
                final boolean paid = "9000".equals(result.get("resultStatus"));
                activity.runOnUiThread(() -> {
                    if (!fragment.isAdded()) return;
                    DialogUtil.showToast(fragment, paid ? "支付成功，正在确认保证金…" : "支付未完成", Toast.LENGTH_SHORT);
                    fragment.refreshDeposit();
                });
                return;
            }
        }
    }
}
