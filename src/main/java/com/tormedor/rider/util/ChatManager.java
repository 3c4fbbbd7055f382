package com.tormedor.rider.util;

import com.tormedor.rider.bean.ChatMessageBean;

import java.util.HashMap;

import unnamed.RiderOrderCache;

/** Chat session list data: the last message seen per order and the polled unread counts. */
public final class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    public final HashMap<String, ChatMessageBean> lastMessages = new HashMap<>();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public ChatMessageBean getLastMessage(String orderId) {
        return lastMessages.get(orderId);
    }

    public int getUnreadCount(String orderId) {
        return RiderOrderCache.getInstance().getCount(orderId);
    }
}
