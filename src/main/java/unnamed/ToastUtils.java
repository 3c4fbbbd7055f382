/*
 * Input text (trimmed) and toast shortcuts for fragments.
 */
package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class ToastUtils {
    public static String getText(TextView input) {
        return EditTextUtils.getText(input);
    }

    public static void show(Fragment fragment, String msg, int duration) {
        DialogUtil.show(fragment, msg, duration);
    }

    public static void showToast(Fragment fragment, String msg, int duration) {
        DialogUtil.show(fragment, msg, duration);
    }
}
