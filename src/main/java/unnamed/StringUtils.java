/*
 * String joining and input text (trimmed).
 */
package unnamed;

import android.widget.TextView;

public final class StringUtils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String textOf(TextView input) {
        return EditTextUtils.getText(input);
    }
}
