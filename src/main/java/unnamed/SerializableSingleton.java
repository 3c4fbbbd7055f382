/*
 * Keeps exactly one shared instance, even across Java deserialization, because readResolve swaps
 * any copy for INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableSingleton implements Serializable {

    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    private Object readResolve() {
        // 反序列化时返回同一个INSTANCE
        // 保证单例
        return INSTANCE;
    }
}
