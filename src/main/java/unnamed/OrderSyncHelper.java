package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderCancelNoticeBean;
import com.tormedor.rider.net.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单取消通知：拉取未读通知，逐条弹窗展示并标记已读。
 */
public final class OrderSyncHelper implements Callback {
    public final Activity activity;

    public OrderSyncHelper(Activity activity) {
        this.activity = activity;
    }

    public static void sync(Activity activity) {
        if (activity == null) return;
        try {
            RetrofitClient.getApiService().getCancelNotices(1).enqueue(new OrderSyncHelper(activity));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (activity.isFinishing() || !response.isSuccessful() || response.body() == null
                || !((ApiResponse) response.body()).isSuccess() || ((ApiResponse) response.body()).getData() == null) return;
        for (RiderCancelNoticeBean notice : (List<RiderCancelNoticeBean>) ((ApiResponse) response.body()).getData()) {
            RetrofitClient.getApiService().markCancelNoticeRead(notice.getId()).enqueue(new GenericCallback(10));
            new AlertDialog.Builder(activity).setTitle(notice.getTitle())
                    .setMessage((notice.getOrderNo() != null ? "订单" + notice.getOrderNo() + "\n" : "") + notice.getContent())
                    .setPositiveButton("知道了", null).show();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }
}
