package unnamed;

import com.tormedor.rider.fragment.RiderHomeFragment;

/** 开工前的实名与保证金检查都通过后，切换为接单中。 */
public final class GoOnlineCallback implements Runnable {
    public final RiderHomeFragment fragment;

    public GoOnlineCallback(RiderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) fragment.setOnline(true);
    }
}
