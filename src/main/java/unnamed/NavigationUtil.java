package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 取货/送达照片目录、按类型和订单找回照片、记录待补传坐标，以及调起外部地图导航。
 * 照片名为 &lt;photoType&gt;_&lt;orderId&gt;_&lt;slot&gt;_&lt;ts&gt;.jpg（DeliveryCameraActivity）。
 */
public final class NavigationUtil {

    public static File getPhotoDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(base != null ? base : context.getFilesDir(), "order_photos");
    }

    // Sorted by name, so for one slot the newest timestamp comes last.
    public static ArrayList<File> findPhotos(Context context, String kind, String orderId) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = getPhotoDir(context).listFiles();
        if (files == null) return list;
        Arrays.sort(files);
        String prefix = kind + "_" + orderId + "_";
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix) && f.getName().endsWith(".jpg")) list.add(f);
        }
        return list;
    }

    public static void recordNavigation(Context context, String kind, String orderId, double lat, double lng) {
        PrefsUtil.recordLocation(context, kind, orderId, lat, lng);
    }

    public static void navigateTo(Context context, double lat, double lng, String label) {
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(label == null ? "" : label) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "未找到可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
