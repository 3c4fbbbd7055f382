/*
 * Declares the Retrofit endpoints for two chat channels: order chats, keyed by a string order id,
 * and help-buy chats, keyed by an int task id, each with list, send, image-upload and unread-count
 * calls. Retrofit generates the implementation, and each call's body is parsed into one of the
 * nested wrapper classes by whatever converter the Retrofit instance uses. The two image uploads
 * return a raw ResponseBody, which the caller must parse itself. Every wrapper carries code, msg
 * and data and treats only code 200 as success, so callers should check isSuccess before reading
 * data, which can still be null.
 */
package com.tormedor.rider.net;

import com.tormedor.rider.bean.ChatMessageBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 订单聊天接口
 */
public interface ChatApiService {

    /** 获取聊天消息列表 */
    @GET("api/order/chat/list")
    Call<ChatListResponse> getChatList(@Query("order_id") String orderId);

    /** 发送消息 */
    @POST("api/order/chat/send")
    Call<ChatMessageBean> sendMessage(@Body RequestBody body);

    /** 上传聊天图片（原始ResponseBody） */
    @Multipart
    @POST("api/order/chat/upload_image")
    Call<ResponseBody> uploadChatImageRaw(@Part MultipartBody.Part image);

    // ===== 帮买私活聊天接口 =====

    /** 获取帮买聊天消息列表 */
    @GET("api/user/help/chat/list")
    Call<HelpChatListResponse> getHelpChatList(@Query("task_id") int taskId);

    /** 发送帮买聊天消息 */
    @POST("api/user/help/chat/send")
    Call<HelpChatMsgResponse> sendHelpMessage(@Body RequestBody body);

    /** 获取帮买聊天未读数 */
    @GET("api/user/help/chat/unread_all")
    Call<HelpUnreadAllResponse> getHelpUnreadAll();

    /** 上传帮买聊天图片（原始ResponseBody） */
    @Multipart
    @POST("api/user/help/chat/upload_image")
    Call<ResponseBody> uploadHelpChatImageRaw(@Part MultipartBody.Part image);

    // ===== 帮买聊天 Bean =====

    class HelpChatMsg {
        /**
         * One help-buy chat message. It has only getters, so these fields are filled by the
         * converter, never by code in this interface.
         */
        private int id;
        private int taskId;
        private String senderType;
        private int senderId;
        private String senderName;
        private String msgType;
        private String content;
        private String imageUrl;
        private int isRead;
        private String createTime;
        public int getId() { return id; }
        public int getTaskId() { return taskId; }
        public String getSenderType() { return senderType; }
        public String getSenderName() { return senderName; }
        public String getMsgType() { return msgType; }
        public String getContent() { return content; }
        public String getImageUrl() { return imageUrl; }
        public String getCreateTime() { return createTime; }
    }

    /**
     * If the response had no message list, messages stays null, so callers need a null check
     * before iterating.
     */
    class HelpChatListData {
        private List<HelpChatMsg> messages;
        public List<HelpChatMsg> getMessages() { return messages; }
    }

    class HelpChatListResponse {
        private int code;
        private String msg;
        private HelpChatListData data;
        /**
         * Success depends on code alone. A 200 response can still carry null data, and if code is
         * never set it keeps the int default 0, so this returns false.
         */
        public boolean isSuccess() { return code == 200; }
        public String getMsg() { return msg; }
        public HelpChatListData getData() { return data; }
    }

    class HelpChatMsgResponse {
        private int code;
        private String msg;
        private HelpChatMsg data;
        public boolean isSuccess() { return code == 200; }
        public String getMsg() { return msg; }
        public HelpChatMsg getData() { return data; }
    }

    class HelpUnreadAllData {
        private int total;
        /**
         * The keys are strings, so lookups with an int id need String.valueOf first. Map.get
         * returns null rather than 0 for a missing key, so unboxing the result straight into an
         * int throws NullPointerException.
         */
        private java.util.Map<String, Integer> tasks;
        public int getTotal() { return total; }
        public java.util.Map<String, Integer> getTasks() { return tasks; }
    }

    class HelpUnreadAllResponse {
        private int code;
        private String msg;
        private HelpUnreadAllData data;
        public boolean isSuccess() { return code == 200; }
        public String getMsg() { return msg; }
        public HelpUnreadAllData getData() { return data; }
    }

    /** 获取骑手所有订单未读消息数（一次请求） */
    @GET("api/order/chat/unread_all")
    Call<UnreadAllResponse> getAllUnread();

    /**
     * Unlike the help-buy wrappers, this class also has setters, so code can build or change an
     * instance directly instead of only receiving it from the converter.
     */
    class ChatListResponse {
        private int code;
        private String msg;
        private ChatListData data;

        public boolean isSuccess() { return code == 200; }
        public String getMsg() { return msg; }
        public ChatListData getData() { return data; }
        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public void setMsg(String msg) { this.msg = msg; }
        public void setData(ChatListData data) { this.data = data; }
    }

    class ChatListData {
        private String orderId;
        private String orderNo;
        private List<ChatMessageBean> messages;
        /**
         * The count arrives with the list and is never recalculated: replacing the list through
         * setMessages leaves this value as it was.
         */
        private int unreadCount;

        public String getOrderId() { return orderId; }
        public String getOrderNo() { return orderNo; }
        public List<ChatMessageBean> getMessages() { return messages; }
        public int getUnreadCount() { return unreadCount; }
        public void setOrderId(String v) { this.orderId = v; }
        public void setOrderNo(String v) { this.orderNo = v; }
        public void setMessages(List<ChatMessageBean> v) { this.messages = v; }
        public void setUnreadCount(int v) { this.unreadCount = v; }
    }

    class UnreadAllResponse {
        private int code;
        private String msg;
        private UnreadAllData data;

        public boolean isSuccess() { return code == 200; }
        public String getMsg() { return msg; }
        public UnreadAllData getData() { return data; }
        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public void setMsg(String msg) { this.msg = msg; }
        public void setData(UnreadAllData data) { this.data = data; }
    }

    class UnreadAllData {
        private Map<String, Integer> orders; // order_id -> unread_count
        /**
         * The total is kept separately from orders and is never checked against the map. For
         * example, with orders {"7":2,"9":3}, total is 5 only if the server sends 5.
         */
        private int total;

        public Map<String, Integer> getOrders() { return orders; }
        public int getTotal() { return total; }
        public void setOrders(Map<String, Integer> v) { this.orders = v; }
        public void setTotal(int v) { this.total = v; }
    }
}
