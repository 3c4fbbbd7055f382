package unnamed;

import java.util.Map;

/** 读取服务端返回 Map 中名字不固定的字段。 */
public final class MapValues {
    /** 按顺序返回第一个存在且非 null 的键的值。 */
    public static Object firstOf(Map data, String[] keys) {
        if (data == null) return null;
        for (String key : keys) {
            Object v = data.get(key);
            if (v != null) return v;
        }
        return null;
    }

    /** true、非 0 数字、"true"/"1" 视为真。 */
    public static boolean isTrue(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        String s = v == null ? "" : String.valueOf(v).trim().toLowerCase();
        return "true".equals(s) || "1".equals(s) || "1.0".equals(s);
    }

    public static String asText(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
