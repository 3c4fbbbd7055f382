package unnamed;

import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.fragment.RouteMapFragment;

import java.util.Comparator;

/** 按骑手当前位置到取货点的直线距离由近到远排序。 */
public final class DistanceComparator implements Comparator<RiderOrderBean> {
    public final RouteMapFragment fragment;
    public final double lat;
    public final double lng;

    public DistanceComparator(RouteMapFragment fragment, double lat, double lng) {
        this.fragment = fragment;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public final int compare(RiderOrderBean a, RiderOrderBean b) {
        return Double.compare(RouteMapFragment.haversine(lat, lng, a.getShopLat(), a.getShopLng()),
                RouteMapFragment.haversine(lat, lng, b.getShopLat(), b.getShopLng()));
    }
}
