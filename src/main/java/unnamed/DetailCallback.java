/*
 * One Retrofit callback class handles every order action started from RiderOrderDetailActivity,
 * and the actionType fixed at construction picks the branch that runs in onResponse and onFailure.
 * A successful action updates the activity's shared order object, setting the numeric orderStatus
 * and the string status together. It then calls setResult(RESULT_OK) and updateOrderButtons, so the
 * buttons redraw from the new state. List-loading types (0, 9 and any unlisted value) pull the
 * list out of the response and post it to the activity's mapView inside a MapUpdateTask tagged
 * 10, 8 or 9. The class also acts as the activity's RequestCallback, for toasts and for
 * marking a delivery complete.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The toasts show which action each branch serves: 1 is arrival at the store, 2 is accepting an
 * order, 3 is confirming departure, 5 is finishing, 6 is cancelling and 7 is an appeal. 8 replaces
 * the whole order, and 0, 9 and any other value load lists.
 */
public final class DetailCallback implements Callback, RequestCallback {

    /**
     * Never validated, so an unlisted value silently takes the default branches of both callbacks.
     */
    public final int actionType;
    public final RiderOrderDetailActivity activity;

    public DetailCallback(RiderOrderDetailActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        // Sets the same status pair as a successful action 5, and does so before
        // updateOrderButtons and loadMapData run, so both read the completed state.
        this.activity.order.setOrderStatus(3);
        this.activity.order.setStatus("completed");
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.updateOrderButtons();
        this.activity.loadMapData();
    }

    private void ignorePinsFailure(Call call, Throwable th) {
    }

    private void ignoreDetailFailure(Call call, Throwable th) {
    }

    private void ignoreReloadPinsFailure(Call call, Throwable th) {
    }

    private void ignoreDefaultFailure(Call call, Throwable th) {
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Failures of 0, 4, 8, 9 and unlisted types are swallowed with no feedback; the other
        // actions show a network-error toast.
        switch (this.actionType) {
            case 0:
                break;
            case 1:
                Toast.makeText(this.activity, "到店失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.activity, "接单失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(this.activity, "确认前往失败：网络错误", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Toast.makeText(this.activity, "网络错误", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Toast.makeText(this.activity, "网络错误，取消失败", Toast.LENGTH_SHORT).show();
                return;
            case 7:
                Toast.makeText(this.activity, "网络错误，申诉提交失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        
        // Every branch uses the same success test: an HTTP 2xx, a non-null body, and
        // ApiResponse.isSuccess().
        switch (this.actionType) {
            case 0: {
                List orders;
                // Any failure yields a null list that is still posted, so the task tagged 10 must
                // cope with null.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    orders = (List) ((ApiResponse) response.body()).getData();
                } else {
                    orders = null;
                }
                // View.post runs the task on the UI thread after work already queued on mapView.
                this.activity.mapView.post(new MapUpdateTask(this, 10, orders));
                return;
            }
            case 1:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // The arrival time is the device's own clock in epoch milliseconds, stored as
                    // a string.
                    this.activity.order.setRiderArriveStoreTime(String.valueOf(System.currentTimeMillis()));
                    Toast.makeText(this.activity, "已到店，请等待商家交付商品", Toast.LENGTH_SHORT).show();
                    this.activity.updateOrderButtons();
                    
                    // A failing notification is swallowed, so it can't interrupt the success
                    // handling that has already run.
                    try {
                        NotifyManager.getInstance().notifyMessage("已到店，请等待商家交付商品");
                    }
                    catch (Exception ignored) {
                    }
                } else {
                    // Retrofit leaves body() null on a non-2xx response, so HTTP errors always
                    // show the unknown-error text rather than a server message.
                    Toast.makeText(this.activity, "到店失败：" + (response.body() != null ? ((ApiResponse) response.body()).getMsg() : "未知错误"), Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                // The 403 check comes before the success test because a 403 has no body; its
                // reason is read from errorBody instead.
                if (response.code() == 403) {
                    String errorBody = OrderRequestUtil.readErrorCode(response.errorBody());
                    // Only the exact error code NEED_CERTIFY gets the real-name certification
                    // text; any other code, null included, gets the deposit text.
                    String msg = "NEED_CERTIFY".equals(errorBody) ? "请先完成实名认证才能接单" : "接单前请先缴纳保证金";
                    
                    boolean needCertify = false;
                    boolean needDeposit = false;
                    // Matching is case-insensitive and by substring: for example, "need_deposit"
                    // becomes "NEED_DEPOSIT" and sets only needDeposit.
                    String up = errorBody == null ? "" : errorBody.trim().toUpperCase();
                    if (up.contains("CERTIFY")) {
                        needCertify = true;
                    }
                    if (up.contains("DEPOSIT")) {
                        needDeposit = true;
                    }
                    // Falls back to the message text when the error code names neither
                    // requirement. A null code gives the deposit text, so needDeposit becomes
                    // true.
                    if (!needCertify && !needDeposit) {
                        if (msg.contains("实名")) {
                            needCertify = true;
                        }
                        if (msg.contains("保证金")) {
                            needDeposit = true;
                        }
                    }
                    
                    // 未实名或未缴保证金时展示引导
                    if (needCertify || needDeposit) {
                        String finalMsg = msg.isEmpty() ? null : msg;
                        OrderRequestUtil.showAccessGuide(this.activity, needCertify, needDeposit, finalMsg);
                        return;
                    }
                    return;
                } else if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // An order that needs pickup moves to status 1 "picked"; any other order goes
                    // straight to 2 "delivering".
                    boolean isPin = this.activity.order.isNeedPickup();
                    this.activity.order.setOrderStatus(isPin ? 1 : 2);
                    this.activity.order.setStatus(isPin ? "picked" : "delivering");
                    Toast.makeText(this.activity, isPin ? "接单成功，请前往取货点取货" : "接单成功，请直接前往送达", Toast.LENGTH_SHORT).show();
                    this.activity.setResult(Activity.RESULT_OK);
                    
                    // 帮帮单接单成功后刷新一次详情
                    if (this.activity.order.isHelp()) {
                        this.activity.refreshHelpDetail(null);
                    }
                    this.activity.updateOrderButtons();
                } else {
                    Toast.makeText(this.activity, "接单失败：" + (response.body() != null ? ((ApiResponse) response.body()).getMsg() : "未知错误"), Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    this.activity.order.setOrderStatus(2);
                    this.activity.order.setStatus("delivering");
                    Toast.makeText(this.activity, "已出发，前往服务", Toast.LENGTH_SHORT).show();
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.updateOrderButtons();
                } else {
                    // getMsg may return null, hence the null check before contains.
                    String msg2 = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "未知错误";
                    // 提示需要拍摄取货照片时，拉起取货拍照流程。
                    if (msg2 != null && msg2.contains("拍摄取货照片")) {
                        RiderOrderDetailActivity detailActivity = this.activity;
                        detailActivity.launchPickupCamera();
                    } else {
                        Toast.makeText(this.activity, "确认前往失败：" + msg2, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 5:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    this.activity.order.setOrderStatus(3);
                    this.activity.order.setStatus("completed");
                    String msg3 = "完工成功";
                    try {
                        Object data = ((ApiResponse) response.body()).getData();
                        // Expects data to be a Map holding a buildingPin map. Any other shape
                        // throws, is caught, and leaves the plain message. For example,
                        // {"buildingPin":{"label":"3"}} produces "完工成功｜已自动标记楼栋：3".
                        Object map = data != null ? ((Map) ((ApiResponse) response.body()).getData()).get("buildingPin") : null;
                        if (map instanceof Map) {
                            Object label = ((Map) map).get("label");
                            if (label != null && String.valueOf(label).length() > 0) {
                                msg3 = "完工成功｜已自动标记楼栋：" + label;
                            }
                        }
                    }
                    catch (Exception ignored2) {
                    }
                    Toast.makeText(this.activity, msg3, Toast.LENGTH_LONG).show();
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.updateOrderButtons();
                    this.activity.loadMapData();
                } else {
                    Toast.makeText(this.activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "完工失败", Toast.LENGTH_SHORT).show();
                }
                return;
            case 6:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    this.activity.order.setOrderStatus(4);
                    this.activity.order.setStatus("cancelled");
                    // The penalty amount is fixed in the toast text and not taken from the
                    // response.
                    Toast.makeText(this.activity, "订单已取消，扣除违约金¥10.00", Toast.LENGTH_LONG).show();
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.updateOrderButtons();
                } else {
                    Toast.makeText(this.activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "取消失败", Toast.LENGTH_SHORT).show();
                }
                return;
            case 7:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(this.activity, "申诉已提交，平台审核中，审核通过可免除违约金", Toast.LENGTH_LONG).show();
                    this.activity.setResult(Activity.RESULT_OK);
                    // A successful appeal closes the screen, returning result -1 to the caller.
                    this.activity.finish();
                } else {
                    Toast.makeText(this.activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "申诉提交失败", Toast.LENGTH_SHORT).show();
                }
                return;
            case 8:
                // Needs non-null data because the whole order reference is swapped. A failure
                // changes nothing and shows nothing.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    this.activity.order = (RiderOrderBean) ((ApiResponse) response.body()).getData();
                    this.activity.updateOrderButtons();
                    this.activity.setResult(Activity.RESULT_OK);
                }
                return;
            case 9: {
                List orders;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    orders = (List) ((ApiResponse) response.body()).getData();
                } else {
                    orders = null;
                }
                // Same extraction as case 0, but tagged 8; unlisted action types below use tag
                // 9.
                this.activity.mapView.post(new MapUpdateTask(this, 8, orders));
                return;
            }
            default: {
                List orders;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    orders = (List) ((ApiResponse) response.body()).getData();
                } else {
                    orders = null;
                }
                this.activity.mapView.post(new MapUpdateTask(this, 9, orders));
                return;
            }
        }
    }
}
