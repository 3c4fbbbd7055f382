package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog click handler. What context, data1 and data2 hold depends on action: 0 is a completion
 * code from the home fragment, 1 is a report reason picked in order detail, anything else is a
 * delayed finish.
 */
public final class DetailItemClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object context;
    public final Object data1;
    public final Object data2;

    public DetailItemClickListener(Object context, Object data1, Object data2, int action) {
        this.action = action;
        this.context = context;
        this.data1 = data1;
        this.data2 = data2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                RiderHomeFragment fragment = (RiderHomeFragment) this.context;
                RiderOrderBean bean = (RiderOrderBean) this.data2;
                String code = ToastUtils.getText((EditText) this.data1);
                // Only the length is checked here, so any four characters pass; anything else
                // shows the message and sends nothing.
                if (code.length() != 4) {
                    ToastUtils.showToast(fragment, "\u5b8c\u5de5\u7801\u5e94\u4e3a4\u4f4d\u6570\u5b57", 0);
                } else {
                    ApiService apiService = RetrofitClient.getApiService();
                    double[] coords = fragment.getLastLocation();
                    // Index 1 is passed before index 0, the same latitude and longitude split used
                    // in the distance check below; with no coordinates both are 0.0.
                    apiService.helpFinish(bean.getOrderId(), code, coords == null ? 0.0 : coords[1], coords != null ? coords[0] : 0.0)
                            .enqueue(new OrderConfirmCallback(fragment, bean, 5));
                }
                return;
            }
            case 1: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.context;
                // which indexes both arrays, so they must match the dialog items in length and
                // order.
                String code = ((String[]) this.data1)[which];
                String label = ((String[]) this.data2)[which];
                // With no order loaded the click does nothing and shows no message.
                if (activity.order != null) {
                    Double shopLat = activity.order.getShopLat();
                    Double shopLng = activity.order.getShopLng();
                    // A coordinate of exactly 0.0 counts as unset, the same as null.
                    if (shopLat != null && shopLng != null && shopLat.doubleValue() != 0.0 && shopLng.doubleValue() != 0.0) {

                        // With no rider fix, only a location refresh is started; the choice is not
                        // kept, so the rider must pick again.
                        if (!activity.hasRiderLocation) {
                            activity.refreshLocation();
                            Toast.makeText(activity, "\u6b63\u5728\u83b7\u53d6\u5b9a\u4f4d\uff0c\u8bf7\u9760\u8fd1\u5546\u5bb6\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        } else {
                            float[] results = new float[1];
                            double[] currentCoords = activity.getRiderCoords();
                            // Fresh coordinates are preferred; otherwise the activity's stored
                            // riderLat and riderLng are used.
                            double riderLng = currentCoords != null ? currentCoords[0] : activity.riderLng;
                            double riderLat = currentCoords != null ? currentCoords[1] : activity.riderLat;
                            Location.distanceBetween(riderLat, riderLng, shopLat, shopLng, results);
                            // Metres rounded to a whole number, so 100.4 m passes and 100.5 m
                            // (101) is refused.
                            int distance = Math.round(results[0]);

                            if (distance > 100) {
                                Toast.makeText(activity, "\u8ddd\u79bb\u5546\u5bb6\u7ea6" + distance + "\u7c73\uff0c\u9700\u5728100\u7c73\u5185\u624d\u80fd\u4e0a\u62a5", Toast.LENGTH_LONG).show();
                            } else {
                                int interval;
                                // "shop_closed" needs 1 minute at the store and any other code 3
                                // minutes; 3 minutes is 180000 ms.
                                if ("shop_closed".equals(code)) {
                                    interval = 1;
                                } else {
                                    interval = 3;
                                }
                                long intervalMs = interval * 60 * 1000L;

                                // The arrival time may be epoch millis, epoch seconds or a formatted date
                                long arrivalTime = 0L;
                                String arrivalTimeStr = activity.order.getRiderArriveStoreTime();
                                String timeStr;
                                if (arrivalTimeStr != null && !(timeStr = arrivalTimeStr.trim()).isEmpty()) {
                                    parse: {
                                        try {
                                            if (timeStr.matches("\\d+")) {
                                                long value = Long.parseLong(timeStr);
                                                // Above 100000000000 the digits are taken as
                                                // milliseconds; above 1000000000 as seconds, so
                                                // "1700000000" becomes 1700000000000 ms. Smaller
                                                // numbers fall through to the date formats, and a
                                                // number too long for a long stops parsing with 0.
                                                if (value > 100000000000L) {
                                                    arrivalTime = value;
                                                    break parse;
                                                }
                                                if (value > 1000000000L) {
                                                    arrivalTime = value * 1000L;
                                                    break parse;
                                                }
                                            }
                                        } catch (Exception ignored) {
                                            break parse;
                                        }

                                        // Formats are tried in order with strict parsing, and the
                                        // first that parses wins; times are read in the device's
                                        // default time zone.
                                        String[] formats = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS"};
                                        int fi = 0;
                                        while (fi < formats.length) {
                                            String fmt = formats[fi];

                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.CHINA);
                                                sdf.setLenient(false);
                                                Date date = sdf.parse(timeStr);
                                                if (date != null) {
                                                    arrivalTime = date.getTime();
                                                    break;
                                                }
                                            } catch (Exception ignored) {
                                            }

                                            ++fi;
                                        }
                                    }
                                }

                                // 0 means no arrival time or one that could not be parsed.
                                if (arrivalTime <= 0L) {
                                    Toast.makeText(activity, "\u8bf7\u5148\u70b9\u51fb\u201c\u6211\u5df2\u5230\u5e97\u201d\uff0c\u5230\u5e97\u6ee1" + interval + "\u5206\u949f\u540e\u624d\u80fd\u4e0a\u62a5", Toast.LENGTH_LONG).show();
                                } else {
                                    long waitMs = System.currentTimeMillis() - arrivalTime;
                                    // An arrival time later than the device clock is refused.
                                    if (waitMs < 0L) {
                                        Toast.makeText(activity, "\u5230\u5e97\u65f6\u95f4\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                    } else {
                                        long waitToWaitMs = intervalMs - waitMs;
                                        if (waitToWaitMs > 0L) {
                                            // Remaining seconds are rounded up: 1500 ms left shows
                                            // 2, 1000 ms shows 1.
                                            Toast.makeText(activity, "\u5230\u5e97\u6ee1" + interval + "\u5206\u949f\u624d\u80fd\u4e0a\u62a5\uff0c\u8fd8\u9700" + (waitToWaitMs + 999L) / 1000L + "\u79d2", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The chosen code and label are kept on the activity
                                            // for the photo step that follows.
                                            activity.problemType = code;
                                            activity.problemRemark = label;

                                            AlertDialog.Builder photoBuilder = new AlertDialog.Builder(activity);
                                            photoBuilder.setTitle("\u9644\u52a0\u73b0\u573a\u7167\u7247");
                                            photoBuilder.setMessage("\u4e0a\u62a5\u300c" + label + "\u300d\u5fc5\u987b\u9644\u5e261\u5f20\u73b0\u573a\u7167\u7247");
                                            photoBuilder.setItems(new String[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u62e9"}, new DetailDialogClickListener(activity, 2));
                                            photoBuilder.setNegativeButton("\u53d6\u6d88", null);
                                            photoBuilder.show();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, "\u5546\u5bb6\u5750\u6807\u672a\u8bbe\u7f6e\uff0c\u6682\u4e0d\u80fd\u4e0a\u62a5", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.context;
                String code = (String) this.data1;
                ArrivalAction pendingAction = (ArrivalAction) this.data2;
                // A location refresh is started, and the finish task runs 1500 ms later on the
                // main thread.
                activity.refreshLocation();
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new FinishDelayedTask(activity, code, pendingAction, 2), 1500L);
                return;
            }
        }
    }
}
