/*
 * Shows the rider's running orders from the shared MultiRoleHolder list and re-reads that list
 * every three seconds while the screen is resumed. onViewCreated wires the RecyclerView, adapter
 * and click handler, then draws once. onResume starts a self-reposting Handler task and onPause
 * removes it. refreshList needs the views and adapter that onViewCreated sets.
 */
package com.tormedor.rider.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.R;
import com.tormedor.rider.activity.RiderOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseFragment;
import unnamed.MultiRoleHolder;
import unnamed.OrderListAdapter;

public class RunningFragment extends BaseFragment {

    public RecyclerView    recyclerView;
    public TextView        emptyView;
    public OrderListAdapter adapter;
    public Handler           handler;
    public Runnable refreshTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_running, container, false);
    }

    @Override
    public final void onViewCreated(View view) {
        recyclerView = view.findViewById(R.id.rv_running_order);
        emptyView    = view.findViewById(R.id.tv_empty_running);

        adapter = new OrderListAdapter(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // Tapping an order opens the order detail screen with the order under "extra_order_data".
        adapter.listener = order -> {
            Intent intent = new Intent(requireContext(), RiderOrderDetailActivity.class);
            intent.putExtra("extra_order_data", order);
            startActivity(intent);
        };

        refreshList();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshList();

        // 每3秒刷新接单列表
        if (handler != null && refreshTask != null) handler.removeCallbacks(refreshTask);
        handler = new Handler();
        // The task reposts itself, so after the first run at 3000 ms it fires every 3000 ms until
        // removeCallbacks is called with this same Runnable.
        refreshTask = () -> {
            refreshList();
            handler.postDelayed(refreshTask, 3000);
        };
        handler.postDelayed(
                refreshTask, 3000
        );
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing by the stored Runnable reference stops the loop, because each run queues that
        // same object again.
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Hands the whole tertiary list to the adapter, then shows the empty text in place of the list
     * when the list holds no orders.
     */
    public final void refreshList() {
        adapter.setOrders((ArrayList) MultiRoleHolder.getDefault().tertiary);
        if (((ArrayList) MultiRoleHolder.getDefault().tertiary).isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public HashMap cache = new HashMap<>();
}
