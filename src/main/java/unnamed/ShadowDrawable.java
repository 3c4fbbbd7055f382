/*
 * Drawable base with helpers for shadow padding, optionally widened by the corner radius.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));

    public static float computeOffset(float base, float cornerRadius, boolean includeCorner) {
        // Adds (1 - cos 45°) of the radius: radius 10 and base 4 give about 6.93.
        return includeCorner ? (float) (((1.0d - COS_45) * cornerRadius) + base) : base;
    }

    public static float computeVerticalOffset(float base, float cornerRadius, boolean includeCorner) {
        if (includeCorner) {
            return (float) (((1.0d - COS_45) * cornerRadius) + base * 1.5f);
        }
        return base * 1.5f;
    }
}
