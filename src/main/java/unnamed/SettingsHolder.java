package unnamed;

/**
 * 设置数据持有类
 */
public final class SettingsHolder {
    /**
     * This field is public and mutable, so readers must allow for null.
     */
    public RiderSettings settings;
}
