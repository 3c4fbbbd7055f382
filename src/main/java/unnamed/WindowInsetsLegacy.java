/*
 * Edge-to-edge switch for the window (WindowCompat).
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowInsetsLegacy {
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
