package unnamed;

import android.content.DialogInterface;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 报价弹窗显示时置位 quoteDialogShowing，关闭时清除，避免重复弹出。 */
public final class QuoteDialogShowListener implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    public final RiderOrderDetailActivity activity;

    public QuoteDialogShowListener(RiderOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        activity.quoteDialogShowing = true;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.quoteDialogShowing = false;
    }
}
