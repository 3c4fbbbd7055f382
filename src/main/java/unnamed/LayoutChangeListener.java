package unnamed;

import android.view.View;

/** 地图 WebView 第一次有了尺寸时执行一次初始化任务（done[0] 防重复；0 订单详情，1 路线地图）。 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object host;
    public final boolean[] done;
    public final Runnable task;
    public final int mode;

    public LayoutChangeListener(Object host, boolean[] done, Runnable task, int mode) {
        this.host = host;
        this.done = done;
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (done[0] || r - l <= 0 || b - t <= 0) return;
        v.removeOnLayoutChangeListener(this);
        task.run();
    }
}
