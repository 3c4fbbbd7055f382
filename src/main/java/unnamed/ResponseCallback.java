package unnamed;

import android.content.Intent;
import android.webkit.WebView;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RouteMapFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 路线地图：mode 0 点底部列表的订单打开详情；1 楼栋、2 区域、3 自定义路线的请求结果
 * 交给 MapUpdateTask 12/13/14 画到地图上。
 */
public final class ResponseCallback implements Callback {
    public final RouteMapFragment fragment;
    public final int mode;

    public ResponseCallback(RouteMapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public final void onItemClick(RiderOrderBean order) {
        if (!fragment.isAdded()) return;
        Intent intent = new Intent(fragment.requireContext(), RiderOrderDetailActivity.class);
        intent.putExtra("extra_order_data", order);
        fragment.startActivity(intent);
    }

    @Override
    public void onResponse(Call call, Response response) {
        WebView webView = fragment.webView;
        if (webView == null) return;
        List list = response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()
                ? (List) ((ApiResponse) response.body()).getData() : null;
        webView.post(new MapUpdateTask(this, 11 + mode, list));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
