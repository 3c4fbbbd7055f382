/*
 * Handles one dialog tap by branching on type and casting the two untyped fields to what that
 * branch needs. The branches update the completed-orders activity's calendar and reload, open the
 * dialer for a phone number, prompt for a four-digit code, set the maximum active orders, or
 * download an APK from a URL. The download branch enqueues the file with the system download
 * service. It then hands the download id to a status poller posted on the main thread and to a
 * receiver for the download-complete action, which share a finished flag. The receiver is
 * registered in a way chosen by API level.
 */
package unnamed;

import android.text.InputType;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.activity.RiderSettingActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;

import java.util.Calendar;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the onClick branch; any value above 5 takes the download branch, so first and second
     * must then be an Activity and a URL string.
     */
    public final int type;

    public final Object first;
    public final Object second;

    public DialogClickListener(Object first, int type, Object second)
    {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int item)
    {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type)
        {
        case 0:
        {
            // item is the tapped row index into the calendars array. The activity's calendar takes
            // fields 1 and 2 from that entry, and field 5 is set to 1, before filterMode 2 and a
            // reload.
            CompletedOrdersActivity activity = (CompletedOrdersActivity) first;
            Calendar[] calendars = (Calendar[]) second;
            Calendar chosen = calendars[item];
            Calendar calendar = activity.calendar;
            calendar.set(1, chosen.get(1));
            calendar.set(2, chosen.get(2));
            calendar.set(5, 1);
            activity.filterMode = 2;
            activity.loadOrders();
            return;
        }
        case 1:
        {
            RiderOrderBean bean = (RiderOrderBean) first;
            Context context = (Context) second;
            String userPhone = bean.getUserPhone();
            // A null, empty or whitespace-only phone shows a toast instead of dialing; otherwise
            // the trimmed number goes into a tel: URI, so " 123 " becomes tel:123.
            if (userPhone != null && !userPhone.trim().isEmpty())
            {
                try
                {
                    // A dial intent only opens the dialer with the number filled in; any exception
                    // from startActivity becomes a toast instead of a crash.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + userPhone.trim()));
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(context, "\u65e0\u6cd5\u62e8\u53f7", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, "\u8ba2\u5355\u6ca1\u6709\u7528\u6237\u7535\u8bdd", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        case 2:
        {
            // Same as case 1, but the number is passed in directly instead of read from an order.
            String phone = (String) first;
            Context context = (Context) second;
            if (phone != null && !phone.trim().isEmpty())
            {
                try
                {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone.trim()));
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(context, "\u65e0\u6cd5\u62e8\u53f7", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, "\u8ba2\u5355\u6ca1\u6709\u7528\u6237\u7535\u8bdd", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        case 3:
        {
            RiderHomeFragment fragment = (RiderHomeFragment) first;
            RiderOrderBean bean = (RiderOrderBean) second;
            // Without a context nothing happens and no dialog is shown.
            Context context = fragment.getSafeContext();
            if (context != null)
            {
                EditText edit = new EditText(context);
                edit.setHint("\u8bf7\u8f93\u5165\u7528\u6237\u51fa\u793a\u76844\u4f4d\u5b8c\u5de5\u7801");
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Input is limited to digits and at most four characters, so the positive listener
                // sees zero to four digits.
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                // The positive button passes the fragment, the entry field, the context and the
                // order to FinishCodeClickListener in mode 2; cancel has no listener and only
                // closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("\u8f93\u5165\u5b8c\u5de5\u7801\u540e\u62cd\u7167\u9001\u8fbe")
                        .setMessage("\u5e2e\u4e00\u5e2e\u8ba2\u5355\u9700\u8981\u7528\u6237\u51fa\u793a\u5b8c\u5de5\u7801\uff0c\u8f93\u5165\u6b63\u786e\u540e\u624d\u80fd\u62cd\u7167\u9001\u8fbe\u3002")
                        .setView(edit)
                        .setPositiveButton("\u4e0b\u4e00\u6b65\uff1a\u62cd\u7167\u9001\u8fbe",
                                new FinishCodeClickListener(fragment, edit, context, bean, 2))
                        .setNegativeButton("\u53d6\u6d88", null)
                        .show();
            }
            return;
        }
        case 4:
        {
            RiderOrderDetailActivity activity = (RiderOrderDetailActivity) first;
            String phone = (String) second;
            if (phone != null && !phone.trim().isEmpty())
            {
                // Dialing is left to the activity, which gets the trimmed number.
                activity.dialPhone(phone.trim());
            }
            else
            {
                Toast.makeText(activity, "\u8ba2\u5355\u6ca1\u6709\u7528\u6237\u7535\u8bdd", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        case 5:
        {
            RiderSettingActivity activity = (RiderSettingActivity) first;
            String[] options = (String[]) second;
            // item is zero-based, so item 2 gives maxActiveOrders 3, shows options[2] and the
            // label 1/3, then saves; options needs an entry for every row.
            activity.maxActiveOrders = item + 1;
            activity.tvMaxOrders.setText(options[item]);
            activity.tvBagPerm.setText("1/" + activity.maxActiveOrders);
            activity.saveSettings();
            dialogInterface.dismiss();
            return;
        }
        default:
        {
            Activity activity = (Activity) first;
            String url = (String) second;
            // Closed first, so the dialog is gone even if the setup below throws.
            dialogInterface.dismiss();
            try
            {
                int sdkInt = Build.VERSION.SDK_INT;
                // On SDK 33 and up the notification permission is requested when the check is not
                // 0. The request does not block, so the download proceeds without waiting for the
                // answer.
                if (sdkInt >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0)
                {
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
                }
                DownloadManager downloadManager = (DownloadManager) activity.getSystemService("download");
                // A null download service ends here with a toast; nothing is registered or polled.
                if (downloadManager == null)
                {
                    Toast.makeText(activity,
                            "\u7cfb\u7edf\u4e0b\u8f7d\u670d\u52a1\u4e0d\u53ef\u7528\uff0c\u8bf7\u5230\u5b98\u7f51\u4e0b\u8f7d",
                            1).show();
                }
                else
                {
                    // The millisecond timestamp gives each download its own file name in the app's
                    // external Downloads folder; the same name goes to both the poller and the
                    // receiver.
                    String fileName = "sample-rider-" + System.currentTimeMillis() + ".apk";
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle("\u793a\u4f8b\u5e94\u7528-\u9a91\u624b\u7aef \u5347\u7ea7\u5305");
                    request.setDescription("\u6b63\u5728\u4e0b\u8f7d\u65b0\u7248\u672c\uff0c\u8bf7\u7a0d\u5019");
                    request.setMimeType("application/vnd.android.package-archive");
                    request.setNotificationVisibility(1);
                    request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.setAllowedOverMetered(true);
                    request.setAllowedOverRoaming(true);
                    long downloadId = downloadManager.enqueue(request);
                    Toast.makeText(activity,
                            "\u5df2\u5f00\u59cb\u4e0b\u8f7d\u5347\u7ea7\u5305\uff0c\u4e0b\u8f7d\u5b8c\u6210\u540e\u4f1a\u81ea\u52a8\u5f39\u51fa\u5b89\u88c5",
                            1).show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Single-element holders let the polling runnable and the receiver share state
                    boolean[] finished = {false};
                    BroadcastReceiver[] receivers = new BroadcastReceiver[1];
                    // The poller is built while the receiver slot is still empty. The slot is
                    // filled on the next statement, well before the poller first runs 800 ms
                    // later.
                    Runnable[] pollers = {new DownloadStatusPoller(finished, downloadManager, downloadId, activity,
                            receivers, fileName, handler)};
                    receivers[0] = new DownloadCompleteReceiver(downloadId, finished, handler, pollers, activity,
                            downloadManager, fileName);
                    IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                    BroadcastReceiver receiver = receivers[0];
                    // API 33 and up use the compat helper, 26 and up use ReceiverRegistrar with
                    // flag 2, and older versions use the overload without flags.
                    if (OrderPrivacyUtil.isApi33OrAbove())
                    {
                        ReceiverCompat.registerReceiver(activity, receiver, filter, null, null, 2);
                    }
                    else if (sdkInt >= 26)
                    {
                        ReceiverRegistrar.registerReceiver(activity, receiver, filter, null, null, 2);
                    }
                    else
                    {
                        activity.registerReceiver(receiver, filter, null, null);
                    }
                    // Only the first run is scheduled here; this method does no further
                    // scheduling.
                    handler.postDelayed(pollers[0], 800L);
                }
            }
            catch (Exception e)
            {
                // Any exception during setup is shown as a long toast with its message.
                Toast.makeText(activity, "\u4e0b\u8f7d\u5931\u8d25\uff1a" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return;
        }
        }
    }
}
