package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tormedor.rider.activity.DeliveryCameraActivity;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;
import java.util.ArrayList;

// Activity、Fragment 共用：配送完成前拍照（至少2张）并提交 completeOrder。
public final class DeliveryPhotoFlow implements ActivityResultListener {

    public final BaseFragment fragment;
    public final Activity activity;
    public final RequestCallback callback;
    public final String orderId;
    /**
     * Coordinates start at 0.0 and are sent as they stand unless set before a result arrives.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    // 完工码（有则随照片一起提交 completeOrderWithCode）
    public String remark;
    /**
     * Holds File objects. It is cleared before each camera launch and each result.
     */
    public final ArrayList photos = new ArrayList<>();

    // Activity构造
    public DeliveryPhotoFlow(Activity activity, String orderId, RequestCallback callback) {
        this.activity = activity;
        this.fragment = null;
        this.orderId = orderId;
        this.callback = callback;
    }

    // Fragment构造
    public DeliveryPhotoFlow(BaseFragment fragment, String orderId, RequestCallback callback) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        this.activity = fragment.requireActivity();
        this.fragment = fragment;
        this.orderId = orderId;
        this.callback = callback;
    }

    /**
     * 处理拍照页（requestCode 209）返回的照片，数量足够时提交 completeOrder
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results and a null intent are ignored. Every result can
        // therefore be passed through here.
        if (requestCode == 209 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("output_paths");
            photos.clear();
            if (paths != null) {
                for (String path : paths) {
                    File f = new File(path);
                    // Missing and zero-length files are dropped before counting. Two paths where
                    // one file is empty fail the check below.
                    if (f.exists() && f.length() > 0) {
                        photos.add(f);
                    }
                }
            }
            // Fewer than 2 usable photos shows a toast. No upload is made.
            if (photos.size() < 2) {
                Toast.makeText(activity, "请至少拍2张", Toast.LENGTH_SHORT).show();
                return;
            }

            // The location is recorded before the request is built, so it is recorded even if
            // building fails.
            CoordConverter.recordLocation(activity, "delivery", orderId, latitude, longitude);
            // 开始上传并调用 completeOrder 接口
            try {
                ArrayList<okhttp3.MultipartBody.Part> photoParts = new ArrayList<>();
                for (Object photoObj : photos) {
                    File photo = (File) photoObj;
                    okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), photo);
                    // Every photo goes under the same field name "photos" as repeated parts, each
                    // labelled image/jpeg.
                    okhttp3.MultipartBody.Part body = okhttp3.MultipartBody.Part.createFormData("photos", photo.getName(), (okhttp3.RequestBody) requestFile);
                    photoParts.add(body);
                }

                okhttp3.RequestBody orderIdBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), orderId);
                // Coordinates are sent as Double text. A location that was never set goes out as
                // "0.0".
                okhttp3.RequestBody latitudeBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(this.latitude));
                okhttp3.RequestBody longitudeBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(this.longitude));

                // The catch below covers only building and enqueueing. Network results arrive
                // through ObjectWrapper (default kind).
                (remark == null ? RetrofitClient.getApiService().completeOrder(orderIdBody, latitudeBody, longitudeBody, photoParts)
                        : RetrofitClient.getApiService().completeOrderWithCode(orderIdBody, okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), remark), latitudeBody, longitudeBody, photoParts))
                        .enqueue(new ObjectWrapper(20, this));

            } catch (Exception e) {
                String msg = "上传失败：" + e.getMessage();
                callback.onError(msg);
            }
        }
    }

    public final void start() {
        if (ArrayUtils.checkPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ArrayUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
        }

        photos.clear();
        try {
            Intent intent = new Intent(this.activity, DeliveryCameraActivity.class);
            intent.putExtra("extra_photo_type", "delivery");
            intent.putExtra("extra_order_id", orderId);
            // With a fragment the launch goes through it, otherwise through the activity. Both use
            // 209, the code handlePhotoResult checks.
            if (fragment != null) {
                fragment.startForResult(209, intent);
            } else {
                activity.startActivityForResult(intent, 209);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "无法启动相机：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
