package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.bean.ChatMessageBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of an order chat send (a bare ChatMessageBean): success reloads the chat, failure drops the
 * message shown locally. ImageUploadTask also reports its upload results through it.
 */
public final class SendMessageCallback implements Callback<ChatMessageBean> {
    public final ChatActivity activity;
    public final Context context;

    public SendMessageCallback(ChatActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onResponse(Call<ChatMessageBean> call, Response<ChatMessageBean> response) {
        if (response.isSuccessful() && response.body() != null) {
            activity.loadChatHistory();
        } else {
            rollback("发送失败");
        }
    }

    @Override
    public void onFailure(Call<ChatMessageBean> call, Throwable t) {
        rollback("发送失败: " + t.getMessage());
    }

    public final void rollback(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        ArrayList messages = activity.messages;
        if (!messages.isEmpty()) {
            messages.remove(messages.size() - 1);
            activity.chatAdapter.notifyDataSetChanged();
        }
    }
}
