/*
 * A Material CornerSize whose radius is worked out from the bounds at each call rather than
 * stored, and whose instances compare by their size factor.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/* CornerSize that is based on the relative percent dimension of the shortest edge of the bounds. */
public final class RelativeCornerSize implements CornerSize {

    public final float size;

    public RelativeCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(final RectF bounds) {
        // size is a fraction; 0.5 on a 100 by 40 bounds gives 40 * 0.5 = 20.
        return Math.min(bounds.width(), bounds.height()) * size;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RelativeCornerSize other)) {
            return false;
        }

        // Primitive == is used, so a NaN size never equals another NaN size.
        return size == other.size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{size});
    }
}
