package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.bean.RiderOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * 订单列表（首页、配送中、已完成共用）。行视图在代码里搭建；点店铺地址导航到店，点用户地址导航到用户，
 * 按钮按订单状态抢单 / 取货 / 送达，historyMode 只展示不操作。
 */
public final class OrderListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final Context context;
    public RiderOrderActions buttonHandler;
    public Consumer<RiderOrderBean> listener;
    public OrderActionListener orderClickListener;
    public boolean historyMode = false;
    public boolean locationAvailable = false;
    public List<RiderOrderBean> orders = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public final void setOrders(List list) {
        orders = list == null ? new ArrayList<>() : new ArrayList<RiderOrderBean>(list);
        notifyDataSetChanged();
    }

    public final void reset() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return orders.size();
    }

    private TextView text(LinearLayout row, float size, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(size);
        tv.setTextColor(color);
        tv.setPadding(0, 4, 0, 4);
        row.addView(tv);
        return tv;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OrderViewHolder2 h = new OrderViewHolder2(row);
        h.titleText = text(row, 16, 0xFF333333);
        h.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        h.statusText = text(row, 13, 0xFFFF6B00);
        h.pickupText = text(row, 14, 0xFF333333);
        h.deliveryText = text(row, 14, 0xFF333333);
        h.distanceText = text(row, 13, 0xFF666666);
        h.priceText = text(row, 13, 0xFF666666);
        h.remarkText = text(row, 13, 0xFF999999);
        h.actionButton = new Button(context);
        row.addView(h.actionButton);
        return h;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder2 h = (OrderViewHolder2) holder;
        RiderOrderBean o = orders.get(position);
        boolean hidden = OrderPrivacyUtil.isHidden(o);
        h.titleText.setText((o.getShopName() != null ? o.getShopName() : "") + "  #" + (o.getOrderNo() != null ? o.getOrderNo() : ""));
        h.statusText.setText(o.getStatusText() + (o.isMergedBatch() ? " · 合并" + o.getBatchCount() + "单" : ""));
        h.pickupText.setText("取：" + (hidden ? "地址已隐藏" : o.getShopAddress()));
        h.deliveryText.setText("送：" + (hidden ? "地址已隐藏" : o.getUserAddress()));
        h.distanceText.setVisibility(locationAvailable && o.getDistance() != null ? View.VISIBLE : View.GONE);
        if (o.getDistance() != null) h.distanceText.setText(String.format(Locale.CHINA, "距离 %.1f km", o.getDistance()));
        h.priceText.setText("配送费 ¥" + (o.getDeliveryFee() != null ? o.getDeliveryFee().toPlainString() : "0"));
        h.remarkText.setVisibility(o.getRemark() == null || o.getRemark().isEmpty() ? View.GONE : View.VISIBLE);
        h.remarkText.setText("备注：" + o.getRemark());
        int status = o.getOrderStatus();
        h.actionButton.setVisibility(historyMode || buttonHandler == null || status > 2 ? View.GONE : View.VISIBLE);
        h.actionButton.setText(status == 0 ? "抢单" : status == 1 ? (o.getPickupActionText() != null ? o.getPickupActionText() : "取货") : "送达");
        h.itemView.setTag(new Object[]{o, 0});
        h.pickupText.setTag(new Object[]{o, 1});
        h.deliveryText.setTag(new Object[]{o, 2});
        h.actionButton.setTag(new Object[]{o, 3});
        h.itemView.setOnClickListener(this);
        h.pickupText.setOnClickListener(historyMode ? null : this);
        h.deliveryText.setOnClickListener(historyMode ? null : this);
        h.actionButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        RiderOrderBean o = (RiderOrderBean) ((Object[]) v.getTag())[0];
        int action = (Integer) ((Object[]) v.getTag())[1];
        if (action == 0) {
            if (listener != null) listener.accept(o);
            else if (orderClickListener != null) orderClickListener.openOrderDetail(o);
            else if (buttonHandler != null) buttonHandler.openOrderDetail(o);
        } else if (buttonHandler == null) {
            if (orderClickListener != null && action == 1) orderClickListener.navigateToShop(o);
            if (orderClickListener != null && action == 2) orderClickListener.navigateToUser(o);
        } else if (action == 1) {
            buttonHandler.navigateToShop(o);
        } else if (action == 2) {
            buttonHandler.navigateToUser(o);
        } else if (o.getOrderStatus() == 0) {
            buttonHandler.onAcceptOrder(o);
        } else if (o.getOrderStatus() == 1) {
            buttonHandler.onPickGoods(o);
        } else {
            buttonHandler.onFinishOrder(o);
        }
    }
}
