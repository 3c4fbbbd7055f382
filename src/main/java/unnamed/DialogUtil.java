/*
 * Input text (trimmed) and toast shortcuts for fragments.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class DialogUtil {
    public static String getText(TextView input) {
        return EditTextUtils.getText(input);
    }

    public static String textOf(TextView input) {
        return EditTextUtils.getText(input);
    }

    public static void show(Fragment fragment, String msg, int duration) {
        Toast.makeText(fragment.requireContext(), msg, duration).show();
    }

    public static void showToast(Fragment fragment, String msg, int duration) {
        show(fragment, msg, duration);
    }

    public static void showMessage(Fragment fragment, String msg, int duration) {
        show(fragment, msg, duration);
    }

    // prefix + number + separator
    public static StringBuilder joinNumber(int number, String prefix, String separator) {
        return new StringBuilder(prefix).append(number).append(separator);
    }
}
