package unnamed;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 到达校验通过后要做的下一步：0 取货，1 输入完工码，其余 拍照送达（见 runArrivalAction）。 */
public final class ArrivalAction {
    public final RiderOrderDetailActivity activity;
    public final int type;

    public ArrivalAction(RiderOrderDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
