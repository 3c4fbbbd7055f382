package unnamed;

/**
 * ChangeListener
 *
 */
public interface ChangeListener {

    /**
     * 事件回调
     */
    void onChanged(ChangeListener listener);
}
