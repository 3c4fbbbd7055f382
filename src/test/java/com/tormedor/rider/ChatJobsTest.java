package com.tormedor.rider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.activity.MessageListActivity;
import com.tormedor.rider.bean.ChatMessageBean;
import com.tormedor.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import unnamed.ChatSession;
import unnamed.RiderOrderCache;
import unnamed.UnreadCounter;
import com.tormedor.rider.util.ChatManager;

/** Chat: the chat list of running orders, a conversation (read, poll, text, photo, call), unread counts on the home badge. */
public class ChatJobsTest extends RiderTestBase {
    ActivityController<MainActivity> mainCtl;

    @Before
    public void clearChatState() {
        UnreadCounter u = UnreadCounter.getInstance();
        u.visibleCount = 0; u.polling = false; u.counts.clear();
        RiderOrderCache c = RiderOrderCache.getInstance();
        c.orders.clear(); c.orderIds.clear(); c.counts.clear();
        ChatManager.getInstance().lastMessages.clear();
        ChatSession.getInstance().currentChatId = null;
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A message from the customer arriving at the server. */
    static void userSays(String orderId, boolean help, String text) {
        StubState.Msg m = new StubState.Msg();
        m.id = 900 + server.state.messages.size(); m.orderId = orderId; m.help = help; m.senderType = "user"; m.senderId = "501";
        m.senderName = "王先生"; m.content = text; m.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (server) { server.state.messages.add(m); }
    }

    /** The main screen of rider 1001 after its order poll cached the running orders. */
    MainActivity home() {
        loginAs("1001", 1);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> RiderOrderCache.getInstance().orderIds.containsKey("20005"));
        return mainCtl.get();
    }

    ActivityController<MessageListActivity> messageList(MainActivity m) {
        click(m, R.id.rl_msg_notification);
        Intent i = nextStarted(m);
        assertEquals(MessageListActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MessageListActivity.class, i).setup();
    }

    /** The rows a RecyclerView shows, laid out on a tall screen. */
    static View[] rows(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        View[] out = new View[rv.getChildCount()];
        for (int i = 0; i < out.length; i++) out[i] = rv.getChildAt(i);
        return out;
    }

    static View row(Activity a, String orderId) {
        for (View v : rows(a, R.id.rv_message_list)) if (text(v, R.id.tv_order_info).startsWith("订单号：" + orderId + " ")) return v;
        return null;
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    ChatActivity openChat(MessageListActivity l, String orderId) {
        row(l, orderId).performClick();
        Intent i = nextStarted(l);
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        waitFor(() -> !c.messages.isEmpty());
        return c;
    }

    static ChatMessageBean last(ChatActivity c) {
        return (ChatMessageBean) c.messages.get(c.messages.size() - 1);
    }

    // The chat list of running orders with last message and unread badge; a row opens its chat.
    @Test
    public void chatListShowsRunningOrdersWithUnreadBadgesAndOpensChat() {
        MainActivity m = home();
        advance(1500);
        waitFor(() -> RiderOrderCache.getInstance().getCount("20005") == 2 && RiderOrderCache.getInstance().getCount("HELP_30002") == 1);
        ActivityController<MessageListActivity> lc = messageList(m);
        MessageListActivity l = lc.get();
        View r5 = row(l, "20005"), rh = row(l, "HELP_30002");
        assertNotNull(row(l, "20004"));
        assertNull(row(l, "20006"));
        assertEquals("2", text(r5, R.id.tv_unread_badge));
        assertEquals("1", text(rh, R.id.tv_unread_badge));
        assertEquals(View.GONE, row(l, "20004").findViewById(R.id.tv_unread_badge).getVisibility());
        assertEquals("暂无消息", text(r5, R.id.tv_last_msg));
        ChatActivity c = openChat(l, "20005");
        assertEquals("订单聊天 · 订单20005", text(c, R.id.tv_title));
        assertEquals(3, c.messages.size());
        // back on the list: the last message read in the chat
        lc.pause();
        c.finish();
        lc.resume();
        assertEquals("放门口就行", text(row(l, "20005"), R.id.tv_last_msg));
    }

    static void type(ChatActivity c, String s) {
        ((EditText) c.findViewById(R.id.et_message)).setText(s);
        click(c, R.id.btn_send);
    }

    static StubState.Msg lastOnServer() {
        return server.state.messages.get(server.state.messages.size() - 1);
    }

    // Read the conversation (polled every 3 s), send a text, call the user and the shop.
    @Test
    public void chatReadsPollsSendsTextAndCalls() {
        ChatActivity c = openChat(messageList(home()).get(), "20005");
        assertEquals("20005", ChatSession.getInstance().currentChatId);
        userSays("20005", false, "到了吗");
        advance(3000);
        waitFor(() -> c.messages.size() == 4);
        assertEquals("到了吗", last(c).getContent());
        type(c, "到楼下了");
        assertEquals("到楼下了", last(c).getContent());
        assertEquals("", text(c, R.id.et_message));
        waitFor(() -> last(c).getId() != null);
        StubState.Msg sent = lastOnServer();
        assertEquals("到楼下了", sent.content);
        assertEquals("rider", sent.senderType);
        assertFalse(sent.help);
        assertTrue(last(c).isSelf());
        click(c, R.id.btn_call_user);
        Intent dial = nextStarted(c);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000012", dial.getDataString());
        click(c, R.id.btn_call_shop);
        assertEquals("tel:0571-88001001", nextStarted(c).getDataString());
    }

    // Send a photo from the album and from the camera: the upload, then the image message.
    @Test
    public void chatSendsPhotoFromAlbumAndCamera() {
        ChatActivity c = openChat(messageList(home()).get(), "20005");
        click(c, R.id.iv_chat_extend);
        assertEquals(View.VISIBLE, c.findViewById(R.id.layout_extend).getVisibility());
        click(c, R.id.layout_album);
        Intent pick = nextStarted(c);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        shadowOf(c.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> "image".equals(lastOnServer().msgType));
        String url = lastOnServer().content;
        assertTrue(url.startsWith("/uploads/chat/"));
        assertArrayEquals(jpeg, server.state.uploads.get(url).bytes);
        waitFor(() -> url.equals(last(c).getContent()) && last(c).getId() != null);
        // camera: permission asked first, then the capture's thumbnail is uploaded
        click(c, R.id.layout_take_photo);
        assertEquals("android.permission.CAMERA", shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((android.app.Application) app()).grantPermissions("android.permission.CAMERA");
        c.onRequestPermissionsResult(2001, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent cap = nextStarted(c);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cap.getAction());
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(c).receiveResult(cap, Activity.RESULT_OK, shot);
        waitFor(() -> !url.equals(lastOnServer().content) && "image".equals(lastOnServer().msgType));
        String shotUrl = lastOnServer().content;
        assertTrue(server.state.uploads.get(shotUrl).bytes.length > 0);
        waitFor(() -> shotUrl.equals(last(c).getContent()) && last(c).getId() != null);
    }

    // Unread counts polled while a screen is visible (started/stopped by BaseActivity), shown on the home badge.
    @Test
    public void unreadCountsPolledWhileVisibleAndShownOnHomeBadge() {
        MainActivity m = home();
        RiderOrderCache cache = RiderOrderCache.getInstance();
        android.widget.TextView badge = m.findViewById(R.id.tv_msg_badge);
        advance(1500);
        waitFor(() -> cache.getCount("20005") == 2 && cache.getCount("HELP_30002") == 1);
        advance(5000);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        waitForAnswers();   // the poll of this round answered before the next one goes out
        userSays("20004", false, "请快点");
        advance(5000);
        waitFor(() -> cache.getCount("20004") == 1);
        mainCtl.pause().stop();
        assertFalse(UnreadCounter.getInstance().polling);
        userSays("20005", false, "还在吗");
        advance(10000);
        waitForAnswers();
        assertEquals(2, cache.getCount("20005"));
        mainCtl.restart();
        advance(1500);
        waitFor(() -> cache.getCount("20005") == 3);
    }

    // Rules: own and others' messages in their own rows, a delivery-photo message as a photo card.
    @Test
    public void chatRowsTellOwnOthersAndDeliveryPhotoMessages() {
        StubState.Msg photos = new StubState.Msg();
        photos.id = 990; photos.orderId = "20005"; photos.senderType = "rider"; photos.senderId = "1001"; photos.senderName = "张三";
        photos.msgType = "delivery_photos"; photos.read = true; photos.createTime = "2024-01-01 12:00:00";
        photos.content = "{\"text\":\"已送达门口\",\"images\":[\"/uploads/p1.jpg\",\"/uploads/p2.jpg\"]}";
        server.state.messages.add(photos);
        ChatActivity c = openChat(messageList(home()).get(), "20005");
        View[] r = rows(c, R.id.rv_chat);
        assertEquals(4, r.length);
        assertEquals("王先生", text(r[0], R.id.tv_name));
        assertEquals("师傅到哪了？", text(r[0], R.id.tv_content));
        assertNull(r[1].findViewById(R.id.tv_name));
        assertEquals("马上到，还有两分钟", text(r[1], R.id.tv_content));
        assertEquals("已送达门口", text(r[3], R.id.tv_delivery_text));
        assertEquals(View.VISIBLE, r[3].findViewById(R.id.iv_photo2).getVisibility());
        assertEquals(View.GONE, r[3].findViewById(R.id.iv_photo3).getVisibility());
    }

    // Rules: help-task chats use the task endpoints and hide the shop call; an empty text is not sent; a refused send is removed in both kinds.
    @Test
    public void helpAndOrderChatsSendAndDropRefusedMessages() {
        ActivityController<MessageListActivity> lc = messageList(home());
        ChatActivity h = openChat(lc.get(), "HELP_30002");
        assertEquals("面要微辣，谢谢", last(h).getContent());
        assertFalse(last(h).isSelf());
        assertEquals(View.GONE, h.findViewById(R.id.btn_call_shop).getVisibility());
        type(h, "好的");
        waitFor(() -> h.messages.size() == 2 && last(h).getId() != null);
        assertTrue(lastOnServer().help);
        assertEquals("好的", lastOnServer().content);
        assertTrue(last(h).isSelf());
        int onServer = server.state.messages.size();
        ChatActivity c = openChat(lc.get(), "20005");
        type(h, "  ");
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, h.messages.size());
        for (com.google.gson.JsonObject o : server.state.orders)
            if ("30002".equals(o.get("orderId").getAsString()) || "20005".equals(o.get("orderId").getAsString())) o.addProperty("riderId", "1002");
        type(h, "还在排队");
        waitFor(() -> h.messages.size() == 2);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        int shown = c.messages.size();
        type(c, "在吗");
        waitFor(() -> c.messages.size() == shown);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(onServer, server.state.messages.size());
    }
}
