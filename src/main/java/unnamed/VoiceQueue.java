/*
 * Tracks the resumed BaseActivity; clear() drops what was posted for it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class VoiceQueue {
    private static final VoiceQueue INSTANCE = new VoiceQueue();

    public Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static VoiceQueue getInstance() {
        return INSTANCE;
    }

    public final void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
