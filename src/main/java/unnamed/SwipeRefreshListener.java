package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.rider.fragment.RiderHomeFragment;

/** 首页下拉刷新：重新定位并拉取订单。 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RiderHomeFragment fragment;

    public SwipeRefreshListener(RiderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshLocation();
        fragment.loadOrders();
    }
}
