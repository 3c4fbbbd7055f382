package unnamed;

/** 页面点“定位”：下一次定位时把地图移回骑手，并马上刷新一次定位。 */
public final class LocateRunnable implements Runnable {
    public final int kind;
    public final LocateJsBridge bridge;

    public LocateRunnable(int kind, LocateJsBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.activity.needsInitialGpsCenter = true;
        bridge.activity.refreshLocation();
    }
}
