/*
 * One dialog click listener whose mode picks the action. Mode 0 submits a four-character
 * completion code for the current order with the rider's coordinates. Mode 1 stores the chosen
 * maximum order count. Any other mode downloads an APK from the URL in the payload. The download
 * is tracked both by a DOWNLOAD_COMPLETE receiver and by a poller on the main looper. The two
 * share arrays so each can see whether the other has already handled the finished download.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Activity activity;
	public final Object data;

	public DialogActionListener(Activity host, Object payload, int i) {
		mode = i;
		activity = host;
		data = payload;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		double coordinate;
		int currentMode = mode;
		Activity currentActivity = activity;
		Object payload = data;
		switch (currentMode) {
			case 0:
				RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) currentActivity;
				EditText editText = (EditText) payload;
				String code = EditTextUtils.getText(editText);
				// Only the length is checked here, so any four characters are sent on to the
				// server.
				if (code.length() != 4) {
					Toast.makeText(riderOrderDetailActivity, "完工码应为4位数字", Toast.LENGTH_SHORT).show();
					return;
				}
				ApiService apiService = RetrofitClient.getApiService();
				// With no coordinates, both values are sent as 0.0; otherwise index 1 is passed
				// before index 0 to helpFinish.
				double[] riderCoordinates = riderOrderDetailActivity.getRiderCoords();
				if (riderCoordinates == null) {
					coordinate = 0.0;
				} else {
					coordinate = riderCoordinates[1];
				}
				apiService.helpFinish(riderOrderDetailActivity.order.getOrderId(), code, coordinate, riderCoordinates != null ? riderCoordinates[0] : 0.0).enqueue(new DetailCallback(riderOrderDetailActivity, 5));
				return;
			case 1:
				RiderSettingActivity riderSettingActivity = (RiderSettingActivity) currentActivity;
				String[] options = (String[]) payload;
				// The option index is zero-based, so tapping the third entry (i = 2) stores 3 and
				// shows "1/3" in the bag field before saving.
				riderSettingActivity.maxActiveOrders = i + 1;
				riderSettingActivity.tvMaxOrders.setText(options[i]);
				riderSettingActivity.tvBagPerm.setText("1/" + riderSettingActivity.maxActiveOrders);
				riderSettingActivity.saveSettings();
				dialogInterface.dismiss();
				return;
			default:
				Activity downloadActivity = currentActivity;
				String url = (String) payload;
				dialogInterface.dismiss();
				try {
					// On API 33 and above, the notification permission is requested if not
					// granted, but the download proceeds without waiting for the answer.
					if (Build.VERSION.SDK_INT >= 33 && downloadActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
						downloadActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
					}
					DownloadManager downloadManager = (DownloadManager) downloadActivity.getSystemService("download");
					if (downloadManager == null) {
						Toast.makeText(downloadActivity, "系统下载服务不可用，请到官网下载", Toast.LENGTH_LONG).show();
						return;
					}
					// The millisecond timestamp gives each download its own file name in the app's
					// external Downloads directory.
					String fileName = "acme-courier-" + System.currentTimeMillis() + ".apk";
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.setTitle("示例快送-骑手端 升级包");
					request.setDescription("正在下载新版本，请稍候");
					request.setMimeType("application/vnd.android.package-archive");
					request.setNotificationVisibility(1);
					request.setDestinationInExternalFilesDir(downloadActivity, Environment.DIRECTORY_DOWNLOADS, fileName);
					request.setAllowedOverMetered(true);
					request.setAllowedOverRoaming(true);
					long enqueue = downloadManager.enqueue(request);
					Toast.makeText(downloadActivity, "已开始下载升级包，下载完成后会自动弹出安装", Toast.LENGTH_LONG).show();
					Handler handler = new Handler(Looper.getMainLooper());
					// shared between the poller and the receiver
					boolean[] handled = {false};
					BroadcastReceiver[] receivers = {null};
					// The poller is built while receivers[0] is still null, so it can only find
					// the receiver by reading the array when it runs; this construction order
					// breaks the mutual reference.
					Runnable[] runnables = {new DownloadStatusPoller(handled, downloadManager, enqueue, downloadActivity, receivers, fileName, handler)};
					receivers[0] = new DownloadCompleteReceiver(enqueue, handled, handler, runnables, downloadActivity, downloadManager, fileName);
					IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
					BroadcastReceiver broadcastReceiver = receivers[0];
					if (OrderPrivacyUtil.isApi33OrAbove()) {
						ReceiverCompat.registerReceiver(downloadActivity, broadcastReceiver, intentFilter, null, null, 2);
					} else if (Build.VERSION.SDK_INT >= 26) {
						ReceiverRegistrar.registerReceiver(downloadActivity, broadcastReceiver, intentFilter, null, null, 2);
					} else {
						downloadActivity.registerReceiver(broadcastReceiver, intentFilter, null, null);
					}
					// The first status poll runs 800 ms after registration. Any exception during
					// setup ends in the failure toast below with the exception's message.
					handler.postDelayed(runnables[0], 800);
				} catch (Exception e) {
					Toast.makeText(downloadActivity, "下载失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
				return;
		}
	}
}
