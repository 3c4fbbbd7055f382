package unnamed;

import com.tormedor.rider.bean.RiderOrderBean;

/** 订单列表按钮的处理者。 */
public interface RiderOrderActions {
    void onAcceptOrder(RiderOrderBean order);

    void onPickGoods(RiderOrderBean order);

    void onFinishOrder(RiderOrderBean order);

    void navigateToUser(RiderOrderBean order);

    void navigateToShop(RiderOrderBean order);

    void openOrderDetail(RiderOrderBean order);
}
