package unnamed;

import android.util.Log;

/**
 * The Alipay SDK's log of one payment: (type, key, value) records; lookup(key) gives them as one text headed by key.
 */
public class ErrorDetails {
    public final StringBuilder records = new StringBuilder();

    public void record(String type, String key, String value) {
        records.append(type).append('|').append(key).append('|').append(value).append('\n');
    }

    public String lookup(String key) {
        return key + "\n" + records;
    }

    public static String describe(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
