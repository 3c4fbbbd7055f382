/*
 * Rebuilds the message list from the shared order cache each time the screen starts or resumes.
 * loadOrders walks the cached order IDs, keeps orders whose status is 1 or 2, and then shows
 * either the empty placeholder or the list. The adapter is created on the first non-empty load and
 * only notified on later loads.
 */
package com.tormedor.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.adapter.ChatSessionAdapter;
import com.tormedor.rider.bean.RiderOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.BackClickListener;
import unnamed.MessageListState;
import unnamed.RiderOrderCache;

/**
 * 消息列表页面 —— 从 {@link RiderOrderCache} 中筛出状态为 1、2 的订单，
 * 以 {@link ChatSessionAdapter} 列表展示。
 */
public class MessageListActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public ChatSessionAdapter orderAdapter;
    public ArrayList orders;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        recyclerView = findViewById(R.id.rv_message_list);
        emptyView = findViewById(R.id.ll_empty);

        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(6,this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Since onResume follows onCreate, the first start loads twice; the second pass takes the
        // notify branch if the first found orders.
        loadOrders();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 返回后重新读取
        loadOrders();
    }

    public final void loadOrders() {
        RiderOrderCache cache = RiderOrderCache.getInstance();
        orders = new ArrayList();
        // Iterates the key set of orderIds and resolves each key in the separate orders map, so an
        // ID with no entry there is skipped.
        for (String orderId : (Set<String>) ((HashMap) cache.orderIds).keySet()) {
            RiderOrderBean order = (RiderOrderBean) ((HashMap) cache.orders).get(orderId);
            if (order == null) continue;
            int status = order.getOrderStatus();
            if (status == 1 || status == 2) orders.add(order);
        }
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created only when there is something to show, so an empty first load
            // leaves the RecyclerView without an adapter until orders appear.
            if (orderAdapter == null) {
                orderAdapter = new ChatSessionAdapter(this, orders, new MessageListState(4,this));
                recyclerView.setAdapter(orderAdapter);
            } else {
                orderAdapter.notifyDataSetChanged();
            }
        }
    }
}
