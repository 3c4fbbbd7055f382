package unnamed;

import android.widget.Toast;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.net.ChatApiService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HelpSendCallback implements Callback<ChatApiService.HelpChatMsgResponse> {
    
    public final ChatActivity activity;

    public HelpSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onResponse(
            Call<ChatApiService.HelpChatMsgResponse> call,
            Response<ChatApiService.HelpChatMsgResponse> response
    ) {
        final ChatActivity activity = this.activity;
        final ArrayList messages = activity.messages;
        // Counts as sent only with an HTTP success, a body, and the body's success flag. The list
        // is then reloaded from the server.
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            // the static field is read but its value is not used
            int noneFlag = ChatActivity.UNSET_VALUE;
            activity.loadChatHistory();
        } else {
            // Prefers the server's message and falls back to a fixed text when the body or its
            // message is null.
            final String errorMsg = response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "发送失败";
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();

            // Drops the last list entry and refreshes; an empty list is left alone.
            if (!messages.isEmpty()) {
                messages.remove(messages.size() - 1);
                activity.chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(
            Call<ChatApiService.HelpChatMsgResponse> call,
            Throwable exception
    ) {
        // Same rollback as a rejected response, but the toast carries the exception message.
        final String message = "发送失败: " + exception.getMessage();
        final ChatActivity activity = this.activity;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();


        final ArrayList messages = activity.messages;
        if (!messages.isEmpty()) {
            messages.remove(messages.size() - 1);
            activity.chatAdapter.notifyDataSetChanged();
        }
    }
}
