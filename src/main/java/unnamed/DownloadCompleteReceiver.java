package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

/** 系统下载完成广播：是本次升级包且轮询还没处理时，停掉轮询、注销自己，成功则安装。 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final long downloadId;
    public final boolean[] finished;
    public final Handler handler;
    public final Runnable[] pollers;
    public final Activity activity;
    public final DownloadManager downloadManager;
    public final String fileName;

    public DownloadCompleteReceiver(long downloadId, boolean[] finished, Handler handler, Runnable[] pollers, Activity activity,
            DownloadManager downloadManager, String fileName) {
        this.downloadId = downloadId;
        this.finished = finished;
        this.handler = handler;
        this.pollers = pollers;
        this.activity = activity;
        this.downloadManager = downloadManager;
        this.fileName = fileName;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId || finished[0]) return;
        finished[0] = true;
        handler.removeCallbacks(pollers[0]);
        try {
            activity.unregisterReceiver(this);
        } catch (Exception ignored) {
        }
        int[] status = AppUpdateHelper.queryDownloadStatus(downloadManager, downloadId);
        if (status[0] == DownloadManager.STATUS_FAILED) {
            Toast.makeText(activity, "升级包下载失败：" + AppUpdateHelper.getErrorMessage(status[1]), Toast.LENGTH_LONG).show();
        } else {
            AppUpdateHelper.installApk(activity, fileName);
        }
    }
}
