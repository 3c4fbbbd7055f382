package unnamed;

import com.tormedor.rider.bean.RiderOrderBean;

/** 订单行的操作（已完成订单页等）。 */
public interface OrderActionListener {
    void onPickup(RiderOrderBean order);

    void navigateToUser(RiderOrderBean order);

    void navigateToShop(RiderOrderBean order);

    void onFinish(RiderOrderBean order);

    void onCancel(RiderOrderBean order);

    void openOrderDetail(RiderOrderBean order);
}
