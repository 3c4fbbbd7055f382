package unnamed;

import android.hardware.Camera;

import com.tormedor.rider.activity.DeliveryCameraActivity;

import java.io.File;
import java.io.FileOutputStream;

/** 自定义相机拍到的 JPEG 在后台写入 slot 的照片文件，然后回到界面刷新采集位、继续预览。 */
public final class SlotPictureCallback implements Camera.PictureCallback {
    public final DeliveryCameraActivity activity;
    public final int slot;

    public SlotPictureCallback(DeliveryCameraActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onPictureTaken(final byte[] data, Camera camera) {
        final DeliveryCameraActivity a = activity;
        a.handler.removeCallbacks(a.autoOpenTask);
        new Thread(() -> {
            File file = a.createCaptureFile(slot);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                file.delete();
                a.runOnUiThread(new MapUpdateTask(a, 2, e));
                return;
            }
            a.runOnUiThread(() -> {
                a.saving = false;
                a.slotPaths[slot] = file.getAbsolutePath();
                a.refreshSlots();
                int next = a.findEmptySlot();
                if (next >= 0) a.targetSlot = next;
                a.resumePreview();
            });
        }).start();
    }
}
