package unnamed;

import android.content.Context;

/** 取货成功后清掉待补传的取货记录。 */
public final class CommonUtils {
    public static void onPickupConfirmed(Context context, String stage, String orderId) {
        if (context != null) PrefsUtil.clearLocation(context, stage, orderId);
    }
}
