/*
 * Input text (trimmed).
 */
package unnamed;

import android.widget.TextView;

public final class InputTextReader {
    public static String read(TextView input) {
        return EditTextUtils.getText(input);
    }
}
