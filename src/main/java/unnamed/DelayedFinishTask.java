package unnamed;

import android.app.Activity;

/** Posted to finish a screen after a short delay; mode 2 = CertifyActivity after success. */
public final class DelayedFinishTask implements Runnable {
    public final int mode;
    public final Activity activity;

    public DelayedFinishTask(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
