/*
 * Dialog button: 0 exits the app (signature warning), 1 finishes MainActivity (exit dialog),
 * 4 opens the wallet's Alipay binding form.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.tormedor.rider.fragment.WalletFragment;

public final class BindAccountClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public BindAccountClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ((Activity) target).finishAffinity();
                return;
            case 1:
                ((Activity) target).finish();
                return;
            case 4:
                ((WalletFragment) target).bindAlipay();
                return;
        }
    }
}
