/*
 * Static pass-through that registers a receiver on the given Context with a permission, a handler
 * and flags. It returns exactly what Context.registerReceiver returns, which is the first matching
 * sticky intent, or null when there is none.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Helper for accessing features in {@link android.content.Context}.
 */
public abstract class ReceiverCompat {

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver,
            IntentFilter intentFilter, String permission, Handler handler, int flags) {
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
    }
}
