package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页取货结果（kind 5）：成功后清掉待补传记录，帮帮单记为配送中，刷新列表。
 */
public final class PickupPhotoCallback implements Callback {
    public final int kind;
    public final RiderHomeFragment fragment;
    public final String stage;
    public final String orderId;
    public final RiderOrderBean order;

    public PickupPhotoCallback(RiderHomeFragment fragment, String stage, String orderId, RiderOrderBean order, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.stage = stage;
        this.orderId = orderId;
        this.order = order;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Context ctx = fragment.getSafeContext();
        if (ctx == null) return;
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
            CommonUtils.onPickupConfirmed(ctx, stage, orderId);
            if (order.isHelp()) ((HashSet) MultiRoleHolder.getDefault().secondary).add(orderId);
            fragment.pendingOrder = null;
            Toast.makeText(ctx, "取货成功，开始配送", Toast.LENGTH_SHORT).show();
            fragment.loadOrders();
        } else {
            Toast.makeText(ctx, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "确认取货失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        if (fragment.isAdded()) DialogUtil.show(fragment, "取货照片已存在手机里，有信号后会自动补传", Toast.LENGTH_LONG);
    }
}
