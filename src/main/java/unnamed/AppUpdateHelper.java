package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.tormedor.rider.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AppUpdateHelper {
    public static final kotlinx.coroutines.internal.Symbol STATE_UNDEFINED = new kotlinx.coroutines.internal.Symbol("UNDEFINED");
    public static final kotlinx.coroutines.internal.Symbol STATE_REUSABLE_CLAIMED = new kotlinx.coroutines.internal.Symbol("REUSABLE_CLAIMED");
    public static final int[] ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

    // Returns {status, reason} of the download, or {1, 0} when it cannot be read.
    public static int[] queryDownloadStatus(DownloadManager manager, long id) {
        Cursor cursor = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            cursor = manager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));
                return new int[]{status, reason};
            }
            return new int[]{1, 0};
        } catch (Exception e) {
            return new int[]{1, 0};
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void installApk(Activity activity, String fileName) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir, fileName);
        if (!apk.exists() || apk.length() <= 0) {
            Toast.makeText(activity, "升级包下载失败，请重试或到官网下载", Toast.LENGTH_LONG).show();
            return;
        }
        if (!apk.exists()) {
            Toast.makeText(activity, "升级包下载失败，请重试", Toast.LENGTH_LONG).show();
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        } catch (Exception e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static String fetchUrlContent(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int code = conn.getResponseCode();
        InputStream is;
        if (code >= 200 && code < 300) {
            is = conn.getInputStream();
        } else {
            is = conn.getErrorStream();
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        conn.disconnect();
        return sb.toString();
    }

    public static String getErrorMessage(int statusCode) {
        switch (statusCode) {
            case 1000:
                return "未知错误";
            case 1001:
                return "写入文件失败";
            case 1002:
                return "服务器返回异常状态码";
            case 1004:
                return "网络数据异常";
            case 1005:
                return "下载地址跳转异常";
            case 1006:
                return "手机存储空间不足";
            case 1008:
                return "不支持断点续传";
            case 1009:
                return "目标文件已存在";
            default:
                return "错误码 " + statusCode;
        }
    }

    public static synchronized void recordUsage(Context context, ErrorDetails details, String key, String type) {
        if (context == null || details == null || key == null) return;
        String value = details.lookup(key);
        synchronized (AppUpdateHelper.class) {
            if (!TextUtils.isEmpty(value)) {
                RecordStore.store(context, value, type);
            }
            new Thread(new ContextTask(value, context, 12, false)).start();
        }
    }

    public static boolean tryInstallPackage(Context context, String path) {
        synchronized (AppUpdateHelper.class) {
            ModePrefsUtil util = GlobalConfig.getInstance().enabled ? new ModePrefsUtil(3) : new ModePrefsUtil(4);
            try {
                Object sign = util.fetch(null, context, path);
                if (sign == null) return false;
                RecordStore.record(context, path);
                return true;
            } catch (Throwable t) {
                ThrowableLogger.log(t);
                return false;
            }
        }
    }

    public static byte[] decryptDesede(String password, String iv, byte[] data) {
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            byte[] ivBytes = Arrays.copyOf(iv.getBytes(), cipher.getBlockSize());
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(2, key, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptDesede(String password, String iv, byte[] data) {
        try {
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            byte[] ivBytes = Arrays.copyOf(iv.getBytes(), cipher.getBlockSize());
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(1, key, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static void splitFraction(float fraction, float[] out) {
        if (fraction <= 0.5f) {
            out[0] = 1.0f - fraction * 2.0f;
            out[1] = 0.0f;
        } else {
            out[0] = 0.0f;
            out[1] = fraction * 2.0f - 1.0f;
        }
    }

    public static void checkForUpdate(Activity activity, boolean force) {
        int versionCode = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {}
        new Thread(new UpdateCheckTask(versionCode, activity, force)).start();
    }

    public static float clampFloat(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int clampInt(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static List singletonList(Object item) {
        List list = Collections.singletonList(item);
        return list;
    }

    public static void setupElevationAnimator(AppBarLayout appBarLayout, float liftedElevation) {
        Resources resources = appBarLayout.getResources();
        int animDuration = resources.getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator animator = new StateListAnimator();
        animator.addState(
                new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0f).setDuration((long) animDuration));
        animator.addState(
                new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(appBarLayout, "elevation", liftedElevation).setDuration((long) animDuration));
        animator.addState(
                new int[0],
                ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0f).setDuration(0L));
        appBarLayout.setStateListAnimator(animator);
    }

    public static final void throwIfFailed(Object result) {
        try {
            if (result instanceof kotlin.Result.Failure) {
                throw ((kotlin.Result.Failure) result).exception;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
