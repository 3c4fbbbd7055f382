package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tormedor.rider.MainActivity;
import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.net.RetrofitClient;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * 首页接单相关请求。实例为开工检查的步骤（step 1 查保证金，2 判断结果）或引导对话框按钮（step 3 实名，4 保证金）。
 */
public final class OrderRequestUtil implements Runnable, DialogInterface.OnClickListener {
    public int step;
    public final GoOnlineCallback callback;
    public final Activity activity;
    public final boolean[] needCertify = {false};
    public final boolean[] needDeposit = {false};
    public final String[] depositAmount = {""};

    public OrderRequestUtil(int step, GoOnlineCallback callback, Activity activity) {
        this.step = step;
        this.callback = callback;
        this.activity = activity;
    }

    /** 开工：先查实名状态，再查保证金，都满足后执行 callback。 */
    public static void requestGoOnline(String token, GoOnlineCallback callback) {
        OrderRequestUtil check = new OrderRequestUtil(1, callback, callback.fragment.getActivity());
        RetrofitClient.getApiService().certifyStatus().enqueue(new Dispatcher(check, 11, check.needCertify));
    }

    @Override
    public final void run() {
        if (step == 1) {
            step = 2;
            RetrofitClient.getApiService().getDepositInfo().enqueue(new MultiRoleHolder(needDeposit, depositAmount, this, 29, true));
        } else if (needCertify[0] || needDeposit[0]) {
            showAccessGuide(activity, needCertify[0], needDeposit[0],
                    needCertify[0] ? "请先完成实名认证才能开工接单" : "开工前请先缴纳保证金" + (TextUtils.isEmpty(depositAmount[0]) ? "" : " ¥" + depositAmount[0]));
        } else {
            callback.run();
        }
    }

    /** 抢单：合并订单（mode 1）走整趟接口，其余走单个订单接口。 */
    public static void submitBatch(String token, OrderBatchCallback callback) {
        if (callback.mode == 1) {
            RetrofitClient.getApiService().takeBatchOrders(TextUtils.join(",", callback.order.getBatchOrderIds()), token).enqueue(callback);
        } else {
            RetrofitClient.getApiService().takeOrder(callback.order.getOrderId(), token).enqueue(callback);
        }
    }

    /** 从 403 错误体中读出错误码（如 NEED_CERTIFY / NEED_DEPOSIT）。 */
    public static String readErrorCode(ResponseBody body) {
        try {
            JSONObject json = new JSONObject(body.string());
            String code = json.optString("errorCode", json.optString("code", json.optString("error", "")));
            return code.isEmpty() ? null : code;
        } catch (Exception e) {
            return null;
        }
    }

    /** 未实名或未缴保证金时弹出引导。 */
    public static void showAccessGuide(Activity activity, boolean needCertify, boolean needDeposit, String msg) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("暂时不能接单")
                .setMessage(msg != null ? msg : needCertify ? "请先完成实名认证" : "请先缴纳保证金")
                .setPositiveButton(needCertify ? "去认证" : "去缴纳", new OrderRequestUtil(needCertify ? 3 : 4, null, activity))
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (step == 3) {
            activity.startActivity(new Intent(activity, CertifyActivity.class));
        } else if (activity instanceof MainActivity && ((MainActivity) activity).viewPager != null) {
            ((MainActivity) activity).viewPager.setCurrentItem(2, false);
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    /** 发一条系统通知（enabled 为 false 时不发）。 */
    public static void sendNotification(Activity activity, boolean enabled, boolean sound, String title) {
        if (!enabled || activity == null) return;
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("rider_order", "订单提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(activity, "rider_order")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setAutoCancel(true);
        if (sound) b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        nm.notify((int) (System.currentTimeMillis() & 0xFFFFFFF), b.build());
    }
}
