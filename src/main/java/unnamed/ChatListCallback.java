package unnamed;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.bean.ChatMessageBean;
import com.tormedor.rider.net.ChatApiService;
import com.tormedor.rider.util.ChatManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Reply of api/order/chat/list: replaces the chat's messages and remembers the last one. */
public final class ChatListCallback implements Callback<ChatApiService.ChatListResponse> {
    public final ChatActivity activity;

    public ChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ChatApiService.ChatListResponse> call, Response<ChatApiService.ChatListResponse> response) {
        ChatApiService.ChatListResponse body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) return;
        List<ChatMessageBean> list = body.getData().getMessages();
        ChatActivity.updateMessages(activity, list);
        if (list != null && !list.isEmpty()) {
            ChatManager.getInstance().lastMessages.put(activity.orderId, list.get(list.size() - 1));
        }
    }

    @Override
    public void onFailure(Call<ChatApiService.ChatListResponse> call, Throwable t) {
    }
}
