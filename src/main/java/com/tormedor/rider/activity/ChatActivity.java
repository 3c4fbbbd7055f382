/*
 * Runs the chat screen for one order, or for a help task when the order id starts with "HELP_".
 * onCreate reads the chat type, order id and counterpart name from the intent, decides from the
 * cached order which call buttons to show, links the adapter to the messages list and loads
 * history once. While the screen is resumed, a delayed poll task runs on the main looper and the
 * session singleton records this order id as the chat being viewed; onPause undoes both. Text goes
 * out through sendMessage2, which appends the message locally before posting it. Images go out
 * through uploadImage on a worker thread. Both pick help-task or order endpoints by the id prefix.
 */
package com.tormedor.rider.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.BaseActivity;
import com.tormedor.rider.R;
import com.tormedor.rider.adapter.ChatMessageAdapter;
import com.tormedor.rider.bean.ChatMessageBean;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.ChatApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.ChatClickListener;
import unnamed.ChatPollTask;
import unnamed.ChatSession;
import unnamed.ChatListCallback;
import unnamed.DialClickListener;
import unnamed.HelpChatListCallback;
import unnamed.HelpSendCallback;
import unnamed.ImageUploadTask;
import unnamed.FocusChangeListener;
import unnamed.OrderPrivacyUtil;
import unnamed.PermissionHelper;
import unnamed.RiderOrderCache;
import unnamed.SendMessageCallback;

/**
 * 订单聊天页面 Activity
 */
public class ChatActivity extends BaseActivity {
    public static final int UNSET_VALUE = 0;
    // ==================== 视图 ====================
    public TextView tvTitle;
    public RecyclerView rvChat;
    public EditText etMessage;
    public TextView btnSend;
    public LinearLayout extendLayout;
    public ImageView ivChatExtend;

    // ==================== 数据 ====================
    public ChatMessageAdapter chatAdapter;
    /**
     * This list is shared by reference with chatAdapter, which reads its rows from it. Every
     * change here must be followed by a notify call on the adapter.
     */
    public final ArrayList messages = new ArrayList<>();
    public String chatType  = "user";
    public String orderId   = "";
    public String targetName = "用户";

    // ==================== 轮询 ====================

    public Handler pollHandler;
    public ChatPollTask pollTask;
    /**
     * Guards onResume so that only one poll task is posted at a time. onPause and onDestroy clear
     * it.
     */
    public boolean polling = false;

    /** 用服务端返回的消息列表替换当前列表并滚动到底部 */
    public static void updateMessages(ChatActivity activity, List list) {
        ArrayList messages = activity.messages;
        // A null list leaves the current messages untouched and notifies nothing. Any other list
        // replaces the contents wholesale.
        if (list != null) {
            messages.clear();
            for (ChatMessageBean bean : (List<ChatMessageBean>) list) {
                // Null entries are skipped. For example, three beans with one null give two rows,
                // and the index passed below is 1.
                if (bean == null) {
                    continue;
                }
                // The self flag is taken from the bean's own rider-sender check, overriding
                // whatever value it held before.
                bean.setSelf(bean.isRiderSelf());
                if (bean.getSenderName() == null || bean.getSenderName().isEmpty()) {
                    // A missing or blank sender name shows the counterpart name that came from the
                    // intent.
                    bean.setSenderName(activity.targetName);
                }
                messages.add(bean);
            }
            activity.chatAdapter.notifyDataSetChanged();
            // Skipped for an empty list, where size minus one would be -1.
            if (!messages.isEmpty()) {
                activity.rvChat.scrollToPosition(messages.size() - 1);
            }
        }
    }

    // ==================== 生命周期 ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // 初始化网络客户端
        ChatApiClient.init(getApplicationContext());

        // 获取参数
        chatType = getIntent().getStringExtra("chat_type");
        // Missing extras fall back to defaults so later code never meets null. The chat type
        // becomes "user" and the order id becomes "". The name becomes "用户" for the user type and
        // "商家" for any other type.
        if (chatType == null) { chatType = "user"; }
        orderId = getIntent().getStringExtra("order_id");
        if (orderId == null) { orderId = ""; }
        targetName = getIntent().getStringExtra("target_name");
        if (targetName == null) { targetName = chatType.equals("user") ? "用户" : "商家"; }

        // 绑定视图
        tvTitle = findViewById(R.id.tv_title);
        rvChat = findViewById(R.id.rv_chat);
        etMessage = findViewById(R.id.et_message);
        btnSend = findViewById(R.id.btn_send);
        extendLayout = findViewById(R.id.layout_extend);
        ivChatExtend = findViewById(R.id.iv_chat_extend);

        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new ChatClickListener(this, 0));

        // 打电话按钮：脱敏订单禁止呼叫；非脱敏且订单状态 >= 1 时可呼叫用户；帮助订单或脱敏订单隐藏呼叫商家。
        RiderOrderCache cache = RiderOrderCache.getInstance();
        // The order is looked up in the shared cache by id. If it is absent, order is null and
        // every check below treats it as unknown.
        RiderOrderBean order = orderId == null ? null : (RiderOrderBean) ((HashMap) cache.orders).get(orderId);
        String userPhone = order != null ? order.getUserPhone() : null;
        String shopPhone = order != null ? order.getShopPhone() : null;
        boolean masked = order != null && OrderPrivacyUtil.isPrivacyMasked(order);
        // For example, an unmasked cached order with status 2 shows the user call button. Status
        // 0, a masked order, or no cached order hides it.
        boolean isUserOrderAllowed = !masked && order != null && order.getOrderStatus() >= 1;

        View btnCallUser = findViewById(R.id.btn_call_user);
        btnCallUser.setVisibility(isUserOrderAllowed ? View.VISIBLE : View.GONE);
        if (isUserOrderAllowed) {
            btnCallUser.setOnClickListener(new DialClickListener(this, userPhone, 0));
        }

        View btnCallShop = findViewById(R.id.btn_call_shop);
        // The shop button is hidden only for help orders and masked orders. With no cached order
        // it stays visible, and dialPhone then reports that the number is unavailable.
        boolean hideCallShop = (order != null && order.isHelp()) || masked;
        if (hideCallShop) {
            btnCallShop.setVisibility(View.GONE);
        } else {
            btnCallShop.setOnClickListener(new DialClickListener(this, shopPhone, 1));
        }

        // 设置标题（加上订单号，方便区分）
        String title = (orderId != null && !orderId.isEmpty())
                ? "订单聊天 · 订单" + orderId : "订单聊天";
        tvTitle.setText(title);

        // RecyclerView setup
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object, so it sees every later change made to messages.
        chatAdapter = new ChatMessageAdapter(this, messages);
        rvChat.setAdapter(chatAdapter);

        // 发送文字
        btnSend.setOnClickListener(new ChatClickListener(this, 1));
        // 扩展面板切换
        ivChatExtend.setOnClickListener(new ChatClickListener(this, 2));

        // 输入框焦点变化监听
        etMessage.setOnFocusChangeListener(new FocusChangeListener(0, this));

        // 拍照/相册点击
        findViewById(R.id.layout_take_photo).setOnClickListener(new ChatClickListener(this, 3));
        findViewById(R.id.layout_album).setOnClickListener(new ChatClickListener(this, 4));

        // 首次加载历史记录
        loadChatHistory();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 停止轮询 + 清除当前会话标记
        ChatSession.getInstance().currentChatId = null;
        // Cleared so that the next onResume posts a fresh task.
        polling = false;
        // Removing the pending callback stops polling while the screen is not visible.
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 标记当前正在看的对话 ID
        ChatSession.getInstance().currentChatId = orderId;
        // 开始轮询
        if (!polling) {
            // The first poll runs 3000 ms after resume. A new Handler and a new task are created
            // each time polling restarts.
            polling = true;
            pollHandler = new Handler(Looper.getMainLooper());
            pollTask = new ChatPollTask(5, this);
            pollHandler.postDelayed(pollTask, 3000);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        polling = false;
        // Repeats the onPause cleanup, so no queued poll task is left posted for this activity.
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
        }
    }

    // ==================== 权限回调 ====================

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 is used both for this permission request and for the capture activity that
        // openCamera starts. A first result of 0 means granted, so a grant goes straight back into
        // openCamera.
        if (requestCode == 2001) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                openCamera();
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ==================== 工具方法 ====================

    /** 拨打电话（打开系统拨号界面） */
    public final void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. The catch covers devices with no dialer.
        if (phone == null || phone.isEmpty()) {
            Toast.makeText(this, "电话不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    /** 加载聊天记录，帮助订单（HELP_ 前缀）走任务聊天接口 */
    public final void loadChatHistory() {
        // An empty order id loads nothing.
        if (!orderId.isEmpty()) {
            if (!orderId.startsWith("HELP_")) {
                ChatApiClient.getApi().getChatList(orderId).enqueue(new ChatListCallback(this));
                return;
            }
            int taskId;
            try {
                // For example, "HELP_12".substring(5) gives "12", so task 12 is requested. A
                // suffix that does not parse ends the load silently.
                taskId = Integer.parseInt(orderId.substring(5));
            } catch (Exception e) {
                return;
            }
            ChatApiClient.getApi().getHelpChatList(taskId).enqueue(new HelpChatListCallback(this));
        }
    }

    /** 打开相机拍照，未授权时先申请相机权限 */
    public final void openCamera() {
        // A non-zero result means the permission is not granted. The permission callback reopens
        // the camera after a grant.
        if (PermissionHelper.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            PermissionHelper.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 2001);
            return;
        }
        try {
            // No output file is supplied, so the standard capture returns only a thumbnail bitmap
            // in the result extras, which onActivityResult handles.
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 2001);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    // ==================== 图片选择回调 ====================

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2001) {
                // If the result carries a Uri it is uploaded directly. Otherwise the thumbnail is
                // read from the "data" extra.
                if (data.getData() != null) {
                    uploadImage(data.getData());
                } else if (data.getExtras() != null && data.getExtras().get("data") != null) {
                    // 相机直接返回缩略图 Bitmap，转存为文件后走正常上传
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    try {
                        // A timestamped name in the cache directory keeps each capture in its own
                        // file, so an earlier capture is not overwritten.
                        File photoFile = new File(getCacheDir(), "cam_" + System.currentTimeMillis() + ".jpg");
                        // The bitmap is compressed as JPEG at quality 80. The stream is closed,
                        // also when writing fails, before the file's Uri is passed to the upload.
                        try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        }
                        uploadImage(Uri.fromFile(photoFile));
                    } catch (Exception e) {
                        Toast.makeText(this, "拍照处理失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 2002) {
                // 2002 is the album request code, and the Uri it returns is uploaded as is.
                uploadImage(data.getData());
            }
        }
    }

    /**
     * 在后台线程上传图片，帮助订单与普通订单分开处理
     */
    public final void uploadImage(Uri uri) {
        Toast.makeText(this, "图片上传中...", Toast.LENGTH_SHORT).show();

        // 根据订单ID判断是否是帮助订单聊天
        final boolean isHelpTask = orderId != null && orderId.startsWith("HELP_");

        // The same callback is used whichever branch runs. The branches differ only in the last
        // flag given to ImageUploadTask, which is true for help tasks.
        SendMessageCallback uploadCallback = new SendMessageCallback(this);

        // Each upload runs on a new thread, so reading and sending the image never blocks the main
        // thread.
        if (isHelpTask) {
            // 帮助订单的图片上传
            new Thread(new ImageUploadTask(this, uri, uploadCallback, true)).start();
        } else {
            // 普通订单的图片上传
            new Thread(new ImageUploadTask(this, uri, uploadCallback, false)).start();
        }
    }

    // ==================== 消息内部处理 ====================

    /**
     * 发送消息到服务器：先在本地列表显示，再提交到接口
     * msgType: 消息类型，如 "text"
     */
    public final void sendMessage2(String msg, String msgType) {
        // Empty input returns before anything is added. Only the text type gets a prompt, so an
        // empty message of any other type is dropped silently.
        if (msg.isEmpty()) {
            if ("text".equals(msgType)) {
                Toast.makeText(this, "请输入消息内容", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (orderId.isEmpty()) {
            Toast.makeText(this, "订单ID为空，无法发送", Toast.LENGTH_SHORT).show();
            return;
        }

        // The message is shown at once as the rider's own, labelled "我" and stamped with local
        // time, before the server has accepted it.
        ChatMessageBean localMsg = new ChatMessageBean(orderId, msg, "我", true, System.currentTimeMillis());
        localMsg.setSender_type("rider");
        localMsg.setMsgType(msgType);
        messages.add(localMsg);
        // Notifying only the inserted last index updates the new row without rebinding the whole
        // list.
        chatAdapter.notifyItemInserted(messages.size() - 1);
        rvChat.scrollToPosition(messages.size() - 1);
        // The input is cleared before the request is sent, so after a failed send the text remains
        // only in the list.
        etMessage.setText("");

        // 根据订单ID判断是否是帮助订单聊天
        final boolean isHelpTask = orderId != null && orderId.startsWith("HELP_");

        if (isHelpTask) {
            // 帮助订单发送
            try {
                // For example, "HELP_7" sends task_id as the number 7. If the suffix does not
                // parse, the catch below sends nothing, and the local message stays visible.
                int taskId = Integer.parseInt(orderId.substring(5));
                JSONObject body = new JSONObject();
                body.put("task_id", taskId);
                body.put("content", msg);
                body.put("msg_type", msgType);
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        body.toString()
                );
                ChatApiClient.getApi().sendHelpMessage(requestBody).enqueue(new HelpSendCallback(this));
            } catch (NumberFormatException e) {
                // 任务 ID 无法解析时不发送
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 普通订单发送
            try {
                JSONObject body = new JSONObject();
                // Ordinary orders send the id as a string under order_id, with the same content
                // and msg_type fields that help tasks use.
                body.put("order_id", orderId);
                body.put("content", msg);
                body.put("msg_type", msgType);

                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        body.toString()
                );
                // Ordinary sends get a fresh SendMessageCallback, while help-task sends use
                // HelpSendCallback.
                ChatApiClient.getApi().sendMessage(requestBody).enqueue(new SendMessageCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
