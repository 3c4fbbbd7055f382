package unnamed;

import com.tormedor.rider.activity.IncomeActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Retrofit reply by kind; kind 4 fills the income statistics screen from wallet/info. */
public final class ClickListener implements Callback {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 4: {
                IncomeActivity a = (IncomeActivity) target;
                ApiResponse body = (ApiResponse) response.body();
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) return;
                Map data = (Map) body.getData();
                a.tvTodayIncome.setText(IncomeActivity.formatYuan(a, data, "todayIncome"));
                a.tvWeekIncome.setText(IncomeActivity.formatYuan(a, data, "weekIncome"));
                a.tvMonthIncome.setText(IncomeActivity.formatYuan(a, data, "monthIncome"));
                a.tvTotalIncome.setText(IncomeActivity.formatYuan(a, data, "totalIncome"));
                a.tvTodayOrders.setText(IncomeActivity.formatOrderCount(a, data, "todayOrders"));
                a.tvWeekOrders.setText(IncomeActivity.formatOrderCount(a, data, "weekOrders"));
                a.tvMonthOrders.setText(IncomeActivity.formatOrderCount(a, data, "monthOrders"));
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
