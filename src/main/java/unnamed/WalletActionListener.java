package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.fragment.WalletFragment;

/** Dialog buttons of the wallet; mode 0 ("去认证") opens the face certification screen. */
public final class WalletActionListener implements DialogInterface.OnClickListener {
    public final WalletFragment fragment;
    public final int mode;

    public WalletActionListener(WalletFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), CertifyActivity.class));
                return;
        }
    }
}
