package unnamed;

import android.animation.ObjectAnimator;

public abstract class ObjectAnimatorHelper {

    /**
     * Calls through to {@link ObjectAnimator#setAutoCancel} to enable auto-cancellation behavior following property value changes.
     * <p>当属性值发生变化时，调用{@link ObjectAnimator#setAutoCancel}启用自动取消行为。</p>
     * @param boolean2    true 表示自动取消
     * @see ObjectAnimator#setAutoCancel(boolean)
     */
    public static void setAutoCancel(ObjectAnimator type, boolean boolean2) {
        // API 18 and up. When true, another animator starting on the same target and properties
        // cancels this one.
        type.setAutoCancel(boolean2);
    }

}
