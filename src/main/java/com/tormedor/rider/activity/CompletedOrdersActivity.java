/*
 * Shows the rider's completed orders for today, for one chosen day or for one month, with an
 * income total and an order count above the list. loadOrders builds a yyyy-MM-dd start/end range
 * from filterMode and the shared calendar, restyles the three filter tabs, sets the header texts,
 * empties the list and then asks for completed orders in that range. updateSummary recomputes the
 * totals from the orders list. onResume asks for wallet data and posts refreshTask once, 60 s
 * later; onPause cancels it.
 */
package com.tormedor.rider.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.RetrofitClient;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import unnamed.CompletedOrdersClickListener;
import unnamed.CompletedOrdersCallback;
import unnamed.OrderListAdapter;
import unnamed.PrefsUtil;
import unnamed.ChatPollTask;

/** 完单记录（今日 / 按日 / 按月） */
public class CompletedOrdersActivity extends BaseActivity {

    public static final int NONE = 0;

    /**
     * Values of filterMode; loadOrders branches on them for both the date range and the header
     * texts.
     */
    private static final int FILTER_TODAY = 0;
    private static final int FILTER_DAY   = 1;
    private static final int FILTER_MONTH = 2;

    public RecyclerView recyclerView;
    public TextView totalIncomeView;
    public TextView totalOrdersView;
    public TextView countView;
    public View emptyLayout;

    public TextView titleView;
    public TextView labelIncome;
    public TextView todayFilterView;
    public TextView dayFilterView;
    public TextView monthFilterView;
    public TextView rangeFilterView;

    public TextView incTotalView;
    public TextView incTodayView;
    public TextView incWeekView;
    public TextView incMonthView;
    public TextView incTodayOrdTView;
    public TextView incWeekOrdTView;
    public TextView incMonthOrdTView;

    public OrderListAdapter adapter;
    /**
     * Shared list that loadOrders clears and updateSummary reads; the summary only reflects the
     * orders currently held here.
     */
    public final ArrayList<RiderOrderBean> orders = new ArrayList<>();

    public int filterMode = FILTER_TODAY;
    /**
     * Day or month picked for the day and month filters; loadOrders reads it but never changes it,
     * while today mode always uses a fresh Calendar.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can find the pending post in onResume and onPause.
     */
    public final ChatPollTask refreshTask = new ChatPollTask(6, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_orders);

        recyclerView = findViewById(R.id.rv_completed_orders);
        totalIncomeView = findViewById(R.id.tv_total_income);
        totalOrdersView = findViewById(R.id.tv_total_orders);
        countView = findViewById(R.id.tv_count);
        emptyLayout = findViewById(R.id.layout_empty);

        titleView = findViewById(R.id.tv_title);
        labelIncome = findViewById(R.id.tv_label_income);
        todayFilterView = findViewById(R.id.tv_filter_today);
        dayFilterView = findViewById(R.id.tv_filter_day);
        monthFilterView = findViewById(R.id.tv_filter_month);
        rangeFilterView = findViewById(R.id.tv_filter_range);

        incTotalView = findViewById(R.id.tv_inc_total);
        incTodayView = findViewById(R.id.tv_inc_today);
        incWeekView = findViewById(R.id.tv_inc_week);
        incMonthView = findViewById(R.id.tv_inc_month);
        incTodayOrdTView = findViewById(R.id.tv_inc_today_ord);
        incWeekOrdTView = findViewById(R.id.tv_inc_week_ord);
        incMonthOrdTView = findViewById(R.id.tv_inc_month_ord);

        findViewById(R.id.iv_back).setOnClickListener(new CompletedOrdersClickListener(this, 0));

        // 筛选：今日 / 按日 / 按月
        todayFilterView.setOnClickListener(new CompletedOrdersClickListener(this, 1));
        dayFilterView.setOnClickListener(new CompletedOrdersClickListener(this, 2));
        monthFilterView.setOnClickListener(new CompletedOrdersClickListener(this, 3));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(this);
        adapter.historyMode = true;
        // Taps on a row go to CompletedOrdersCallback with code 0; the same class is built with
        // code 1 and code 2 for the network replies below.
        adapter.orderClickListener = new CompletedOrdersCallback(this, 0);
        recyclerView.setAdapter(adapter);

        loadOrders();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removing first keeps at most one pending post, however often onResume runs.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 60_000);
        // 刷新收入统计
        try {
            // Any exception thrown while building or queueing the call is dropped, so the page
            // still opens.
            RetrofitClient.getApiService().getWalletInfo().enqueue(new CompletedOrdersCallback(this, 1));
        } catch (Exception ignored) {}
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    /** 把 map 中的金额格式化为 "¥0.00"，非数字按 0 处理 */
    public static String formatMoney(CompletedOrdersActivity activity, Map map, String key) {
        Object value = map.get(key);
        // Only Number values count: a Double 8.5 gives "¥8.50", while a String "8.5" or a missing
        // key gives "¥0.00".
        double amount = value instanceof Number ? ((Number) value).doubleValue() : 0.0;
        return String.format(Locale.CHINA, "¥%.2f", amount);
    }

    /** 把 map 中的单量格式化为 "N 单"，非数字按 0 处理 */
    public static String formatCount(CompletedOrdersActivity activity, Map map, String key) {
        Object value = map.get(key);
        // intValue truncates, so 3.9 gives "3 单".
        return (value instanceof Number ? ((Number) value).intValue() : 0) + " 单";
    }

    public static String formatDate(String fmt, Calendar cal) {
        // A new formatter is built on each call; Locale.CHINA fixes the digits and month names
        // used in patterns such as "M月d日".
        return new SimpleDateFormat(fmt, Locale.CHINA).format(cal.getTime());
    }

    @SuppressWarnings("boxing")
    public final void loadOrders() {
        Calendar now = Calendar.getInstance();
        String start, end;

        // Today and day modes send the same date as both start and end.
        if (filterMode == FILTER_TODAY) {
            start = end = formatDate("yyyy-MM-dd", now);
        } else if (filterMode == FILTER_DAY) {
            start = end = formatDate("yyyy-MM-dd", calendar);
        } else {
            // Month mode works on clones so the shared calendar keeps its day. In a 30-day month
            // the range is day 1 to day 30; for the current month the end is cut to today, so on
            // the 12th it is day 1 to day 12.
            Calendar ms = (Calendar) calendar.clone();
            ms.set(Calendar.DAY_OF_MONTH, 1);
            Calendar me = (Calendar) ms.clone();
            me.set(Calendar.DAY_OF_MONTH, me.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (me.after(now)) me = now;
            start = formatDate("yyyy-MM-dd", ms);
            end = formatDate("yyyy-MM-dd", me);
        }

        // Exactly one tab gets the active style, because filterMode holds a single value.
        applyFilterStyle(todayFilterView, filterMode == FILTER_TODAY);
        applyFilterStyle(dayFilterView, filterMode == FILTER_DAY);
        applyFilterStyle(monthFilterView, filterMode == FILTER_MONTH);

        Calendar currentDate = Calendar.getInstance();
        if (filterMode == FILTER_TODAY) {
            titleView.setText("今日完单");
            labelIncome.setText("今日收入");
            rangeFilterView.setText("今天 " + formatDate("MM-dd", currentDate));
        } else if (filterMode == FILTER_DAY) {
            titleView.setText(formatDate("M月d日完单", calendar));
            labelIncome.setText("当日收入");
            rangeFilterView.setText(formatDate("yyyy-MM-dd", calendar));
        } else {
            titleView.setText(formatDate("yyyy年M月完单", calendar));
            labelIncome.setText("当月收入");
            rangeFilterView.setText(start + " ~ " + end);
        }

        // The old rows are cleared and the empty state is shown before the request is sent, so
        // stale results are not on screen during the wait.
        orders.clear();
        updateSummary();

        String token = PrefsUtil.getToken(this);
        try {
            RetrofitClient.getApiService().getOrderList("completed", token, null, null, start, end).enqueue(new CompletedOrdersCallback(this, 2));
        } catch (Exception ignored) { updateSummary(); }
    }

    public final void applyFilterStyle(TextView view, boolean active) {
        if (view == null) return;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // Corner radius is 14 dp in pixels, rounded: at density 3.0 that is 14 * 3 + 0.5 = 42.5,
        // cast to 42.
        bg.setCornerRadius((int) (14 * getResources().getDisplayMetrics().density + 0.5f));
        bg.setColor(active ? 0xFFFF6B00 : 0xFFF2F3F5);
        view.setBackground(bg);
        view.setTextColor(active ? 0xFFFFFFFF : 0xFF666666);
    }

    public final void updateSummary() {
        // Sums delivery fees, skipping null ones, and rounds half-up to two places: 3.5 + 4.125 =
        // 7.625 shows as "¥7.63".
        BigDecimal total = BigDecimal.ZERO;
        for (RiderOrderBean o : orders) {
            if (o.getDeliveryFee() != null) total = total.add(o.getDeliveryFee());
        }
        totalIncomeView.setText("¥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        totalOrdersView.setText(String.valueOf(orders.size()));
        countView.setText("共" + orders.size() + "单");
        // The adapter only gets the list when there are rows; with none, the list view is hidden
        // and the empty layout is shown instead.
        if (orders.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOrders(orders);
        }
    }
}
