package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the status bar icons light or dark while a bottom sheet slides under the top inset.
 */
public final class SheetInsetsCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final View container;
    public final WindowInsetsCompat insets;
    public Window window;

    public SheetInsetsCallback(View container, WindowInsetsCompat insets) {
        this.container = container;
        this.insets = insets;
    }

    public void attachWindow(Window window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        onSlide(bottomSheet, 0);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        if (window != null) {
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(bottomSheet.getTop() >= insets.getSystemWindowInsetTop());
        }
    }
}
