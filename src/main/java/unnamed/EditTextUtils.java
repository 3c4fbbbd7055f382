/*
 * Input text (trimmed) and toast shortcuts.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class EditTextUtils {
    public static String getText(TextView input) {
        return input.getText().toString().trim();
    }

    public static String textOf(TextView input) {
        return getText(input);
    }

    public static void showToast(Fragment fragment, String msg, int duration) {
        DialogUtil.show(fragment, msg, duration);
    }
}
