/*
 * Validates the purchase amount typed into a dialog and submits it as a goods quote for the
 * activity's order. The checks run in order: empty, numeric, positive, within the prepaid maximum.
 * Each failure shows a toast and stops; a passing amount is sent with a HelpGoodsQuoteCallback
 * that receives the parsed value.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

import java.util.Locale;

public final class QuoteSubmitClickListener implements DialogInterface.OnClickListener {
    public final RiderOrderDetailActivity activity;
    public final EditText amountInput;
    public final double maxAmount;
    /** Set only when the quote comes from the home list (the reply goes to RiderHomeCallback 2). */
    public RiderHomeFragment fragment;
    public Context context;
    public RiderOrderBean homeOrder;

    public QuoteSubmitClickListener(RiderOrderDetailActivity activity, EditText amountInput, double maxAmount) {
        this.activity = activity;
        this.amountInput = amountInput;
        this.maxAmount = maxAmount;
    }

    public QuoteSubmitClickListener(RiderHomeFragment fragment, EditText amountInput, Context context, double maxAmount, RiderOrderBean order) {
        this(null, amountInput, maxAmount);
        this.fragment = fragment;
        this.context = context;
        this.homeOrder = order;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context activity = this.activity != null ? this.activity : context;
        String raw = StringUtils.textOf(amountInput);
        if (raw.isEmpty()) {
            Toast.makeText(activity, "请输入实际采购金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(raw);
        } catch (Exception ignored) {
            Toast.makeText(activity, "金额格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount <= 0) {
            Toast.makeText(activity, "金额必须大于 0", Toast.LENGTH_SHORT).show();
            return;
        }
        // A 0.01 tolerance absorbs floating-point error: with maxAmount 10.00, an amount of 10.005
        // is accepted but 10.02 is rejected.
        if (amount - maxAmount > 0.01) {
            Toast.makeText(activity, String.format(Locale.getDefault(), "不能超过用户预付款 ¥%.2f", maxAmount), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ApiService api = RetrofitClient.getApiService();
            RiderOrderBean order = fragment != null ? homeOrder : this.activity.order;
            String id = order == null ? null : order.getOrderId();
            // A missing order or id sends an empty id, and a HELP_ prefix is stripped, so HELP_123
            // is sent as 123.
            if (id == null) {
                id = "";
            } else if (id.startsWith("HELP_")) {
                id = id.substring(5);
            }
            // Locale.US keeps a dot as the decimal separator whatever the device language; for
            // example, 8.5 is sent as 8.50.
            api.helpGoodsQuote(id, String.format(Locale.US, "%.2f", amount))
                    .enqueue(fragment != null ? new RiderHomeCallback(fragment, 2) : new HelpGoodsQuoteCallback(this.activity, amount));
        } catch (Exception ignored) {
            // Any exception while building or enqueuing the request only shows a generic failure
            // toast.
            Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }
}
