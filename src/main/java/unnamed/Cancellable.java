package unnamed;

/**
 * 取消接口
 *
 */
public interface Cancellable {

    /**
     * 是否取消
     */
    boolean isCancelled();

    /**
     * 执行取消
     */
    void cancel();

}
