package unnamed;

import android.util.Base64;

/**
 * The Alipay SDK log upload's text helpers: blank test and the Base64 form the payload is sent in.
 */
public final class LogCodec {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
