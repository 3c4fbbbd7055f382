package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.bean.RiderOrderBean;

import java.util.ArrayList;
import java.util.List;

/** 路线地图底部的订单列表（按配送顺序编号），点一行交给 listener。 */
public final class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public boolean mapMode;
    public ResponseCallback listener;
    public List<RiderOrderBean> orders = new ArrayList<>();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<RiderOrderBean> list) {
        orders = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RiderOrderBean o = orders.get(position);
        ((TextView) holder.itemView).setText((position + 1) + ". 取货：" + o.getShopName() + "\n   送货：" + o.getUserName() + " " + o.getUserAddress());
        holder.itemView.setOnClickListener(v -> { if (listener != null) listener.onItemClick(o); });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
