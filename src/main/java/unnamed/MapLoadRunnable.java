package unnamed;

import android.webkit.WebView;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 兜底加载：地图 WebView 已有尺寸就执行任务，否则 200ms 后再查（self[0] 为本任务自身）。 */
public final class MapLoadRunnable implements Runnable {
    public final RiderOrderDetailActivity activity;
    public final boolean[] ready;
    public final Runnable task;
    public final Runnable[] self;
    public final int mode;

    public MapLoadRunnable(RiderOrderDetailActivity activity, boolean[] ready, Runnable task, Runnable[] self, int mode) {
        this.activity = activity;
        this.ready = ready;
        this.task = task;
        this.self = self;
        this.mode = mode;
    }

    @Override
    public final void run() {
        WebView mapView = activity.mapView;
        if (mapView == null || ready[0]) return;
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) task.run();
        else mapView.postDelayed(self[0], 200L);
    }
}
