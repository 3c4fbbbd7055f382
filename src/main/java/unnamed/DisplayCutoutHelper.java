/*
 * Static pass-throughs to android.view.DisplayCutout: one builds a cutout, and the others read its
 * four safe insets and its bounding rectangles.
 */
package unnamed;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;

public abstract class DisplayCutoutHelper {

    public static DisplayCutout create(Rect source, List<Rect> targets) {
        // This DisplayCutout constructor takes the safe insets as its first Rect, so source
        // carries per-side inset sizes rather than a screen region.
        return new DisplayCutout(source, targets);
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static List<Rect> getBoundingRects(DisplayCutout cutout) {
        return cutout.getBoundingRects();
    }
}
