/*
 * Holds one chat message, filled either by Gson from server JSON with snake_case keys or locally
 * through the five-argument constructor, and implements Serializable. Server-only fields such as
 * serverOrderId and serverSenderName are never set from Java code. The getters merge each local
 * value with its server counterpart, so callers should read through them instead of assuming one
 * source.
 */
package com.tormedor.rider.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChatMessageBean implements Serializable {
    private String id;
    private String orderId;
    /**
     * Filled only from the JSON key "order_id"; the unannotated orderId is set only by the
     * constructor or setOrderId, and getOrderId prefers orderId.
     */
    @SerializedName("order_id")
    private String serverOrderId;
    
    private String content;
    
    @SerializedName("msg_type")
    private String msgType;
    
    private String senderName;
    
    /**
     * Filled only from the JSON key "sender_name"; getSenderName falls back to it when the local
     * senderName is null or empty.
     */
    @SerializedName("sender_name")
    private String serverSenderName;

    private boolean isSelf;
    
    @SerializedName("sender_id")
    private String sender_id;
    
    @SerializedName("sender_type")
    private String sender_type;
    
    @SerializedName("create_time")
    private String create_time;

    private long time;
    private boolean isRead;

    public ChatMessageBean() {
    }

    /**
     * Builds a locally created message; isRead starts false and the server-only fields stay null.
     */
    public ChatMessageBean(String orderId, String content, String senderName, boolean isSelf, long time) {
        this.orderId = orderId;
        this.content = content;
        this.senderName = senderName;
        this.isSelf = isSelf;
        this.time = time;
        this.isRead = false;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getOrderId() {
        // A non-null local orderId wins even when it is empty; only null falls through to the
        // server value.
        return orderId != null ? orderId : serverOrderId;
    }

    public String getSenderName() {
        // Unlike getOrderId, an empty local name also falls back, so "" here yields
        // serverSenderName.
        return senderName != null && !senderName.isEmpty() ? senderName : serverSenderName;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    public long getTime() {
        // A time of 0 or below yields the current clock, so with time = 0 each call can return a
        // different value.
        return time > 0 ? time : System.currentTimeMillis();
    }
    public boolean isRead() {
        return isRead;
    }

    public boolean isRiderSelf() {
        // True when the server sender_type equals "rider" exactly (case-sensitive) or the local
        // isSelf flag is set; isSelf() alone ignores sender_type.
        return "rider".equals(sender_type) || isSelf;
    }
    public boolean isSelf() {
        return isSelf;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
