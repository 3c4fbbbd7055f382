package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 只管发出、不看结果的请求回调（8 上报收工/退出，9 开工或保存设置，10 其他）。
 */
public final class GenericCallback implements Callback {
    public final int kind;

    public GenericCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }
}
