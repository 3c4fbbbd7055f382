package unnamed;

import com.tormedor.rider.fragment.RiderHomeFragment;

/**
 * 首页定时任务（kind 9）：页面仍在时执行 action，并在 5 秒后再次排队。
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final RiderHomeFragment fragment;
    public final Runnable action;

    public DelayedTask(RiderHomeFragment fragment, int kind, Runnable action) {
        this.kind = kind;
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) return;
        action.run();
        if (fragment.refreshHandler != null) fragment.refreshHandler.postDelayed(this, 5000L);
    }
}
