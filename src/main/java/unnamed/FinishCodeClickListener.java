/*
 * Handles the finish-code dialog on the order detail screen. Both modes reject input whose length
 * isn't 4 with a toast. Mode 0 then sends the code with the rider's coordinates as a finish
 * request, while any other mode only asks the server to verify it. The activity's order must be
 * non-null, since its id is read without a check. Built with the home fragment, the verify mode
 * serves the home list's code + photo finish.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

public final class FinishCodeClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RiderOrderDetailActivity activity;
    public final EditText codeInput;

    public FinishCodeClickListener(RiderOrderDetailActivity riderOrderDetailActivity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = riderOrderDetailActivity;
        this.codeInput = editText;
    }

    /** Set only for the home list's code + photo finish (the reply goes to MultiRoleHolder 21). */
    public RiderHomeFragment fragment;
    public Context context;
    public RiderOrderBean homeOrder;

    public FinishCodeClickListener(RiderHomeFragment fragment, EditText editText, Context context, RiderOrderBean order, int mode) {
        this(null, editText, mode);
        this.fragment = fragment;
        this.context = context;
        this.homeOrder = order;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                RiderOrderDetailActivity riderOrderDetailActivity = this.activity;
                EditText editText = this.codeInput;
                String code = DialogUtil.textOf(editText);
                if (code.length() != 4) {
                    Toast.makeText(riderOrderDetailActivity, "完工码应为4位数字", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    double[] riderCoords = riderOrderDetailActivity.getRiderCoords();
                    // Index 1 of the rider coordinates fills the first coordinate slot and index 0
                    // the second. Both fall back to 0.0 when there are no coordinates. The reply
                    // goes to RiderOrderCallback with mode 5.
                    RetrofitClient.getApiService().helpFinish(riderOrderDetailActivity.order.getOrderId(), code,
                            riderCoords == null ? 0.0 : riderCoords[1], riderCoords != null ? riderCoords[0] : 0.0)
                            .enqueue(new DetailCallback(riderOrderDetailActivity, 5));
                    return;
                }
            default:
                if (fragment != null) {
                    String homeCode = DialogUtil.textOf(codeInput);
                    if (homeCode.length() != 4) {
                        Toast.makeText(context, "完工码应为4位数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RetrofitClient.getApiService().helpVerifyFinishCode(homeOrder.getOrderId(), homeCode)
                            .enqueue(new MultiRoleHolder(fragment, homeOrder, homeCode, 21));
                    return;
                }
                RiderOrderDetailActivity detailActivity = this.activity;
                EditText codeEditText = this.codeInput;
                String verifyCode = DialogUtil.textOf(codeEditText);
                if (verifyCode.length() != 4) {
                    Toast.makeText(detailActivity, "完工码应为4位数字", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    RetrofitClient.getApiService().helpVerifyFinishCode(detailActivity.order.getOrderId(), verifyCode)
                            .enqueue(new Dispatcher(detailActivity, 5, verifyCode));
                    return;
                }
        }
    }
}
