/*
 * One click listener serves three rider-order dialogs, chosen by mode, and owner, text and extra
 * mean different things in each. Mode 0 sends a four-character finish code for an order from the
 * home fragment. Mode 1 turns a chosen problem type into a photo-report prompt after checking shop
 * coordinates, distance and time spent at the store. Any other mode starts location tracking and
 * runs a follow-up task later. Each branch casts the untyped fields, so a listener built with the
 * wrong mode fails with ClassCastException on click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object text;
    public final Object extra;

    public DialogClickHandler(Object owner, Object text, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        String trimmedTime;
        switch (this.mode) {
            case 0:
                RiderHomeFragment riderHomeFragment = (RiderHomeFragment) this.owner;
                EditText editText = (EditText) this.text;
                RiderOrderBean riderOrderBean = (RiderOrderBean) this.extra;
                String code = DialogUtil.textOf(editText);
                // Only the length is checked before the request. A wrong length shows a toast if
                // the fragment still has a context, and nothing is sent.
                if (code.length() != 4) {
                    Context safeContext = riderHomeFragment.getSafeContext();
                    if (safeContext != null) Toast.makeText(safeContext, "完工码应为4位数字", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    double[] lastLocation = riderHomeFragment.getLastLocation();
                    // Index 1 of the stored location fills the first coordinate slot and index 0
                    // the second. With no location, both are sent as 0.0. The reply goes to
                    // OrderConfirmCallback with mode 5.
                    RetrofitClient.getApiService().helpFinish(riderOrderBean.getOrderId(), code,
                            lastLocation == null ? 0.0 : lastLocation[1], lastLocation != null ? lastLocation[0] : 0.0)
                            .enqueue(new OrderConfirmCallback(riderHomeFragment, riderOrderBean, 5));
                    return;
                }
            case 1:
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) this.owner;
                String[] types = (String[]) this.text;
                String[] labels = (String[]) this.extra;
                // which is the tapped list position and indexes both parallel arrays, so each
                // array must be at least as long as the dialog's item list.
                String type = types[which];
                String label = labels[which];
                RiderOrderBean order = riderOrderDetailActivity.order;
                if (order == null) return;
                Double shopLat = order.getShopLat();
                Double shopLng = riderOrderDetailActivity.order.getShopLng();
                // A missing shop coordinate, or one that is exactly 0.0, counts as unset and
                // blocks the report.
                if (shopLat == null || shopLng == null || shopLat == 0.0 || shopLng == 0.0) {
                    Toast.makeText(riderOrderDetailActivity, "商家坐标未设置，暂不能上报", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a fix, tracking is started and the rider is asked to retry, and the
                // click does nothing more.
                if (!riderOrderDetailActivity.hasRiderLocation) {
                    riderOrderDetailActivity.refreshLocation();
                    Toast.makeText(riderOrderDetailActivity, "正在获取定位，请靠近商家后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                float[] distance = new float[1];
                double[] riderCoords = riderOrderDetailActivity.getRiderCoords();
                // Here index 1 of the rider coordinates is the latitude and index 0 the longitude.
                // A null array falls back to the activity's riderLat and riderLng.
                Location.distanceBetween(riderCoords == null ? riderOrderDetailActivity.riderLat : riderCoords[1],
                        riderCoords == null ? riderOrderDetailActivity.riderLng : riderCoords[0],
                        shopLat.doubleValue(), shopLng.doubleValue(), distance);
                int meters = Math.round(distance[0]);
                // The limit applies to the rounded distance, so 100.4 m rounds to 100 and passes,
                // while 100.5 m rounds to 101 and is rejected.
                if (meters > 100) {
                    Toast.makeText(riderOrderDetailActivity, "距离商家约" + meters + "米，需在100米内才能上报", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // A shop_closed report needs 1 minute at the store and any other type needs 3,
                    // giving 60000 or 180000 ms.
                    int minutes = "shop_closed".equals(type) ? 1 : 3;
                    long waitMillis = minutes * 60 * 1000L;
                    String arriveStoreTime = riderOrderDetailActivity.order.getRiderArriveStoreTime();
                    long arrivedAt = 0;
                    if (arriveStoreTime != null && !(trimmedTime = arriveStoreTime.trim()).isEmpty()) {
                        try {
                            if (trimmedTime.matches("\\d+")) {
                                long parsed = Long.parseLong(trimmedTime);
                                // Values above 1e11 are read as epoch milliseconds and values
                                // above 1e9 as epoch seconds, so "1700000000" becomes
                                // 1700000000000. Smaller numbers leave arrivedAt at 0.
                                if (parsed > 100000000000L) {
                                    arrivedAt = parsed;
                                } else if (parsed > 1000000000) {
                                    arrivedAt = parsed * 1000;
                                }
                            }
                            // Digit strings that are not epoch values fall through to the date patterns
                            if (arrivedAt == 0) {
                                String[] patterns = {
                                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS"};
                                int index = 0;
                                // Patterns are tried in order with strict parsing, and the first
                                // that yields a date wins. A pattern that throws moves on to the
                                // next.
                                while (true) {
                                    if (index >= 4) {
                                        break;
                                    }
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat(patterns[index], Locale.CHINA);
                                        format.setLenient(false);
                                        Date date = format.parse(trimmedTime);
                                        if (date != null) {
                                            arrivedAt = date.getTime();
                                            break;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    index++;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    long arrivalTime = arrivedAt;
                    // An empty, missing or unparseable arrival time leaves 0 and is treated as not
                    // yet checked in.
                    if (arrivalTime <= 0) {
                        Toast.makeText(riderOrderDetailActivity, "请先点击“我已到店”，到店满" + minutes + "分钟后才能上报", Toast.LENGTH_LONG).show();
                        return;
                    }
                    long elapsed = System.currentTimeMillis() - arrivalTime;
                    // An arrival time later than the device clock gives a negative elapsed time
                    // and is refused rather than counted as waiting.
                    if (elapsed < 0) {
                        Toast.makeText(riderOrderDetailActivity, "到店时间异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long remaining = waitMillis - elapsed;
                    if (remaining > 0) {
                        // Remaining seconds are rounded up, so 1500 ms left shows 2 s and 1 ms
                        // shows 1 s.
                        Toast.makeText(riderOrderDetailActivity, "到店满" + minutes + "分钟才能上报，还需" + ((999 + remaining) / 1000) + "秒", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The chosen type and its label are stored on the activity before the
                        // chooser opens. The chooser offers camera or gallery through
                        // DetailDialogClickListener mode 2.
                        riderOrderDetailActivity.problemType = type;
                        riderOrderDetailActivity.problemRemark = label;
                        new AlertDialog.Builder(riderOrderDetailActivity)
                                .setTitle("附加现场照片")
                                .setMessage("上报「" + label + "」必须附带1张现场照片")
                                .setItems(new String[]{"拍照", "从相册选择"}, new DetailDialogClickListener(riderOrderDetailActivity, 2))
                                .setNegativeButton("取消", null)
                                .show();
                        return;
                    }
                }
            default:
                RiderOrderDetailActivity detailActivity = (RiderOrderDetailActivity) this.owner;
                String pendingValue = (String) this.text;
                ArrivalAction reportCallback = (ArrivalAction) this.extra;
                // Tracking starts first, and the task carrying the pending value and callback is
                // posted to the main looper 1.5 s later.
                detailActivity.refreshLocation();
                new Handler(detailActivity.getMainLooper()).postDelayed(new FinishDelayedTask(detailActivity, pendingValue, reportCallback, 2), 1500L);
        }
    }
}
