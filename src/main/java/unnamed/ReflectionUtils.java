package unnamed;

/**
 * Gson's reflection helper as ObjectWrapper's constructor role reads it: the record support (none here).
 */
public final class ReflectionUtils {
    public static du support;
}
