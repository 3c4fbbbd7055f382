package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.tormedor.rider.net.RetrofitClient;

import org.json.JSONObject;

/**
 * 检查更新：在后台线程 GET app/version（{"code","msg","data":{versionCode,versionName,content,url}}），
 * 再把结果交给界面线程上的第二个实例：有更高的 versionCode 时弹出下载对话框（DialogClickListener 默认分支）。
 * force 为进入主页时的自动检查，没有新版本或检查失败时不提示。
 */
public final class UpdateCheckTask implements Runnable {
    public final int versionCode;
    public final Activity activity;
    public final boolean force;
    public boolean done;
    public JSONObject data;
    public String error;

    public UpdateCheckTask(int versionCode, Activity activity, boolean force) {
        this.versionCode = versionCode;
        this.activity = activity;
        this.force = force;
    }

    @Override
    public final void run() {
        if (!done) {
            UpdateCheckTask result = new UpdateCheckTask(versionCode, activity, force);
            result.done = true;
            try {
                JSONObject root = new JSONObject(AppUpdateHelper.fetchUrlContent(RetrofitClient.host("https://api.example/api/rider/app/version")));
                result.data = root.optJSONObject("data");
                if (result.data == null) result.error = root.optString("msg", "检查更新失败");
            } catch (Exception e) {
                result.error = "检查更新失败：" + e.getMessage();
            }
            activity.runOnUiThread(result);
            return;
        }
        if (activity.isFinishing()) return;
        if (data != null && data.optInt("versionCode") > versionCode) {
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 v" + data.optString("versionName"))
                    .setMessage(data.optString("content", "有新版本可用，是否立即更新？"))
                    .setPositiveButton("立即更新", new DialogClickListener(activity, 6, data.optString("url")))
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (!force) {
            Toast.makeText(activity, error != null ? error : "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
