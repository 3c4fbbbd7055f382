/*
 * Receives Retrofit results for the rider order detail screen. The action code passed at
 * construction decides what each outcome does. onResponse requires HTTP success, a non-null body
 * and the body's own success flag. On success it usually updates the activity's order status,
 * shows a toast, sets RESULT_OK and refreshes the buttons. Route actions instead post a
 * MapUpdateTask to the map view. onFailure only shows per-action network error toasts, and
 * onSuccess and onError come from RequestCallback.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles the result of an order request; the action code selects which request it belongs to.
public final class OrderActionCallback implements Callback, RequestCallback {

    /**
     * Codes as the branches below use them: 0 arrive at store, 1 accept, 2 confirm departure, 4
     * and 8 reload the order, 5 complete, 6 cancel, 7 appeal. 9, 10 and any unlisted code deliver
     * route lists.
     */
    public final int action;

    public final RiderOrderDetailActivity activity;

    public OrderActionCallback(RiderOrderDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    private void handleFailure5(Call call, Throwable t) {
    }

    private void handleFailure4(Call call, Throwable t) {
    }

    private void handleFailure3(Call call, Throwable t) {
    }

    private void handleFailure2(Call call, Throwable t) {
    }

    private void handleFailure1(Call call, Throwable t) {
    }

    @Override
    public void onSuccess(String msg) {
        // Marks the local order completed (status 3, "completed") before redrawing. RESULT_OK
        // lets the calling screen know the order changed.
        activity.order.setOrderStatus(3);
        activity.order.setStatus("completed");
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        activity.setResult(Activity.RESULT_OK);
        activity.updateOrderButtons();
        activity.loadMapData();
    }

    @Override
    public void onError(String msg) {
        // Shows only the message and leaves the order and result code unchanged.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // No branch here changes order state, so after a network failure the screen keeps its
        // previous status. Code 4, a background reload, and unlisted codes show nothing.
        switch (action) {
            case 0:
                Toast.makeText(activity, "到店失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(activity, "接单失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(activity, "确认前往失败：网络错误", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                break;
            case 5:
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(activity, "网络错误，取消失败", Toast.LENGTH_SHORT).show();
                return;
            case 7:
                Toast.makeText(activity, "网络错误，申诉提交失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (action) {
            case 0:
                // The same three-part check guards every action. A successful HTTP status whose
                // body reports failure takes the error branch.
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    // The arrival time is stored as the device's current epoch milliseconds, as
                    // text.
                    activity.order.setRiderArriveStoreTime(String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(activity, "已到店，请等待商家交付商品", Toast.LENGTH_SHORT).show();
                    activity.updateOrderButtons();
                    try {
                        // Also shows the message through ToastManager. Any exception there is
                        // swallowed, so the state update above stays in effect.
                        ToastManager.getInstance().show("已到店，请等待商家交付商品");
                    } catch (Exception ignore) {}
                } else {
                    // A null body, such as on an HTTP error with no parsed body, falls back to a
                    // fixed unknown-error text. The literal 0 is Toast.LENGTH_SHORT.
                    Object raw = response.body();
                    Toast.makeText(activity,
                            "到店失败：" + (raw != null ? ((ApiResponse) raw).getMsg() : "未知错误"),
                            0).show();
                }
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    boolean needPickup = activity.order.isNeedPickup();
                    // Orders that need pickup go to status 1 "picked". Others skip directly to
                    // status 2 "delivering".
                    activity.order.setOrderStatus(needPickup ? 1 : 2);
                    activity.order.setStatus(needPickup ? "picked" : "delivering");
                    Toast.makeText(activity,
                            needPickup ? "接单成功，请前往取货点取货" : "接单成功，请直接前往送达",
                            0).show();
                    activity.setResult(Activity.RESULT_OK);
                    if (activity.order.isHelp()) {
                        RiderOrderBean orderData = activity.order;
                        if (orderData != null && orderData.isHelp()) {
                            String orderId = activity.order.getOrderId();
                            String actualHelpOrderId = orderId;
                            // Strips the five-character "HELP_" prefix, so "HELP_123" is sent as
                            // "123". Ids without the prefix are sent unchanged.
                            if (orderId != null && orderId.startsWith("HELP_")) {
                                actualHelpOrderId = orderId.substring(5);
                            }
                            try {
                                // The detail result comes back through a new callback with action
                                // 4, which replaces activity.order. Errors while building or
                                // enqueuing the call are swallowed.
                                RetrofitClient.getApiService().getHelpOrderDetail(actualHelpOrderId).enqueue(new OrderActionCallback(activity, 4));
                            } catch (Exception ignore) {}
                        }
                    }
                    // Runs before the help detail returns, so the buttons first reflect the local
                    // status and are redrawn when action 4 arrives.
                    activity.updateOrderButtons();
                } else {
                    Object raw = response.body();
                    Toast.makeText(activity,
                            "接单失败：" + (raw != null ? ((ApiResponse) raw).getMsg() : "未知错误"),
                            0).show();
                }
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    activity.order.setOrderStatus(2);
                    activity.order.setStatus("delivering");
                    Toast.makeText(activity, "已出发，前往服务", Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.updateOrderButtons();
                } else {
                    Object raw = response.body();
                    Toast.makeText(activity,
                            "确认前往失败：" + (raw != null ? ((ApiResponse) raw).getMsg() : "未知错误"),
                            0).show();
                }
                return;
            // Any code without its own case, such as 3 or 11, is treated as a route result. The
            // data is cast to a List, or is null when the request did not succeed, and is posted
            // with code 10.
            default: {
                final Object routes;
                routes = (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess())
                        ? (List) ((ApiResponse) response.body()).getData()
                        : null;
                // Posting to mapView runs the update on the view's UI thread. The three route
                // branches differ only in the code: default gives 10, 9 gives 8, and 10 gives 9.
                activity.mapView.post(new MapUpdateTask(this, 10, routes));
                return;
            }
            case 4:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    // Replaces the whole order object. A null data field leaves the current order
                    // untouched, and no toast is shown either way.
                    activity.order = (RiderOrderBean) ((ApiResponse) response.body()).getData();
                    activity.updateOrderButtons();
                }
                return;
            case 5:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    activity.order.setOrderStatus(3);
                    activity.order.setStatus("completed");
                    
                    // The default message is extended only when data is a map with a buildingPin
                    // map whose label is non-empty. Example: {"buildingPin":{"label":"B3"}}
                    // appends B3. A ClassCastException or any other error keeps the default
                    // message.
                    String displayMsg = "完工成功";
                    try {
                        Object dataObj = ((ApiResponse) response.body()).getData();
                        Object pinObj = dataObj instanceof Map ? ((Map<?, ?>) dataObj).get("buildingPin") : null;
                        if (pinObj instanceof Map) {
                            Map<?, ?> pin = (Map<?, ?>) pinObj;
                            Object labelObj = pin.get("label");
                            if (labelObj != null && String.valueOf(labelObj).length() > 0) {
                                displayMsg = "完工成功｜已自动标记楼栋：" + String.valueOf(labelObj);
                            }
                        }
                    } catch (Exception ignore) { }
                    
                    Toast.makeText(activity, displayMsg, Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.updateOrderButtons();
                    activity.loadMapData();
                } else {
                    Object raw = response.body();
                    Toast.makeText(activity,
                            raw != null ? ((ApiResponse) raw).getMsg() : "完工失败",
                            0).show();
                }
                return;
            case 6:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    // Status 4 marks the order cancelled. The fee in the toast is fixed text and
                    // is not read from the response.
                    activity.order.setOrderStatus(4);
                    activity.order.setStatus("cancelled");
                    Toast.makeText(activity, "订单已取消，扣除违约金\u00A510.00", Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.updateOrderButtons();
                } else {
                    Object raw = response.body();
                    Toast.makeText(activity,
                            raw != null ? ((ApiResponse) raw).getMsg() : "取消失败",
                            0).show();
                }
                return;
            case 7:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "申诉已提交，平台审核中，审核通过可免除违约金", Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_OK);
                    // After a successful appeal the screen closes and returns RESULT_OK to its
                    // caller.
                    activity.finish();
                } else {
                    Object raw = response.body();
                    Toast.makeText(activity,
                            raw != null ? ((ApiResponse) raw).getMsg() : "申诉提交失败",
                            0).show();
                }
                return;
            case 8:
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    // Same as action 4, but it also sets RESULT_OK so the caller knows the order
                    // changed.
                    activity.order = (RiderOrderBean) ((ApiResponse) response.body()).getData();
                    activity.updateOrderButtons();
                    activity.setResult(Activity.RESULT_OK);
                }
                return;
            case 9: {
                final Object routes;
                routes = (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess())
                        ? (List) ((ApiResponse) response.body()).getData()
                        : null;
                activity.mapView.post(new MapUpdateTask(this, 8, routes));
                return;
            }
            case 10: {
                final Object routes;
                routes = (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess())
                        ? (List) ((ApiResponse) response.body()).getData()
                        : null;
                activity.mapView.post(new MapUpdateTask(this, 9, routes));
                return;
            }
        }
    }
}
