package unnamed;

import android.util.LongSparseArray;

/** LongSparseArray 静态工具类 | 封装对 LongSparseArray 的操作 */
public abstract class LongSparseArrayUtils {

    /** 清空所有键值对 */
    public static void clear(LongSparseArray longSparseArray) {
        // A null array throws NullPointerException because there is no guard here.
        longSparseArray.clear();
    }
}
