/*
 * Chat unread counts while any BaseActivity is visible: BaseActivity.onStart posts pollTask,
 * which fetches the order and help-task unread totals every 5 s and puts them into
 * RiderOrderCache.counts for the home badge; the chat being viewed counts as read.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tormedor.rider.net.ChatApiClient;
import com.tormedor.rider.net.ChatApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UnreadCounter {
    private static final UnreadCounter INSTANCE = new UnreadCounter();

    public int visibleCount;
    public boolean polling;
    public final HashMap<String, Integer> counts = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!polling) return;
            poll();
            handler.postDelayed(this, 5000L);
        }
    };

    public static UnreadCounter getInstance() {
        return INSTANCE;
    }

    public final void poll() {
        ChatApiClient.getApi().getAllUnread().enqueue(new Callback<ChatApiService.UnreadAllResponse>() {
            @Override
            public void onResponse(Call<ChatApiService.UnreadAllResponse> call, Response<ChatApiService.UnreadAllResponse> response) {
                ChatApiService.UnreadAllResponse body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null) put("", body.getData().getOrders());
            }

            @Override
            public void onFailure(Call<ChatApiService.UnreadAllResponse> call, Throwable t) {
            }
        });
        ChatApiClient.getApi().getHelpUnreadAll().enqueue(new Callback<ChatApiService.HelpUnreadAllResponse>() {
            @Override
            public void onResponse(Call<ChatApiService.HelpUnreadAllResponse> call, Response<ChatApiService.HelpUnreadAllResponse> response) {
                ChatApiService.HelpUnreadAllResponse body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null) put("HELP_", body.getData().getTasks());
            }

            @Override
            public void onFailure(Call<ChatApiService.HelpUnreadAllResponse> call, Throwable t) {
            }
        });
    }

    // Keys are order ids, help tasks as "HELP_<taskId>" (as ChatSession); the open chat is skipped.
    public final synchronized void put(String prefix, Map<String, Integer> unread) {
        for (String key : new java.util.ArrayList<>(counts.keySet())) {
            if (key.startsWith("HELP_") == !prefix.isEmpty()) counts.remove(key);
        }
        if (unread != null) {
            String current = ChatSession.getInstance().currentChatId;
            for (Map.Entry<String, Integer> e : unread.entrySet()) {
                if (e.getValue() == null || (prefix + e.getKey()).equals(current)) continue;
                counts.put(prefix + e.getKey(), e.getValue());
            }
        }
        HashMap cache = (HashMap) RiderOrderCache.getInstance().counts;
        cache.clear();
        cache.putAll(counts);
    }
}
