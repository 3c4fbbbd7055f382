/*
 * Callback contract that returns a PointF for a given integer index.
 */
package unnamed;

import android.graphics.PointF;

public interface PointProvider {
    PointF pointAt(int idx);
}
