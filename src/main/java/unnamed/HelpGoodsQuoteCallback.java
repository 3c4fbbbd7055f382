package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 采购金额报价（help/goods/quote）的结果：成功后刷新帮一帮订单等待用户确认。 */
public final class HelpGoodsQuoteCallback implements Callback {
    public final RiderOrderDetailActivity activity;
    public final double amount;

    public HelpGoodsQuoteCallback(RiderOrderDetailActivity activity, double amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
            Toast.makeText(activity, String.format(Locale.getDefault(), "已提交采购金额 ¥%.2f，等待用户确认", amount), Toast.LENGTH_LONG).show();
            activity.setResult(Activity.RESULT_OK);
            activity.refreshHelpDetail(null);
        } else {
            Toast.makeText(activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Toast.makeText(activity, "网络错误，提交失败", Toast.LENGTH_SHORT).show();
    }
}
