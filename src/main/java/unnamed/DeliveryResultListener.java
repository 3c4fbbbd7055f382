package unnamed;

/** 送达流程的结果：提示信息与送达完成。 */
public interface DeliveryResultListener {
    void showMessage(String message);

    void onDeliveryCompleted(String message);
}
