/*
 * Dialog button listener that deletes the photo in one slot. It clears that slot, makes it the
 * target for the next capture, and then redraws the slots and restarts the camera preview.
 */
package unnamed;

import android.content.DialogInterface;

import com.tormedor.rider.activity.DeliveryCameraActivity;

import java.io.File;

public final class DeleteImageListener implements DialogInterface.OnClickListener {
    public final DeliveryCameraActivity activity;
    public final int index;

    public DeleteImageListener(DeliveryCameraActivity deliveryCameraActivity, int i) {
        this.activity = deliveryCameraActivity;
        this.index = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.index;
        DeliveryCameraActivity deliveryCameraActivity = this.activity;
        String[] strArr = deliveryCameraActivity.slotPaths;
        // Errors are swallowed, including the NullPointerException that new File throws for a null
        // path, so the slot is still cleared.
        try {
            File file = new File(strArr[i2]);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception unused) {
        }
        strArr[i2] = null;
        deliveryCameraActivity.targetSlot = i2;
        deliveryCameraActivity.refreshSlots();
        deliveryCameraActivity.resumePreview();
    }
}
