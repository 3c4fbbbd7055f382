package unnamed;

import android.net.Uri;

import com.tormedor.rider.activity.ChatActivity;

/**
 * 从相册选图后上传，并在主线程把结果回调给 {@link SendMessageCallback}；
 * helpChat 只决定调用哪个上传接口。
 */
public final class ImageUploadTask implements Runnable {

    public final ChatActivity activity;
    public final Uri imageUri;
    public final SendMessageCallback callback;
    public final boolean helpChat;

    public ImageUploadTask(ChatActivity act, Uri uri,
                                    SendMessageCallback cb, boolean isHelpChat) {
        activity = act;
        imageUri = uri;
        callback = cb;
        helpChat = isHelpChat;
    }

    @Override
    public final void run() {
        // Callbacks are posted to the main looper so they can touch the UI. run() itself blocks on
        // execute(), so it must run off the main thread.
        android.os.Handler mainHandler =
                new android.os.Handler(android.os.Looper.getMainLooper());
        okhttp3.MultipartBody.Part body;
        com.tormedor.rider.net.ChatApiService api;
        try {
            java.io.File file = UriFileResolver.resolveFile(activity,
                    imageUri);
            // An unresolved file posts code 0 and sends no request.
            if (file == null) {
                mainHandler.post(
                        new ImageErrorToastRunnable(callback, 0));
                return;
            }
            okhttp3.RequestBody requestFile =
                    okhttp3.RequestBody.create(
                            okhttp3.MediaType.parse("image/jpeg"), file);
            body =
                    okhttp3.MultipartBody.Part.createFormData(
                            "file", file.getName(), requestFile);
            api =
                    com.tormedor.rider.net.ChatApiClient.getApi();
        } catch (Exception e) {
            android.util.Log.e("ChatImageUploader", "upload", e);
            mainHandler.post(
                    new ImageErrorToastRunnable(callback, 3));
            return;
        }
        try {
            retrofit2.Response<okhttp3.ResponseBody> resp;
            // helpChat only picks the endpoint; the same "file" part goes to either one.
            if (helpChat) {
                resp = api.uploadHelpChatImageRaw(body).execute();
            } else {
                resp = api.uploadChatImageRaw(body).execute();
            }
            // Only a body with JSON code 200 and a non-empty data.url counts as success. Every
            // other response falls through to code 1. A missing "data" object throws and ends in
            // the catch below.
            if (resp.body() != null) {
                String text = resp.body().string();
                org.json.JSONObject root =
                        new org.json.JSONObject(text);
                if (root.optInt("code", 0) == 200) {
                    String url = root.getJSONObject("data")
                            .optString("url", "");
                    if (!url.isEmpty()) {
                        mainHandler.post(new MapUpdateTask(
                                callback, 1, url));
                        return;
                    }
                }
            }
            mainHandler.post(
                    new ImageErrorToastRunnable(callback, 1));
        } catch (Exception e) {
            // Code 3 is posted only if posting code 2 throws.
            try {
                mainHandler.post(
                        new ImageErrorToastRunnable(callback, 2));
            } catch (Exception e2) {
                android.util.Log.e("ChatImageUploader", "upload", e2);
                mainHandler.post(
                        new ImageErrorToastRunnable(callback, 3));
            }
        }
    }
}
