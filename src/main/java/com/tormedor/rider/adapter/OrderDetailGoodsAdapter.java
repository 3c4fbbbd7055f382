/*
 * Lists the goods lines of one order. Each row shows an image, the name, unit price times
 * quantity, and the line subtotal. setData replaces the backing list and redraws every row, and
 * each bind loads the goods image with Glide or falls back to a placeholder.
 */
package com.tormedor.rider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.rider.R;
import com.tormedor.rider.bean.OrderGoodsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderDetailGoodsAdapter extends RecyclerView.Adapter<OrderDetailGoodsAdapter.GoodsViewHolder> {

    /**
     * Starts as an empty list, so getItemCount works before setData is ever called.
     */
    public List<OrderGoodsBean> goodsList = new ArrayList<>();

    /**
     * A non-null argument becomes the backing list itself and is not copied, so later changes by
     * the caller show up in the adapter. A null argument empties the list currently held.
     */
    public void setData(List<OrderGoodsBean> data) {
        if (data != null) {
            this.goodsList = data;
        } else {
            this.goodsList.clear();
        }
        // The whole data set is invalidated, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_detail_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        OrderGoodsBean goods = goodsList.get(position);
        
        holder.tvGoodsName.setText(goods.getGoodsName());
        // For a price of 12.5 and a count of 3, this shows "¥12.50 × 3" in an English locale. The
        // default locale decides the decimal separator.
        holder.tvPriceCount.setText(String.format(Locale.getDefault(), "¥%.2f × %d", goods.getPrice(), goods.getCount()));
        // The subtotal comes directly from the bean and is not recomputed from price and count
        // here.
        holder.tvSubTotal.setText(String.format(Locale.getDefault(), "¥%.2f", goods.getSubTotal()));
        
        // Null or empty image paths load nothing through Glide; any pending load is cleared.
        if (goods.getGoodsImg() != null && !goods.getGoodsImg().isEmpty()) {
            Glide.with(holder.itemView.getContext())
                    .load(goods.getGoodsImg())
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_report_image)
                    .into(holder.ivGoodsImg);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivGoodsImg);
            // The placeholder is set after clearing, so a recycled row shows the gallery icon
            // rather than a blank image.
            holder.ivGoodsImg.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodsImg;
        TextView tvGoodsName;
        TextView tvPriceCount;
        TextView tvSubTotal;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvPriceCount = itemView.findViewById(R.id.tv_price_count);
            tvSubTotal = itemView.findViewById(R.id.tv_sub_total);
        }
    }
}
