package unnamed;

import android.text.InputType;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.DeliveryCameraActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Action 0 handles pickup and any other value handles completion (1 ordinary order, 2 help order
 * finished by photos). As the RequestCallback of the delivery photos, and as the Retrofit callback
 * of the home finish code (help/finish, mode 5), it reports the result.
 */
public final class OrderConfirmCallback implements Runnable, RequestCallback, Callback {
    public final int action;
    public final RiderHomeFragment fragment;
    public final RiderOrderBean order;

    public OrderConfirmCallback(RiderHomeFragment fragment, RiderOrderBean order, int i) {
        this.action = i;
        this.fragment = fragment;
        this.order = order;
    }

    @Override // java.lang.Runnable
    public final void run() {
        double d;
        int i = this.action;
        final RiderOrderBean order = this.order;
        final RiderHomeFragment riderHomeFragment = this.fragment;
        switch (i) {
            case 0:
                // Orders that need pickup go through the camera flow. The order is kept on the
                // fragment for the result of request 2202.
                if (order.isNeedPickup()) {
                    riderHomeFragment.pendingOrder = order;
                    try {
                        Intent intent = new Intent(riderHomeFragment.requireContext(), (Class<?>) DeliveryCameraActivity.class);
                        intent.putExtra("extra_title", "取货拍照");
                        intent.putExtra("extra_label1", "① 货品外观");
                        intent.putExtra("extra_label2", "② 货品数量");
                        intent.putExtra("extra_confirm", "确认取货");
                        // Help orders use photo type "pickupH" and all others "pickupG".
                        intent.putExtra("extra_photo_type", order.isHelp() ? "pickupH" : "pickupG");
                        intent.putExtra("extra_order_id", order.getOrderId());
                        riderHomeFragment.startActivityForResult(2202, intent);
                        return;
                    } catch (Exception e) {
                        // If the camera fails to start, a short toast shows the exception message.
                        Toast.makeText(riderHomeFragment.requireContext(), "无法启动相机：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Index 1 is passed first and index 0 second, the same order the photo helper
                // below uses for latitude and longitude. With no location, both are sent as 0.0.
                double[] currentCoords = riderHomeFragment.getLastLocation();
                String orderId = order.getOrderId();
                if (currentCoords == null) {
                    d = 0.0d;
                } else {
                    d = currentCoords[1];
                }
                RetrofitClient.getApiService().helpPickup(orderId, d, currentCoords != null ? currentCoords[0] : 0.0d).enqueue(new PickupPhotoCallback(riderHomeFragment, order.isHelp() ? "pickupH" : "pickupG", orderId, order, 5));
                return;
            default:
                if (order.isCodeFinish()) {
                    final EditText editText = new EditText(riderHomeFragment.requireContext());
                    editText.setHint("请输入用户出示的4位完工码");
                    // The length filter caps entry at 4 digits.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    new AlertDialog.Builder(riderHomeFragment.requireContext()).setTitle("完工码").setView(editText).setPositiveButton("确认完工", new DialogClickHandler(riderHomeFragment, editText, order, 0)).setNegativeButton("取消", null).show();
                    return;
                }
                // The helper is stored on the fragment before the camera opens, so it is already
                // set when the result arrives.
                riderHomeFragment.resultCallback = new DeliveryPhotoFlow(riderHomeFragment, order.getOrderId(), this);
                double[] currentCoords2 = riderHomeFragment.getLastLocation();
                DeliveryPhotoFlow deliveryPhotoHelper = (DeliveryPhotoFlow) riderHomeFragment.resultCallback;
                double d2 = 0.0d;
                if (currentCoords2 == null) {
                    d = 0.0d;
                } else {
                    d = currentCoords2[1];
                }
                if (currentCoords2 != null) {
                    d2 = currentCoords2[0];
                }
                // Index 1 becomes latitude and index 0 longitude. A missing location sends 0.0,
                // 0.0.
                deliveryPhotoHelper.latitude = d;
                deliveryPhotoHelper.longitude = d2;
                deliveryPhotoHelper.start();
                return;
        }
    }

    @Override
    public final void onSuccess(String message) {
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        fragment.loadOrders();
    }

    @Override
    public final void onError(String message) {
        if (fragment.isAdded()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) onSuccess("完工成功");
        else onError(response.body() != null ? ((ApiResponse) response.body()).getMsg() : "完工失败");
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        onError("网络错误");
    }
}
