package unnamed;

import android.util.Log;

import com.tormedor.rider.activity.DeliveryCameraActivity;

public final class DeliveryCameraRunnable implements Runnable {

    public final int mode;

    public final DeliveryCameraActivity activity;

    public DeliveryCameraRunnable(DeliveryCameraActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 is a capture timeout and falls back only if a save is still in progress. Mode 1
        // refreshes the slot views. Any other mode falls back unconditionally.
        switch (mode) {
            case 0:
                if (activity.saving) {
                    Log.w("DeliveryCam", "capture timeout, fallback to system camera");
                    activity.saving = false;
                    activity.releaseCamera();
                    activity.launchSystemCamera();
                    return;
                }
                return;
            case 1:
                activity.refreshSlots();
                return;
            default:
                activity.saving = false;
                activity.releaseCamera();
                activity.launchSystemCamera();
                return;
        }
    }
}
