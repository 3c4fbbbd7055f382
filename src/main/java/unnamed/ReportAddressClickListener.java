package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.net.RetrofitClient;

/**
 * On a dialog click, reports that the order address disagrees with the rider's GPS position.
 */
public final class ReportAddressClickListener implements DialogInterface.OnClickListener {
    public final RiderOrderDetailActivity activity;
    public final String orderNumber;
    public final int allowedDistance;
    public final ArrivalAction callback;
    /** Home list variant: order, rider position [lng,lat] and the action to run after the report. */
    public RiderHomeFragment fragment;
    public RiderOrderBean order;
    public double[] location;
    public Runnable onOk;

    public ReportAddressClickListener(RiderOrderDetailActivity riderOrderDetailActivity, String str, int i, ArrivalAction captureRecord) {
        this.activity = riderOrderDetailActivity;
        this.orderNumber = str;
        this.allowedDistance = i;
        this.callback = captureRecord;
    }

    public ReportAddressClickListener(RiderHomeFragment fragment, RiderOrderBean order, String stage, double[] location, int distance, Runnable onOk) {
        this(null, stage, distance, null);
        this.fragment = fragment;
        this.order = order;
        this.location = location;
        this.onOk = onOk;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (fragment != null) {
            RetrofitClient.getApiService().reportAddressError(order.getOrderId(), this.orderNumber, location[1], location[0], "GPS与订单地址不一致，距离约" + this.allowedDistance + "米").enqueue(new MultiRoleHolder(onOk, this.orderNumber, fragment, 22, true));
            return;
        }
        RiderOrderDetailActivity riderOrderDetailActivity = this.activity;
        double[] riderCoordinates = riderOrderDetailActivity.getRiderCoords();
        // Without a location fix nothing is sent, and the user is asked to turn on location.
        if (riderCoordinates == null) {
            Toast.makeText(riderOrderDetailActivity, "未获取到定位，请打开定位后再上报", Toast.LENGTH_SHORT).show();
            return;
        }
        // Coordinates go in index 1 first, then index 0. The distance is embedded in the reason
        // text; for example, 350 yields a text ending in 350 meters.
        RetrofitClient.getApiService().reportAddressError(riderOrderDetailActivity.order.getOrderId(), this.orderNumber, riderCoordinates[1], riderCoordinates[0], "GPS与订单地址不一致，距离约" + this.allowedDistance + "米").enqueue(new MultiRoleHolder(riderOrderDetailActivity, this.orderNumber, this.callback, 24));
    }
}
