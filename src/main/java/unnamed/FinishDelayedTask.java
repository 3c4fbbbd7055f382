package unnamed;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 重新定位后延时再做一次到达校验（mode 2）。 */
public final class FinishDelayedTask implements Runnable {
    public final RiderOrderDetailActivity activity;
    public final String kind;
    public final ArrivalAction task;
    public final int mode;

    public FinishDelayedTask(RiderOrderDetailActivity activity, String kind, ArrivalAction task, int mode) {
        this.activity = activity;
        this.kind = kind;
        this.task = task;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.checkArrivalThenRun(task, kind);
    }
}
