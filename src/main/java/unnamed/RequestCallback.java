package unnamed;

/** 提交结果的回调：成功或失败时各带一条提示。 */
public interface RequestCallback {
    void onSuccess(String message);

    void onError(String message);
}
