/*
 * Chooses one shared Platform implementation from BuildInfo.sdkLevel when the class loads.
 */
package unnamed;

public abstract class CompatFactory {
    public static final SerializedEmptyList helper = new SerializedEmptyList();
    public static final Platform impl;

    // 按版本号选择实现
    static {
        Integer level = BuildInfo.sdkLevel;
        // A level below 34 gives LegacyPlatform; 34 or above, or a null level, gives
        // CurrentPlatform.
        impl = level != null && level.intValue() < 34 ? new LegacyPlatform() : new CurrentPlatform();
    }

    public CompatFactory() {
    }

    public CompatFactory(int i) {
    }
}
