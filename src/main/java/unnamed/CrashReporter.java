/*
 * Records a crash in two places: a timestamped file in the app's crash directory, and a JSON
 * report posted to the crash endpoint. The file is written on the calling thread, the report is
 * posted from a worker thread (callers run on the main thread, where Android refuses network I/O).
 * reportCrash is the entry point: it prefers the application context and swallows anything thrown.
 * writeCrashLog throttles through the shared static lastReportTime, then writes the file, then
 * sends the report. Each stage catches its own errors, so a failed file write still lets the
 * upload run. The blocking HTTP call holds the worker thread until it completes or the six-second
 * client timeouts expire.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class CrashReporter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Starts at zero, so the first report always passes the throttle.
     */
    public static volatile long lastReportTime = 0L;

    public static void reportCrash(Context context, Throwable t, String tag) {
        try {
            // Falls back to the given context when getApplicationContext returns null.
            final Context appContext = context != null ? context.getApplicationContext() : null;
            writeCrashLog(appContext != null ? appContext : context, t, tag);
        } catch (Throwable ignored) {
        }
    }

    // 将崩溃信息写入本地日志文件并上报服务端
    public static void writeCrashLog(Context context, Throwable t, String tag) {
        long now = System.currentTimeMillis();
        // Only reports that pass update the stamp. Crashes every 1000 ms are therefore sent at 0,
        // 2000, 4000 and so on, and the ones at 1000 and 3000 are dropped.
        if (now - lastReportTime < 1500) {
            return;
        }
        lastReportTime = now;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String timeStr = sdf.format(new Date(now));
        String stack = Log.getStackTraceString(t);
        // For example, "java.lang.IllegalStateException: bad state", or just the class name when
        // the message is null.
        String message = t.getClass().getName() + (t.getMessage() == null ? "" : (": " + t.getMessage()));

        if (context != null) {
            try {
                File dir = new File(context.getFilesDir(), "crash");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name uses the millisecond timestamp, and the throttle keeps two reports
                // from sharing it.
                File out = new File(dir, "crash_" + now + ".txt");
                try (FileWriter fw = new FileWriter(out, false)) {
                    fw.write(timeStr + "\n" + "[" + tag + "]\n" + message + "\n\n" + stack);
                }
            } catch (Throwable ignored) {
            }
        }

        new Thread(() -> { try {
            String version = "";
            if (context != null) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Formatted as "versionName/versionCode"; stays empty if the lookup fails.
                    version = info.versionName + "/" + info.versionCode;
                } catch (Throwable ignored) {
                }
            }
            // The JSON is built by hand. Every string value goes through escapeJson, and sdk is
            // written unquoted as a number.
            String json = "{" +
                          "\"tag\":\"" + escapeJson(tag) + "\"," +
                          "\"message\":\"" + escapeJson(message) + "\"," +
                          "\"stack\":\"" + escapeJson(stack) + "\"," +
                          "\"model\":\"" + escapeJson(Build.MANUFACTURER + " " + Build.MODEL) + "\"," +
                          "\"sdk\":" + Build.VERSION.SDK_INT + "," +
                          "\"version\":\"" + escapeJson(version) + "\"," +
                          "\"time\":\"" + escapeJson(timeStr) + "\"" +
                          "}";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .writeTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(6, TimeUnit.SECONDS)
                    .build();
            Request req = new Request.Builder()
                    .url(com.tormedor.rider.net.RetrofitClient.host("https://rider-api.example/api/rider/app/crash"))
                    .post(RequestBody.create(JSON_MEDIA_TYPE, json))
                    .build();
            // The response is closed without checking its status; only an exception stops the
            // upload, and it is swallowed.
            Response resp = client.newCall(req).execute();
            resp.close();
        } catch (Throwable ignored) {
        } }).start();
    }

    public static String escapeJson(String s) {
        // Backslashes are escaped first so the backslashes added by later replacements aren't
        // doubled. For example, a"b becomes a\"b.
        if (s == null) return "";
        return s
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
}
