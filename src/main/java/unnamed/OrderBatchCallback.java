package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页抢单结果：mode 0 单个订单（order/take），1 合并订单整趟（order/batch/take）。
 * 403 时按错误码引导实名认证或缴纳保证金。
 */
public final class OrderBatchCallback implements Callback {
    public final int mode;
    public final RiderHomeFragment fragment;
    public final RiderOrderBean order;

    public OrderBatchCallback(RiderHomeFragment fragment, int mode, RiderOrderBean order) {
        this.mode = mode;
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Context ctx = fragment.getSafeContext();
        if (ctx == null) return;
        if (response.code() == 403) {
            String code = OrderRequestUtil.readErrorCode(response.errorBody());
            boolean needCertify = code != null && code.toUpperCase().contains("CERTIFY");
            OrderRequestUtil.showAccessGuide(fragment.getActivity(), needCertify, !needCertify,
                    needCertify ? "请先完成实名认证才能接单" : "接单前请先缴纳保证金");
            return;
        }
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
            // 自己抢到的单不再当作指派单播报
            if (mode == 1) fragment.ignoredOrderIds.addAll(order.getBatchOrderIds());
            else fragment.ignoredOrderIds.add(order.getOrderId());
            Toast.makeText(ctx, mode == 1 ? "整趟抢单成功，请前往取货" : "接单成功，请前往取货", Toast.LENGTH_SHORT).show();
            fragment.selectTab(1);
            fragment.loadOrders();
            return;
        }
        String msg = response.body() != null ? ((ApiResponse) response.body()).getMsg() : null;
        try {
            if (msg == null && response.errorBody() != null) msg = new JSONObject(response.errorBody().string()).optString("msg", null);
        } catch (Exception ignored) {
        }
        Toast.makeText(ctx, (mode == 1 ? "抢整趟失败：" : "接单失败：") + (msg != null ? msg : "HTTP " + response.code()), Toast.LENGTH_SHORT).show();
        fragment.loadOrders();
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        Context ctx = fragment.getSafeContext();
        if (ctx != null) Toast.makeText(ctx, "接单失败：网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
