/*
 * Adds display-cutout support and value equality to WindowInsetsCompatImpl for platform insets
 * that offer cutout methods. Both cutout methods delegate to the wrapped insets and wrap the
 * result, while equality compares the wrapped insets and compat together and hashCode uses only
 * the insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class WindowInsetsApi28 extends WindowInsetsCompatImpl {
    public WindowInsetsApi28(cx0 windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public cx0 consumeDisplayCutout() {
        return cx0.g(null, this.insets.consumeDisplayCutout());
    }

    @Override
    public yk getDisplayCutout() {
        DisplayCutout displayCutout = this.insets.getDisplayCutout();
        // No cutout on the display gives null, not an empty wrapper.
        if (displayCutout == null) {
            return null;
        }
        return new yk(displayCutout);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsApi28)) {
            return false;
        }
        WindowInsetsApi28 windowInsetsApi28 = (WindowInsetsApi28) obj;
        return Objects.equals(this.insets, windowInsetsApi28.insets) && Objects.equals(this.compat, windowInsetsApi28.compat);
    }

    @Override
    public int hashCode() {
        return this.insets.hashCode();
    }
}
