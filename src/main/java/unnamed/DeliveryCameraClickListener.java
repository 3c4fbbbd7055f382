package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.DeliveryCameraActivity;

import java.util.ArrayList;

/**
 * Handles the buttons of the two-slot delivery camera screen.
 */
public final class DeliveryCameraClickListener implements View.OnClickListener {
    public final int action;
    public final DeliveryCameraActivity activity;

    public DeliveryCameraClickListener(DeliveryCameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 cancels, 1 takes a picture, 2 confirms both photos, 3 retakes slot 0 and any
        // other value retakes slot 1.
        switch (this.action) {
            case 0: {
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                break;
            }

            case 1: {
                DeliveryCameraRunnable timeoutTask = this.activity.autoOpenTask;
                Handler handler = this.activity.handler;
                Log.d("DeliveryCam", new StringBuilder("takePicture taking=").append(this.activity.saving)
                        .append(" camera=").append(this.activity.camera != null).toString());
                // While saving is set, further shutter presses are ignored.
                if (!this.activity.saving) {
                    int slot = this.activity.targetSlot;
                    // Fall back to a free slot when the target is invalid or already filled
                    if (slot < 0 || slot >= 2 || this.activity.slotPaths[slot] != null) {
                        slot = this.activity.findEmptySlot();
                    }

                    // A negative slot from findFreeSlot means both slots are filled.
                    if (slot < 0) {
                        Toast.makeText(this.activity, "\u4e24\u5f20\u90fd\u62cd\u597d\u4e86\uff0c\u70b9\u201c\u786e\u8ba4\u9001\u8fbe\u201d", Toast.LENGTH_SHORT).show();
                    } else {
                        this.activity.targetSlot = slot;
                        // With no in-app camera the system camera app is used instead.
                        if (this.activity.camera == null) {
                            this.activity.launchSystemCamera();
                        } else {
                            this.activity.saving = true;
                            // The timeout is posted before takePicture, so a capture that never
                            // calls back is still followed up after 4 s.
                            handler.postDelayed(timeoutTask, 4000L);

                            try {
                                this.activity.camera.takePicture(null, null, new SlotPictureCallback(this.activity, slot));
                            } catch (Exception e) {
                                // A failed capture undoes the timeout and the saving flag,
                                // releases the camera and falls back to the system camera.
                                handler.removeCallbacks(timeoutTask);
                                this.activity.saving = false;
                                this.activity.releaseCamera();
                                this.activity.launchSystemCamera();
                            }
                        }
                    }
                }
                break;
            }

            case 2: {
                String[] slotPaths = this.activity.slotPaths;
                // The result is RESULT_OK with both paths in slot order under "output_paths";
                // action 0 returns RESULT_CANCELED.
                if (this.activity.hasPhoto(0) && this.activity.hasPhoto(1)) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(slotPaths[0]);
                    paths.add(slotPaths[1]);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("output_paths", paths);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                } else {
                    this.activity.refreshSlots();
                    Toast.makeText(this.activity, "\u8bf7\u5148\u62cd\u597d\u4e24\u5f20\u7167\u7247", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 3: {
                this.activity.requestCapture(0);
                break;
            }

            default: {
                this.activity.requestCapture(1);
            }
        }
    }
}
