/*
 * Asks for a new insets dispatch (ViewCompat).
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class InsetsRequester {
    public static void requestApplyInsets(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
