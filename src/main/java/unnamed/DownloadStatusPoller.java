package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.widget.Toast;

/**
 * 升级包下载的 800 ms 轮询：与 DownloadCompleteReceiver 共用 finished，谁先看到结束谁处理，
 * 成功则安装，失败则提示原因，未结束则 800 ms 后再查。
 */
public final class DownloadStatusPoller implements Runnable {
    public final boolean[] finished;
    public final DownloadManager downloadManager;
    public final long downloadId;
    public final Activity activity;
    public final BroadcastReceiver[] receivers;
    public final String fileName;
    public final Handler handler;

    public DownloadStatusPoller(boolean[] finished, DownloadManager downloadManager, long downloadId, Activity activity,
            BroadcastReceiver[] receivers, String fileName, Handler handler) {
        this.finished = finished;
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.activity = activity;
        this.receivers = receivers;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (finished[0]) return;
        int[] status = AppUpdateHelper.queryDownloadStatus(downloadManager, downloadId);
        if (status[0] != DownloadManager.STATUS_SUCCESSFUL && status[0] != DownloadManager.STATUS_FAILED) {
            handler.postDelayed(this, 800L);
            return;
        }
        finished[0] = true;
        try {
            activity.unregisterReceiver(receivers[0]);
        } catch (Exception ignored) {
        }
        if (status[0] == DownloadManager.STATUS_SUCCESSFUL) {
            AppUpdateHelper.installApk(activity, fileName);
        } else {
            Toast.makeText(activity, "升级包下载失败：" + AppUpdateHelper.getErrorMessage(status[1]), Toast.LENGTH_LONG).show();
        }
    }
}
