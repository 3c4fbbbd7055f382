package unnamed;

import android.content.Context;

/**
 * The Alipay SDK's stored records: payment logs by type, and the last checked package path.
 */
public final class RecordStore {
    public static void store(Context context, String value, String type) {
        context.getSharedPreferences("alipay_records", 0).edit().putString(type, value).apply();
    }

    public static void record(Context context, String path) {
        context.getSharedPreferences("alipay_records", 0).edit().putString("package", path).apply();
    }
}
