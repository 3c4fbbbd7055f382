/*
 * Custom camera page that fills two photo slots, shown on a TextureView preview through the
 * android.hardware.Camera API, and switches to the system camera app when its own camera can't be
 * opened. slotPaths holds one absolute file path per slot, with null meaning empty. These paths
 * survive recreation through the saved state bundle, or on a fresh start are rebuilt from files
 * already on disk whose names carry the slot number. openCamera runs only once the surface is
 * ready and the camera permission is granted; it is tried on resume, when the surface appears and
 * after permission is given. The confirm button appears only when both slots point to files that
 * exist and are non-empty.
 */
package com.tormedor.rider.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormedor.rider.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeliveryCameraRunnable;
import unnamed.DeliveryCameraClickListener;
import unnamed.NavigationUtil;
import unnamed.DeleteImageListener;

/**
 * 送货拍照页（自定义相机预览，打开失败时改用系统相机）。
 *
 * 2 个采集位：
 *   0 小票 / 货品 / 门牌号
 *   1 货品存放位置
 *
 * 两张都拍好后才显示确认按钮。
 *
 * 可选 Intent extra：
 *   {@code extra_title}、{@code extra_label1}、{@code extra_label2}、{@code extra_confirm}：页面文案
 *   {@code extra_photo_type}、{@code extra_order_id}：照片文件命名
 */
public class DeliveryCameraActivity extends Activity
        implements TextureView.SurfaceTextureListener {

    private static final String TAG = "DeliveryCam";
    /**
     * Request code for the system camera; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQ_SYSTEM_CAMERA = 3001;

    /** 采集位数 */
    private static final int DEFAULT_SLOT_COUNT = 2;

    /** 每个采集位的照片绝对路径 */
    public final String[] slotPaths = new String[DEFAULT_SLOT_COUNT];

    // ===== 照片文件命名（按业务类型） =====
    // photoType / orderId 来自 intent；未传 extra_photo_type 时使用默认前缀，且不恢复上次的照片
    public String filePrefix = "delivery_unknown";
    /**
     * Both stay null unless extra_photo_type is non-empty; the disk restore in onCreate is skipped
     * while either is null.
     */
    public String photoType = null;
    public String orderId = null;

    /**
     * Slot the next photo goes to. It is kept in saved state because onActivityResult rebuilds the
     * system camera's output file from it.
     */
    public int targetSlot = 0;
    public int cameraId = 0;
    /**
     * While true, requestCapture refuses new shots; launchSystemCamera resets it.
     */
    public boolean saving = false;
    public boolean surfaceReady = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while the external camera app holds the camera, and after it was cancelled, so onResume
     * does not reopen our own camera underneath it or straight after it.
     */
    public boolean systemCameraLaunched = false;

    public TextureView previewView;
    public TextView titleView;
    public FrameLayout slot1Container;
    public FrameLayout slot2Container;
    public ImageView slotImage1;
    public ImageView slotImage2;
    public TextView slotLabel1;
    public TextView slotLabel2;
    public Button confirmButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_camera);

        previewView = findViewById(R.id.tv_preview);
        titleView = findViewById(R.id.tv_title);
        slot1Container = findViewById(R.id.slot1);
        slot2Container = findViewById(R.id.slot2);
        slotImage1 = findViewById(R.id.iv_slot1);
        slotImage2 = findViewById(R.id.iv_slot2);
        slotLabel1 = findViewById(R.id.label_slot1);
        slotLabel2 = findViewById(R.id.label_slot2);
        confirmButton = findViewById(R.id.btn_confirm);

        // 从 intent 读取可选文案
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("extra_title");
            String label1 = intent.getStringExtra("extra_label1");
            String label2 = intent.getStringExtra("extra_label2");
            String confirm = intent.getStringExtra("extra_confirm");
            if (title != null && !title.isEmpty() && titleView != null) titleView.setText(title);
            if (label1 != null && !label1.isEmpty() && slotLabel1 != null) slotLabel1.setText(label1);
            if (label2 != null && !label2.isEmpty() && slotLabel2 != null) slotLabel2.setText(label2);
            if (confirm != null && !confirm.isEmpty() && confirmButton != null) confirmButton.setText(confirm);
        }

        // 解析 photoType / orderId，用于按业务类型存放照片
        try {
            // Read through getIntent() again, so a null intent throws here and the catch keeps the
            // default prefix.
            String pt = getIntent().getStringExtra("extra_photo_type");
            String oid = getIntent().getStringExtra("extra_order_id");
            if (pt != null && pt.length() > 0) {
                photoType = pt;
                // Every character other than letters, digits and '-' becomes '-', so "A1/B_2"
                // becomes "A1-B-2"; the order id therefore adds no '_' to file names.
                orderId = (oid == null) ? "unknown" : oid.replaceAll("[^A-Za-z0-9\\-]", "-");
                filePrefix = pt + "_" + orderId;
            }
        } catch (Exception e) {
            // 解析失败时保持默认 filePrefix
        }

        // 顶部关闭
        findViewById(R.id.btn_close).setOnClickListener(new DeliveryCameraClickListener(this, 0));

        // 拍摄
        findViewById(R.id.btn_capture).setOnClickListener(new DeliveryCameraClickListener(this, 1));

        // 确认按钮
        confirmButton.setOnClickListener(new DeliveryCameraClickListener(this, 2));

        // 采集位点击
        slot1Container.setOnClickListener(new DeliveryCameraClickListener(this, 3));
        slot2Container.setOnClickListener(new DeliveryCameraClickListener(this, 4));

        previewView.setSurfaceTextureListener(this);

        // A saved bundle means recreation, so the paths from that bundle are used and disk is not
        // scanned.
        if (savedInstanceState != null) {
            // 重建时取回已保存的照片路径
            slotPaths[0] = savedInstanceState.getString("slot_path_1");
            slotPaths[1] = savedInstanceState.getString("slot_path_2");
            targetSlot = savedInstanceState.getInt("target_slot", 0);
        } else {
            // 全新启动——从磁盘恢复上次拍好的照片
            // photoType/orderId 未设置时跳过恢复
            try {
                if (photoType != null && orderId != null) {
                    ArrayList<File> candidates = NavigationUtil.findPhotos(this, photoType, orderId);
                    if (!candidates.isEmpty()) {
                        int restored = 0;
                        for (File c : candidates) {
                            String name = c.getName();
                            // For a name like "pickup_123_2_1700.jpg" the parts are pickup, 123, 2
                            // and 1700.jpg, so parts[2] gives slot 2, stored at index 1. This
                            // holds only when photoType itself has no '_'. A fixed name from
                            // createSlotFile, "pickup_123_2.jpg", gives "2.jpg", fails the parse
                            // and is skipped.
                            String[] parts = name.split("_");
                            if (parts.length < 3) continue;
                            int slot;
                            try { slot = Integer.parseInt(parts[2]); } catch (Exception skip) { continue; }
                            if (slot < 1 || slot > DEFAULT_SLOT_COUNT) continue;
                            if (!c.isFile() || c.length() <= 0) continue;
                            // Several files for one slot overwrite each other, and the last one in
                            // the list wins; restored still counts each of them, so the toast caps
                            // the number at the slot count.
                            slotPaths[slot - 1] = c.getAbsolutePath();
                            restored++;
                        }
                        if (restored > 0) {
                            Toast.makeText(this,
                                    "已恢复上次拍的" + Math.min(restored, DEFAULT_SLOT_COUNT) + "张照片，点「"
                                            + confirmButton.getText() + "」直接补传",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception ignore) {
                // 扫描失败不影响正常拍照流程
            }
        }

        // Also drops any restored or saved path whose file is now missing or empty.
        refreshSlots();

        // 没有相机权限时先申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is what onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!systemCameraLaunched) {
            openCamera();
        }
    }

    @Override
    public final void onPause() {
        // The camera is released on every pause so other apps, including the system camera, can
        // open it.
        releaseCamera();
        // Cleared so the next resume tries our own camera again.
        systemCameraLaunched = false;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The pending autoOpenTask post is removed so it cannot run after the page is gone.
        handler.removeCallbacks(autoOpenTask);
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The surface can become ready after onResume, so opening is tried again here.
        surfaceReady = true;
        openCamera();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // Refits the preview scale to the view's new size.
        configurePreviewTransform(width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Stops openCamera from starting a preview with no surface. Returning true lets the view
        // release the SurfaceTexture; the camera itself is released in onPause and onDestroy.
        surfaceReady = false;
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture st) {
        // no-op
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreate.
        outState.putString("slot_path_1", slotPaths[0]);
        outState.putString("slot_path_2", slotPaths[1]);
        outState.putInt("target_slot", targetSlot);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial, or an empty result array from a cancelled request, ends the page with
        // RESULT_CANCELED.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (requestCode == 1) {
            Toast.makeText(this, "没有相机权限，无法拍照", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @SuppressWarnings("boxing")
    public final boolean hasPhoto(int index) {
        // A slot only counts as filled when its path is set and the file is a regular file longer
        // than zero bytes.
        String path = slotPaths[index];
        if (path == null) return false;
        File photo = new File(path);
        return photo.isFile() && photo.length() > 0;
    }

    /**
     * 选择一个接近 4:3、不超过 400 万像素且像素最多的 Size。
     */
    public static Camera.Size pickBestPreviewSize(
            List<Camera.Size> sizes) {
        // Returns null only for a null or empty list. If every size is over 4,000,000 pixels, the
        // first entry is returned unchecked.
        if (sizes == null || sizes.isEmpty()) return null;
        // 短边 / 长边
        final double targetRatio = 0.75;
        Camera.Size best = sizes.get(0);
        double bestError = Double.MAX_VALUE;
        long bestArea = 0;
        for (Camera.Size s : sizes) {
            long area = (long) s.width * s.height;
            if (area > 4_000_000L) continue;
            // Ratio is short side over long side, so orientation doesn't matter. For 1920x1080
            // (error 0.1875), 1600x1200 (error 0, 1.92 MP), 1280x960 (error 0, but smaller) and
            // 2592x1944 (over the limit, skipped), the result is 1600x1200.
            double ratio = (s.width >= s.height)
                    ? (double) s.height / s.width
                    : (double) s.width / s.height;
            double err = Math.abs(ratio - targetRatio);
            boolean better;
            // Errors within 0.01 of each other count as a tie, and a tie goes to the larger area.
            // Because bestError starts at Double.MAX_VALUE, the first size under the limit always
            // wins this test.
            if (err < bestError - 0.01) {
                better = true;
            } else if (Math.abs(err - bestError) <= 0.01) {
                better = area > bestArea;
            } else {
                better = false;
            }
            if (better) {
                best = s;
                bestError = err;
                bestArea = area;
            }
        }
        return best;
    }

    /** 带时间戳的采集位照片文件 */
    public final File createCaptureFile(int slot) {
        File dir = NavigationUtil.getPhotoDir(this);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        // Names look like prefix_slot_timestamp.jpg, with the 1-based slot third, which is the
        // layout the restore in onCreate parses.
        return new File(dir, filePrefix + "_" + (slot + 1) + "_" + System.currentTimeMillis() + ".jpg");
    }

    public final File createSlotFile(int slot) {
        File dir = NavigationUtil.getPhotoDir(this);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        // Fixed name per slot, overwritten on each system camera shot. onActivityResult rebuilds
        // the same File from targetSlot to find the result.
        return new File(dir, filePrefix + "_" + (slot + 1) + ".jpg");
    }

    public final void releaseCamera() {
        if (camera != null) {
            // Each step has its own try, so a failing stopPreview still leads to release. Setting
            // camera to null lets openCamera open again.
            try { camera.stopPreview(); } catch (Exception ignore) {}
            try { camera.release(); } catch (Exception ignore) {}
            camera = null;
        }
    }

    public Camera camera;

    public final void launchSystemCamera() {
        handler.removeCallbacks(autoOpenTask);
        saving = false;
        // Set before releasing, so the onResume that follows the external app's return does not
        // reopen the camera before onActivityResult runs.
        systemCameraLaunched = true;
        releaseCamera();

        try {
            File file = createSlotFile(targetSlot);
            // Any failure here, including getUriForFile rejecting the file or authority, or no app
            // taking the intent, ends the page with RESULT_CANCELED.
            Uri uri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".fileprovider",
                    file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQ_SYSTEM_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, "无法启动相机：" + e.getMessage(), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SYSTEM_CAMERA) {
            // Cleared for every result but a cancel so the custom camera may be used again.
            systemCameraLaunched = false;
            File file = createSlotFile(targetSlot);
            // A shot counts only with RESULT_OK and a non-empty file. A cancelled shot leaves the
            // slot as it was; otherwise the custom camera is reopened only if a slot is still
            // empty.
            if (resultCode == RESULT_OK && file.exists() && file.length() > 0) {
                slotPaths[targetSlot] = file.getAbsolutePath();
                runOnUiThread(new DeliveryCameraRunnable(this, 1));
                int empty = findEmptySlot();
                if (empty >= 0) {
                    openCamera();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Stay on the page without reopening, so the user can leave; a later resume
                // tries the camera again.
                systemCameraLaunched = true;
            } else {
                int empty = findEmptySlot();
                if (empty >= 0) {
                    openCamera();
                }
            }
        }
    }

    /**
     * Posted task that launchSystemCamera and onDestroy cancel.
     */
    public final DeliveryCameraRunnable autoOpenTask = new DeliveryCameraRunnable(this, 0);

    public final void openCamera() {
        // Nothing happens when a camera is already open or the surface isn't ready; the later
        // surface or resume callback retries.
        if (camera != null || !surfaceReady) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // 找后置摄像头
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Falls back to camera 0 when no back-facing camera is found.
            cameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);

            Camera.Parameters params = camera.getParameters();

            Camera.Size preview = pickBestPreviewSize(
                    params.getSupportedPreviewSizes());
            if (preview != null) {
                params.setPreviewSize(preview.width, preview.height);
                previewSize = preview;
            } else {
                // With no supported list, the camera's current preview size is used so
                // configurePreviewTransform still has a size.
                previewSize = params.getPreviewSize();
            }

            // 拍摄分辨率同样按接近 4:3、不超过 400 万像素选取
            Camera.Size picture = pickBestPreviewSize(
                    params.getSupportedPictureSizes());
            if (picture != null) {
                params.setPictureSize(picture.width, picture.height);
            }
            params.setPictureFormat(android.graphics.ImageFormat.JPEG);
            params.setJpegQuality(90);
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // 根据屏幕方向和摄像头朝向计算照片的旋转角度
            Camera.CameraInfo cInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cInfo);
            int screenRotation = getWindowManager().getDefaultDisplay().getRotation();
            int screenDegrees;
            switch (screenRotation) {
                case android.view.Surface.ROTATION_0:
                    screenDegrees = 0;
                    break;
                case android.view.Surface.ROTATION_90:
                    screenDegrees = 90;
                    break;
                case android.view.Surface.ROTATION_180:
                    screenDegrees = 180;
                    break;
                case android.view.Surface.ROTATION_270:
                    screenDegrees = 270;
                    break;
                default:
                    screenDegrees = 0;
            }
            int jpegRotation;
            if (cInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // 前置相机
                jpegRotation = (360 - (cInfo.orientation + screenDegrees) % 360) % 360;
            } else {
                // 后置相机
                jpegRotation = (cInfo.orientation - screenDegrees + 360) % 360;
            }
            params.setRotation(jpegRotation);
            camera.setParameters(params);

            // The surface may be gone by now; the preview then starts without a target.
            if (previewView.getSurfaceTexture() != null) {
                camera.setPreviewTexture(previewView.getSurfaceTexture());
            }
            // 预览固定旋转 90 度
            camera.setDisplayOrientation(90);

            camera.startPreview();
            configurePreviewTransform(
                    previewView.getWidth(), previewView.getHeight());

            Log.d(TAG, "camera started preview=" + (
                    previewSize == null ? "default"
                            : previewSize.width + "x" + previewSize.height));
        } catch (Exception e) {
            Log.e(TAG, "openCamera error, fallback to system camera", e);
            // Released before falling back so the external app can take the camera.
            releaseCamera();
            // 自定义相机打开失败时改用系统相机
            launchSystemCamera();
        }
    }

    /**
     * Set by openCamera and read by configurePreviewTransform, which does nothing while it is
     * null.
     */
    public Camera.Size previewSize;

    /**
     * 按预览尺寸缩放 TextureView，避免图像被拉伸。
     */
    public final void configurePreviewTransform(int viewW, int viewH) {
        if (previewView == null || previewSize == null) return;
        if (viewW == 0 || viewH == 0) return;
        Matrix matrix = new Matrix();
        float viewRatio = (float) viewW / viewH;
        // 预览尺寸（横向），查看方向需要旋转 90 度
        float previewRatio = (float) previewSize.height / previewSize.width;
        float sx = 1f;
        float sy = 1f;
        if (previewRatio > viewRatio) {
            sy = viewRatio / previewRatio;
        } else {
            sx = previewRatio / viewRatio;
        }
        matrix.setScale(sx, sy, viewW / 2f, viewH / 2f);
        previewView.setTransform(matrix);
    }

    /** 找到第一个空位返回下标；都满了返回 -1 */
    public final int findEmptySlot() {
        for (int i = 0; i < DEFAULT_SLOT_COUNT; i++) {
            // Checks only for null, not for the file, so it relies on refreshSlots having cleared
            // stale paths.
            if (slotPaths[i] == null) return i;
        }
        return -1;
    }

    public final void requestCapture(int slot) {
        if (saving) {
            Toast.makeText(DeliveryCameraActivity.this,
                    "正在保存照片，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        // A filled slot is never overwritten directly: the retake dialog hands the slot to
        // DeleteImageListener, and Cancel leaves it unchanged.
        if (slotPaths[slot] != null) {
            // 已有照片 → 确认后重拍
            new AlertDialog.Builder(this)
                    .setTitle("重新拍摄")
                    .setMessage("这张没拍好吗？取消当前照片并重新拍摄。")
                    .setPositiveButton("重拍", new DeleteImageListener(this, slot))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // Only selects the slot and shows its prompt; the photo itself is taken elsewhere.
        targetSlot = slot;
        Toast.makeText(this, slot == 0
                        ? "请拍：小票 / 货品 / 门牌号"
                        : "请拍：货品存放位置",
                Toast.LENGTH_SHORT).show();
    }

    public final void loadSlotThumbnail(int slot, ImageView image,
                                    TextView label, String path) {
        Glide.with(getApplicationContext()).clear(image);
        // hasPhoto checks the slot index while the file comes from path; callers pass
        // slotPaths[slot], so both refer to the same file.
        if (hasPhoto(slot)) {
            File photo = new File(path);
            image.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
            // The slot file can be overwritten under the same name, so no cache is used.
            Glide.with(getApplicationContext()).load(photo).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(image);
        } else {
            // Clearing the drawable keeps an earlier thumbnail from staying on screen after the
            // slot is emptied.
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
            label.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshSlots() {
        for (int i = 0; i < DEFAULT_SLOT_COUNT; i++) {
            // Stale paths are cleared first so thumbnails, findEmptySlot and the confirm button
            // all agree with disk.
            if (!hasPhoto(i)) slotPaths[i] = null;
        }
        loadSlotThumbnail(0, slotImage1, slotLabel1, slotPaths[0]);
        loadSlotThumbnail(1, slotImage2, slotLabel2, slotPaths[1]);

        boolean allReady = hasPhoto(0) && hasPhoto(1);
        confirmButton.setVisibility(allReady ? View.VISIBLE : View.GONE);
    }

    public final void resumePreview() {
        if (camera != null) {
            // A failed restart reopens the camera from scratch, which can in turn fall back to the
            // system camera.
            try {
                camera.startPreview();
                return;
            } catch (Exception e) {
                Log.e(TAG, "restart preview error", e);
                releaseCamera();
                openCamera();
                return;
            }
        }
        // With no camera held, opening does the full setup, still subject to openCamera's surface
        // and permission checks.
        openCamera();
    }
}
