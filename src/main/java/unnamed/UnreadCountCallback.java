package unnamed;

import com.tormedor.rider.fragment.RunningFragment;
import com.tormedor.rider.net.ChatApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UnreadCountCallback implements Callback<ChatApiService.HelpUnreadAllResponse> {
    public final RunningFragment fragment;

    public UnreadCountCallback(RunningFragment runningFragment) {
        this.fragment = runningFragment;
    }

    /**
     * Failures are ignored, and the list keeps whatever it last showed.
     */
    @Override
    public final void onFailure(Call<ChatApiService.HelpUnreadAllResponse> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<ChatApiService.HelpUnreadAllResponse> call, Response<ChatApiService.HelpUnreadAllResponse> response) {
        // HTTP errors, empty bodies and unsuccessful payloads all leave the list untouched. On
        // success the list is only redrawn, and no count is stored here.
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        ChatApiService.HelpUnreadAllResponse body = response.body();
        if (body.isSuccess()) {
            androidx.recyclerview.widget.RecyclerView.Adapter listAdapterBase = this.fragment.adapter;
            if (listAdapterBase != null) {
                listAdapterBase.notifyDataSetChanged();
            }
        }
    }
}
