package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Retrofit reply that is not acted on; kind 19 = saving the order preferences. */
public final class DefaultCodec implements Callback {
    public final int kind;

    public DefaultCodec(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
