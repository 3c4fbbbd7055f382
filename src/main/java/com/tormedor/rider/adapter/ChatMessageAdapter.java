/*
 * Binds a list of chat messages to three row layouts: messages sent by the local user, messages
 * from others, and rider photo-delivery messages. getItemViewType chooses the layout from each
 * bean, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Image
 * paths go through fullUrl before Glide loads them, so server-relative paths become absolute. The
 * adapter holds the caller's list itself, so the caller must notify the adapter after changing
 * that list.
 */
package com.tormedor.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.rider.R;
import com.tormedor.rider.bean.ChatMessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SELF = 0;
    private static final int TYPE_OTHER = 1;
    private static final int TYPE_DELIVERY = 2;

    private Context context;
    private List<ChatMessageBean> list;
    /**
     * One formatter, shared by every bind, turns epoch-millisecond message times into hour:minute
     * text, such as "14:05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public ChatMessageAdapter(Context context, List<ChatMessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean bean = list.get(position);
        // This check runs before the sender check, so a delivery-photo message uses the delivery
        // layout even when the local user sent it.
        if ("delivery_photos".equals(bean.getMsgType())) {
            return TYPE_DELIVERY;
        }
        return bean.isSelf() ? TYPE_SELF : TYPE_OTHER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SELF) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_self, parent, false);
            return new SelfViewHolder(view);
        } else if (viewType == TYPE_DELIVERY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_delivery, parent, false);
            return new DeliveryViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_other, parent, false);
            return new OtherViewHolder(view);
        }
    }

    /**
     * Null or empty input comes back unchanged. Anything starting with "http" also comes back
     * unchanged, which covers https. A path starting with "/" loses that slash and is appended to
     * the result of RetrofitClient.host: "/uploads/a.jpg" becomes that host string plus
     * "uploads/a.jpg". Any other relative path comes back as it is.
     */
    private String fullUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.startsWith("http")) return url;

        if (url.startsWith("/")) {
            return com.tormedor.rider.net.RetrofitClient.host("http://203.0.113.10/") + url.substring(1);
        }
        return url;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessageBean bean = list.get(position);

        // 骑手拍照送达消息
        if (holder instanceof DeliveryViewHolder) {
            DeliveryViewHolder deliveryHolder = (DeliveryViewHolder) holder;
            deliveryHolder.tvName.setText(bean.getSenderName());
            deliveryHolder.tvTime.setText(sdf.format(new Date(bean.getTime())));
            try {
                // The content is expected to be a JSON object with a "text" string and an "images"
                // array. If "text" is absent, the built-in default text is used.
                JSONObject json = new JSONObject(bean.getContent());
                deliveryHolder.tvDeliveryText.setText(json.optString("text", "骑手拍照送达"));
                JSONArray images = json.optJSONArray("images");
                // Each of the three photo slots is shown only when the array has an entry at that
                // index, and every other slot is set to GONE. Holders are recycled, so every slot
                // must be reset on each bind. With two images, photos 1 and 2 show and photo 3 is
                // hidden. Entries past the third are ignored.
                if (images != null && images.length() > 0) {
                    deliveryHolder.ivPhoto1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(fullUrl(images.optString(0))).placeholder(android.R.drawable.ic_menu_gallery).into(deliveryHolder.ivPhoto1);
                } else {
                    deliveryHolder.ivPhoto1.setVisibility(View.GONE);
                }
                if (images != null && images.length() > 1) {
                    deliveryHolder.ivPhoto2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(fullUrl(images.optString(1))).placeholder(android.R.drawable.ic_menu_gallery).into(deliveryHolder.ivPhoto2);
                } else {
                    deliveryHolder.ivPhoto2.setVisibility(View.GONE);
                }
                if (images != null && images.length() > 2) {
                    deliveryHolder.ivPhoto3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(fullUrl(images.optString(2))).placeholder(android.R.drawable.ic_menu_gallery).into(deliveryHolder.ivPhoto3);
                } else {
                    deliveryHolder.ivPhoto3.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                deliveryHolder.tvDeliveryText.setText(bean.getContent());
                deliveryHolder.ivPhoto1.setVisibility(View.GONE);
                deliveryHolder.ivPhoto2.setVisibility(View.GONE);
                deliveryHolder.ivPhoto3.setVisibility(View.GONE);
            }
            return;
        }

        // A message counts as an image either by its type or by content that is an "/uploads/"
        // path, so an untyped upload path still renders as a picture.
        boolean isImage = "image".equals(bean.getMsgType()) ||
                (bean.getContent() != null && bean.getContent().startsWith("/uploads/"));

        // This is computed for every message but read only on the image branches below.
        String displayUrl = fullUrl(bean.getContent());

        if (holder instanceof SelfViewHolder) {
            SelfViewHolder selfHolder = (SelfViewHolder) holder;
            selfHolder.tvTime.setText(sdf.format(new Date(bean.getTime())));

            // Each branch sets visibility on both the text view and the image view, so a recycled
            // holder never keeps the other branch's view visible.
            if (isImage) {
                selfHolder.tvContent.setVisibility(View.GONE);
                selfHolder.ivImage.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(displayUrl)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_gallery)
                        .into(selfHolder.ivImage);
            } else {
                selfHolder.tvContent.setVisibility(View.VISIBLE);
                selfHolder.ivImage.setVisibility(View.GONE);
                selfHolder.tvContent.setText(bean.getContent());
            }

        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherHolder = (OtherViewHolder) holder;
            otherHolder.tvName.setText(bean.getSenderName());
            otherHolder.tvTime.setText(sdf.format(new Date(bean.getTime())));

            if (isImage) {
                otherHolder.tvContent.setVisibility(View.GONE);
                otherHolder.ivImage.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(displayUrl)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_gallery)
                        .into(otherHolder.ivImage);
            } else {
                otherHolder.tvContent.setVisibility(View.VISIBLE);
                otherHolder.ivImage.setVisibility(View.GONE);
                otherHolder.tvContent.setText(bean.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    static class SelfViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent, tvTime;
        ImageView ivImage;

        SelfViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            ivImage = view.findViewById(R.id.iv_image);
        }
    }

    static class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvContent, tvTime;
        ImageView ivImage;

        OtherViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            ivImage = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * tvDeliveryTitle is looked up here, but the bind code never writes to it.
     */
    static class DeliveryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvDeliveryTitle, tvDeliveryText;
        ImageView ivPhoto1, ivPhoto2, ivPhoto3;

        DeliveryViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvDeliveryTitle = view.findViewById(R.id.tv_delivery_title);
            tvDeliveryText = view.findViewById(R.id.tv_delivery_text);
            ivPhoto1 = view.findViewById(R.id.iv_photo1);
            ivPhoto2 = view.findViewById(R.id.iv_photo2);
            ivPhoto3 = view.findViewById(R.id.iv_photo3);
        }
    }
}
