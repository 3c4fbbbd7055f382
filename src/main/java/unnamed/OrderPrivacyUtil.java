package unnamed;

import android.os.Build;

import com.tormedor.rider.bean.RiderOrderBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 完单满 6 小时后隐藏订单地址与电话。 */
public final class OrderPrivacyUtil {
    public static boolean isHidden(RiderOrderBean order) {
        if (order == null || order.getOrderStatus() != RiderOrderBean.ORDER_STATUS_FINISH) return false;
        try {
            Date done = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(order.getCompleteTime());
            return System.currentTimeMillis() - done.getTime() >= 6 * 3600 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPrivacyMasked(RiderOrderBean order) {
        return isHidden(order);
    }

    public static boolean isApi33OrAbove() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
