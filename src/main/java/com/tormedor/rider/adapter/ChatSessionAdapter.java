/*
 * Builds the chat-session list, one row per order. Each row shows the customer's name and its
 * first character as an avatar, the latest message and unread count read from the ChatManager
 * singleton by order id, a status label and a relative time. Tapping a row passes that order to
 * the listener.
 */
package com.tormedor.rider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.R;
import com.tormedor.rider.bean.ChatMessageBean;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.util.ChatManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatSessionAdapter extends RecyclerView.Adapter<ChatSessionAdapter.ViewHolder> {

    public interface OnSessionClickListener {
        void onSessionClick(RiderOrderBean session);
    }

    private final Context context;
    private final List<RiderOrderBean> sessionList;
    private final OnSessionClickListener listener;

    public ChatSessionAdapter(Context context, List<RiderOrderBean> sessionList, OnSessionClickListener listener) {
        this.context = context;
        this.sessionList = sessionList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_session, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RiderOrderBean session = sessionList.get(position);

        // A null name falls back to a default label. An empty name keeps empty text but gets a
        // default avatar character, because substring(0, 1) needs at least one character.
        String userName = session.getUserName() != null ? session.getUserName() : "用户";
        String avatarText = userName.length() > 0 ? userName.substring(0, 1) : "用";
        holder.tvAvatar.setText(avatarText);
        holder.tvUserName.setText(userName);

        ChatMessageBean lastMsg = ChatManager.getInstance().getLastMessage(session.getOrderId());
        if (lastMsg != null) {
            // Messages the local user sent get a "me:" prefix in the preview, and received
            // messages get none.
            String prefix = lastMsg.isSelf() ? "我：" : "";
            String content = prefix + lastMsg.getContent();
            holder.tvLastMsg.setText(content);
            holder.tvTime.setText(formatTime(lastMsg.getTime()));
        } else {
            holder.tvLastMsg.setText("暂无消息");
            holder.tvTime.setText("");
        }

        // Only status 1 has its own label. Every other status value shows the default in-delivery
        // label.
        String statusText = "配送中";
        if (session.getOrderStatus() == 1) {
            statusText = "待取货";
        }
        holder.tvOrderInfo.setText("订单号：" + session.getOrderId() + " · " + statusText);

        int unreadCount = ChatManager.getInstance().getUnreadCount(session.getOrderId());
        if (unreadCount > 0) {
            holder.tvUnreadBadge.setVisibility(View.VISIBLE);
            // Counts above 99 are capped on the badge: 150 shows "99+", and 7 shows "7".
            holder.tvUnreadBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            holder.tvUnreadBadge.setVisibility(View.GONE);
        }

        // The lambda captures the session bound at this position. Because it is reassigned on
        // every bind, recycled rows never report a stale order.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSessionClick(session);
            }
        });
    }

    @Override
    public int getItemCount() {
        // sessionList is not null-checked, so the constructor must receive a non-null list.
        return sessionList.size();
    }

    /**
     * The difference from now is bucketed. Under 60,000 ms gives the "just now" text, and so does
     * any future timestamp, whose difference is negative. 150,000 ms gives "2" minutes ago, and
     * 7,200,000 ms gives "2" hours ago. A full day or more is formatted as month-day hour:minute.
     */
    private String formatTime(long timestamp) {
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        if (diff < 60000) return "刚刚";
        if (diff < 3600000) return (diff / 60000) + "分钟前";
        if (diff < 86400000) return (diff / 3600000) + "小时前";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAvatar, tvUserName, tvTime, tvLastMsg, tvOrderInfo, tvUnreadBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAvatar = itemView.findViewById(R.id.tv_avatar);
            tvUnreadBadge = itemView.findViewById(R.id.tv_unread_badge);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLastMsg = itemView.findViewById(R.id.tv_last_msg);
            tvOrderInfo = itemView.findViewById(R.id.tv_order_info);
        }
    }
}
