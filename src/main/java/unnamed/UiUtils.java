/*
 * Input text (trimmed).
 */
package unnamed;

import android.widget.TextView;

public final class UiUtils {
    public static String getText(TextView input) {
        return EditTextUtils.getText(input);
    }
}
