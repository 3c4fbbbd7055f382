/*
 * Income summary screen: onCreate binds seven text views and fills them with zero placeholders,
 * then every onResume requests wallet info and hands the reply to a callback tagged 4. formatYuan
 * and formatOrderCount turn raw map values into display text, falling back to zero when a key is
 * missing or not numeric.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.net.RetrofitClient;

import java.util.Locale;
import java.util.Map;

import unnamed.BackClickListener;
import unnamed.ClickListener;

/**
 * 收入明细页面
 * 显示今日/本周/本月/累计收入和订单数
 */
public class IncomeActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    public TextView tvTodayIncome;
    public TextView tvWeekIncome;
    public TextView tvMonthIncome;
    public TextView tvTotalIncome;
    public TextView tvTodayOrders;
    public TextView tvWeekOrders;
    public TextView tvMonthOrders;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(2,this));

        // 绑定视图
        tvTodayIncome = findViewById(R.id.tv_today_income);
        tvWeekIncome = findViewById(R.id.tv_week_income);
        tvMonthIncome = findViewById(R.id.tv_month_income);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        tvTodayOrders = findViewById(R.id.tv_today_orders);
        tvWeekOrders = findViewById(R.id.tv_week_orders);
        tvMonthOrders = findViewById(R.id.tv_month_orders);

        // 默认值
        tvTodayIncome.setText("¥0.00");
        tvWeekIncome.setText("¥0.00");
        tvMonthIncome.setText("¥0.00");
        tvTotalIncome.setText("¥0.00");
        tvTodayOrders.setText("0单");
        tvWeekOrders.setText("0单");
        tvMonthOrders.setText("0单");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first start, so the figures refresh
        // after visiting other pages.
        RetrofitClient.getApiService().getWalletInfo().enqueue(new ClickListener(4,this));
    }

    public static String formatYuan(IncomeActivity activity, Map data, String key) {
        Object v = data.get(key);
        // Any Number type is accepted, so a JSON integer or decimal both work; a null or a string
        // falls back to 0.0.
        double amount = v instanceof Number ? ((Number) v).doubleValue() : 0.0;
        // Locale.CHINA keeps the decimal point as a dot; for example 12.5 becomes ¥12.50.
        return String.format(Locale.CHINA, "¥%.2f", amount);
    }

    public static String formatOrderCount(IncomeActivity activity, Map data, String key) {
        Object v = data.get(key);
        // intValue truncates, so 3.9 shows as 3单.
        int count = v instanceof Number ? ((Number) v).intValue() : 0;
        return count + "单";
    }
}
