/*
 * Reads the platform API level by reflection once at class load, so this class still loads where
 * android.os.Build is absent. SDK_INT stays null when the lookup throws, when the field is not an
 * Integer, or when its value is zero or negative.
 */
package unnamed;

public abstract class SdkVersion {
    public static final Integer SDK_INT;

    static {
        Integer integer;
        Integer value = null;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                integer = (Integer) obj;
            } else {
                integer = null;
            }
        } catch (Throwable th) {
            integer = null;
        }
        if (integer != null && integer.intValue() > 0) {
            value = integer;
        }
        SDK_INT = value;
    }

}
