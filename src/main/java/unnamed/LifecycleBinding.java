/*
 * Runtime retention lets reflection read the chosen LifecycleEvent from annotated methods while
 * the app runs.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记函数在哪个生命周期事件时被调用
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface LifecycleBinding {
    LifecycleEvent value();
}
