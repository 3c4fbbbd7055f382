package unnamed;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 用户拒绝货款后重新弹出报价框，预填上次的金额（MultiRoleHolder kind 26）。 */
public final class RequoteTask implements Runnable {
    public final MultiRoleHolder holder;
    public final double goodsReal;

    public RequoteTask(MultiRoleHolder holder, double goodsReal) {
        this.holder = holder;
        this.goodsReal = goodsReal;
    }

    @Override
    public final void run() {
        ((RiderOrderDetailActivity) holder.tertiary).showQuoteDialog(goodsReal);
    }
}
