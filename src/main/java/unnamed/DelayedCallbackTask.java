package unnamed;

/**
 * 延时任务：mode 5 是 LocationTracker.requestLocation 的超时（还没收到定位就注销包装监听），
 * mode 12 是路线地图页的首次加载（MapUpdateTask 11）。
 */
public final class DelayedCallbackTask implements Runnable {
    public final Object target;
    public final int mode;
    public final Object payload;

    public DelayedCallbackTask(Object target, int mode, Object payload) {
        this.target = target;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (mode == 5) {
            LocationCallback[] ref = (LocationCallback[]) target;
            if (ref[0] == null) return;
            ref[0] = null;
            LocationTracker.removeListener((LocationCallback) payload);
            return;
        }
        new MapUpdateTask(target, 11, payload).run();
    }
}
