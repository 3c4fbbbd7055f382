package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络恢复后补传手机里待上传的取货/送达照片（记录 "<kind>_<orderId>" = "lat,lng"），成功后清掉记录。
 */
public final class ContextNetworkHelper implements Callback {
    private static NetworkStateCallback callback;
    public final Context context;
    public final String kind;
    public final String orderId;

    public ContextNetworkHelper(Context context, String kind, String orderId) {
        this.context = context;
        this.kind = kind;
        this.orderId = orderId;
    }

    public static void register(Context context) {
        try {
            if (callback == null) {
                callback = new NetworkStateCallback(0, context);
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(callback);
            }
        } catch (Exception ignored) {
        }
    }

    public static void unregister(Context context) {
        try {
            if (callback != null) {
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
            }
        } catch (Exception ignored) {
        }
        callback = null;
    }

    public static void onNetworkAvailable(Context context) {
        for (Map.Entry<String, ?> e : PrefsUtil.getPrefs(context).getAll().entrySet()) {
            String key = e.getKey();
            int cut = key.indexOf('_');
            String kind = cut > 0 ? key.substring(0, cut) : "";
            if (!kind.equals("pickupH") && !kind.equals("pickupG") && !kind.equals("delivery")) continue;
            String orderId = key.substring(cut + 1);
            String[] latLng = String.valueOf(e.getValue()).split(",");
            ArrayList<File> photos = NavigationUtil.findPhotos(context, kind, orderId);
            if (photos == null || photos.isEmpty() || latLng.length < 2) continue;
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            for (File f : photos) {
                parts.add(MultipartBody.Part.createFormData("photos", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f)));
            }
            MediaType text = MediaType.parse("text/plain");
            RequestBody id = RequestBody.create(text, orderId), lat = RequestBody.create(text, latLng[0]), lng = RequestBody.create(text, latLng[1]);
            Call call = kind.equals("delivery") ? RetrofitClient.getApiService().completeOrder(id, lat, lng, parts)
                    : kind.equals("pickupH") ? RetrofitClient.getApiService().helpPickupWithPhotos(id, lat, lng, parts)
                    : RetrofitClient.getApiService().getGoodsWithPhotos(id, lat, lng, parts);
            call.enqueue(new ContextNetworkHelper(context, kind, orderId));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
            PrefsUtil.clearLocation(context, kind, orderId);
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }
}
