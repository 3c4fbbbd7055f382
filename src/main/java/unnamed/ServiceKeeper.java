package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/** 详情页每次回到前台时保活后台补传：注册网络监听，并在有网时检查一次待补传的照片。 */
public final class ServiceKeeper {
    public static void startServices(Context context) {
        ContextNetworkHelper.register(context);
    }

    public static void scheduleChecks(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetwork() != null) ContextNetworkHelper.onNetworkAvailable(context);
        } catch (Exception ignored) {
        }
    }
}
