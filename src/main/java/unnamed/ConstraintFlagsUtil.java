package unnamed;

/** 距离计算与定位可用标记。 */
public final class ConstraintFlagsUtil {
    /** 当前是否拿到可用定位（用于列表显示距离）。 */
    public static boolean locationActive = false;

    /** 两点间球面距离，单位公里。 */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return com.tormedor.rider.fragment.RouteMapFragment.haversine(lat1, lng1, lat2, lng2);
    }
}
