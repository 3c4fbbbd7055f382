package unnamed;

/** 距离计算与定位可用标记。 */
public final class ConstraintFlagsUtil {
    /** 当前是否拿到可用定位（用于列表显示距离）。 */
    public static boolean locationActive = false;

    /** 两点间球面距离，单位公里。 */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
