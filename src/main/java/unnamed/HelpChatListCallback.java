package unnamed;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.bean.ChatMessageBean;
import com.tormedor.rider.net.ChatApiService;
import com.tormedor.rider.util.ChatManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply of api/user/help/chat/list: help-task messages shown as ChatMessageBean rows. */
public final class HelpChatListCallback implements Callback<ChatApiService.HelpChatListResponse> {
    public final ChatActivity activity;

    public HelpChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ChatApiService.HelpChatListResponse> call, Response<ChatApiService.HelpChatListResponse> response) {
        ChatApiService.HelpChatListResponse body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null
                || body.getData().getMessages() == null) return;
        List<ChatMessageBean> list = new ArrayList<>();
        for (ChatApiService.HelpChatMsg m : body.getData().getMessages()) {
            boolean image = "image".equals(m.getMsgType());
            ChatMessageBean bean = new ChatMessageBean(activity.orderId, image ? m.getImageUrl() : m.getContent(), m.getSenderName(), false, 0);
            bean.setId(String.valueOf(m.getId()));
            bean.setMsgType(m.getMsgType());
            bean.setSender_type(m.getSenderType());
            bean.setCreate_time(m.getCreateTime());
            list.add(bean);
        }
        ChatActivity.updateMessages(activity, list);
        if (!list.isEmpty()) ChatManager.getInstance().lastMessages.put(activity.orderId, list.get(list.size() - 1));
    }

    @Override
    public void onFailure(Call<ChatApiService.HelpChatListResponse> call, Throwable t) {
    }
}
