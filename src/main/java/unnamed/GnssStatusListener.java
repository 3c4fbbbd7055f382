package unnamed;

import android.location.GnssStatus;

/** 统计参与定位的卫星数和其中的北斗卫星数，供 LocationTracker.describeProvider 显示。 */
public final class GnssStatusListener extends GnssStatus.Callback {
    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        int used = 0, beidou = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (!status.usedInFix(i)) continue;
            used++;
            if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_BEIDOU) beidou++;
        }
        LocationTracker.satelliteCount = used;
        LocationTracker.beidouCount = beidou;
    }
}
