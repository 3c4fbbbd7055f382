/*
 * Exposes the shared default dispatcher options and the shared decoder instance.
 */
package unnamed;

public abstract class Defaults {
    public static final DispatcherType defaultOptions = DispatcherType.DEFAULT;
    public static final DecoderDispatcher defaultDecoder;

    static {
        int level = DispatcherConfig.level;
        defaultDecoder = DecoderDispatcher.INSTANCE;
    }
}
