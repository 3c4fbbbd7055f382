package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

/**
 * One class serves several buttons. action selects the behaviour, so the values passed in must
 * match the cases below.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final int action;
    public final RiderOrderDetailActivity activity;

    public DetailClickListener(RiderOrderDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        final RiderOrderDetailActivity activity = this.activity;
        // Every case returns. Any action not listed, including 7, falls to default and navigates
        // to the user's address.
        switch (action) {
            case 8:
                activity.dialPhone(activity.order.getShopPhone());
                return;
            case 9:
                activity.dialPhone(activity.order.getUserPhone());
                return;
            case 0:
                // Status 0 takes the order, 1 checks pickup distance, 8 shows a blocking toast,
                // and 2 checks delivery distance. Any other status shows a generic toast.
                int status = activity.order.getOrderStatus();
                try {
                    ApiService apiService = RetrofitClient.getApiService();
                    if (status == 0) {
                        apiService.takeOrder(activity.order.getOrderId(), PrefsUtil.getRiderId(activity)).enqueue(new DetailCallback(activity, 2));
                        return;
                    } else if (status == 1) {
                        // 帮一帮代买单先走货款流程（打电话、报价、等用户确认）
                        if (activity.order.isHelp() && activity.order.getGoodsAdvance() > 0) {
                            activity.handleGoodsAction();
                            return;
                        }
                        activity.checkArrivalThenRun(new ArrivalAction(activity, 0), "pickup");
                        return;
                    } else if (status == 8) {
                        Toast.makeText(activity, "该订单用户已申请取消，无法操作", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (status == 2) {
                        // A code + photo order asks for the user's code first (showContactUserDialog).
                        // The ArrivalAction type passed is 1 when isCodeFinish is true and 2
                        // otherwise.
                        if (activity.order.isCodePhotoFinish()) {
                            activity.showContactUserDialog();
                            return;
                        } else if (activity.order.isCodeFinish()) {
                            activity.checkArrivalThenRun(new ArrivalAction(activity, 1), "delivery");
                            return;
                        } else {
                            activity.checkArrivalThenRun(new ArrivalAction(activity, 2), "delivery");
                            return;
                        }
                    } else {
                        Toast.makeText(activity, "当前订单无法操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                // Only this case checks for a null order; with none it does nothing.
                if (activity.order != null) {
                    try {
                        RetrofitClient.getApiService().arriveStore(activity.order.getOrderId()).enqueue(new DetailCallback(activity, 1));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 2: {
                // The positive button passes variant 0 to DetailDialogClickListener and the
                // negative passes 1. The neutral button has no listener and only dismisses the
                // dialog.
                new AlertDialog.Builder(activity).setTitle("取消订单").setMessage("接单后取消订单将扣除违约金 ¥10.00\n\n如有正当理由（货物过重、搬运难度大、工作量过大、严重逾期等），可选择申诉取消，上传5张照片证明后平台审核通过可免除违约金。").setPositiveButton("申诉取消", new DetailDialogClickListener(activity, 0)).setNegativeButton("直接取消", new DetailDialogClickListener(activity, 1)).setNeutralButton("再想想", null).show();
                return;
            }
            case 3: {
                activity.showReportProblemDialog();
                return;
            }
            // Cases 3 and 4 open the same dialog.
            case 4: {
                activity.showReportProblemDialog();
                return;
            }
            case 5:
                NavigationUtil.navigateTo(activity, activity.order.getShopLat(), activity.order.getShopLng(), activity.order.getShopName());
                return;
            case 6: {
                activity.finish();
                return;
            }
            default:
                String address = activity.order.getUserAddress();
                // A null or blank address is replaced by the user name plus a fixed suffix, used
                // as the map label.
                if (address == null || address.trim().isEmpty()) {
                    address = activity.order.getUserName() + "收货地址";
                }
                NavigationUtil.navigateTo(activity, activity.order.getUserLat(), activity.order.getUserLng(), address);
                return;
        }
    }
}
