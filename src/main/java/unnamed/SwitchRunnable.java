package unnamed;

import android.os.SystemClock;

/** LocationTracker 的定时检查（mode 1）：15 秒没有卫星定位就重新向 GPS 和网络请求定位，每 5 秒一次。 */
public final class SwitchRunnable implements Runnable {
    public final int mode;

    public SwitchRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!LocationTracker.running || LocationTracker.handler == null) return;
        long now = SystemClock.elapsedRealtime();
        if (now - LocationTracker.lastGpsFixTime > 15000L && now - LocationTracker.lastRequestTime > 5000L) {
            LocationTracker.lastRequestTime = now;
            if (LocationTracker.lastLocation == null) LocationTracker.updateStatusIfChanged("定位中");
            LocationTracker.requestProviderUpdates("gps");
            LocationTracker.requestProviderUpdates("network");
        }
        LocationTracker.handler.postDelayed(this, 5000L);
    }
}
