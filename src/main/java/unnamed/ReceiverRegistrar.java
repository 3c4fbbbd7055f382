/*
 * Wrappers for Context calls that take newer platform arguments: registering a broadcast receiver
 * with flags, and starting a foreground service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.core.content.PermissionChecker;

public abstract class ReceiverRegistrar {
    public static Intent registerReceiver(final Context context, final BroadcastReceiver broadcastReceiver, final IntentFilter intentFilter, final String broadcastPermission, final Handler handler, final int flags) {
        // With bit 4 set and no permission given, the receiver is guarded by the app's own
        // permission string, and registration throws if the app does not hold it.
        if ((flags & 4) != 0 && broadcastPermission == null) {
            String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (PermissionChecker.checkSelfPermission(context, permission) != 0) {
                throw new RuntimeException(StringUtils.concat("Permission ", permission,
                        " is required by your application to receive broadcasts, please add it to your manifest"));
            }

            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
        } else {
            // Only bit 1 of flags is passed on; the download dialog passes 2, so it lands here
            // with flags 0.
            return context.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, handler, flags & 1);
        }
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
