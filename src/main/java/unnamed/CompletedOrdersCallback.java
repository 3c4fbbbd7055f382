/*
 * Receives taps from rows of the completed orders list and the Retrofit replies that fill
 * CompletedOrdersActivity, and picks its behaviour from kind. Navigation taps open a map only when
 * both coordinates of the chosen end are present. A detail tap hands the whole order to
 * RiderOrderDetailActivity. Replies either write the activity's income text views or append to its
 * orders list and then call updateSummary, so those views and that list must exist before a
 * request using this callback completes.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles actions from the completed orders list (kind 0) and the Retrofit replies of the screen:
 * kind 1 the income summary, kind 2 the order list. Pickup, finish and cancel do nothing here.
 */
public final class CompletedOrdersCallback implements OrderActionListener, Callback {
    public final CompletedOrdersActivity activity;
    public final int kind;

    public CompletedOrdersCallback(CompletedOrdersActivity completedOrdersActivity, int kind) {
        this.activity = completedOrdersActivity;
        this.kind = kind;
    }

    @Override
    public void onPickup(RiderOrderBean order) {
    }

    @Override
    public void navigateToUser(RiderOrderBean order) {
        Double lat = order.getUserLat();
        Double lng = order.getUserLng();
        String address = order.getUserAddress();
        int none = CompletedOrdersActivity.NONE;
        CompletedOrdersActivity activity = this.activity;
        // Both latitude and longitude must be non-null. If either is missing, a short toast is
        // shown instead of starting navigation with half a position.
        if (lat != null && lng != null) {
            FeatureStore.openNavigation(activity, lat, lng, address);
        } else {
            Toast.makeText(activity, "地址坐标缺失，无法导航", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void navigateToShop(RiderOrderBean order) {
        Double lat = order.getShopLat();
        Double lng = order.getShopLng();
        String address = order.getShopAddress();
        int none = CompletedOrdersActivity.NONE;
        CompletedOrdersActivity activity = this.activity;
        // Same coordinate check as navigateToUser, applied to the shop's position and address.
        if (lat != null && lng != null) {
            FeatureStore.openNavigation(activity, lat, lng, address);
        } else {
            Toast.makeText(activity, "地址坐标缺失，无法导航", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish(RiderOrderBean order) {
    }

    @Override
    public void onCancel(RiderOrderBean order) {
    }

    @Override
    public void openOrderDetail(RiderOrderBean order) {
        CompletedOrdersActivity activity = this.activity;
        Intent intent = new Intent(activity, (Class<?>) RiderOrderDetailActivity.class);
        // RiderOrderDetailActivity reads the order back under the key extra_order_data.
        // RiderOrderBean must be Parcelable or Serializable for this putExtra overload to exist.
        intent.putExtra("extra_order_data", order);
        activity.startActivity(intent);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable t) {
        int none = CompletedOrdersActivity.NONE;
        // Only the list request refreshes the summary on failure. A failed income request leaves
        // the income views with their previous text.
        if (kind == 2) this.activity.updateSummary();
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        if (kind == 1) {
            // The income data is read as a map keyed by names such as totalIncome and todayOrders.
            // An unsuccessful reply or empty body gives null, and the method returns without
            // touching the views and without calling updateSummary.
            java.util.Map data = response.isSuccessful() && response.body() != null ? (java.util.Map) ((ApiResponse) response.body()).getData() : null;
            if (data == null) return;
            CompletedOrdersActivity a = this.activity;
            a.incTotalView.setText(CompletedOrdersActivity.formatMoney(a, data, "totalIncome"));
            a.incTodayView.setText(CompletedOrdersActivity.formatMoney(a, data, "todayIncome"));
            a.incWeekView.setText(CompletedOrdersActivity.formatMoney(a, data, "weekIncome"));
            a.incMonthView.setText(CompletedOrdersActivity.formatMoney(a, data, "monthIncome"));
            a.incTodayOrdTView.setText(CompletedOrdersActivity.formatCount(a, data, "todayOrders"));
            a.incWeekOrdTView.setText(CompletedOrdersActivity.formatCount(a, data, "weekOrders"));
            a.incMonthOrdTView.setText(CompletedOrdersActivity.formatCount(a, data, "monthOrders"));
            return;
        }
        // Orders are appended rather than replaced, so each reply adds to what earlier replies put
        // in orders. A failed reply, or one with no data, adds nothing but still reaches
        // updateSummary, and every kind other than 1 takes this path.
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
            CompletedOrdersActivity completedOrdersActivity = this.activity;
            completedOrdersActivity.orders.addAll((Collection) ((ApiResponse) response.body()).getData());
        }
        int none = CompletedOrdersActivity.NONE;
        this.activity.updateSummary();
    }
}
