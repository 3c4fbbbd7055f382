/*
 * Adds a straight line to (x, y), given in the operation's own space. The path is moved back by
 * the inverse matrix, extended, then transformed forward again.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineSegment extends com.google.android.material.shape.ShapePath.PathOperation {
    public float x;
    public float y;

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(matrix);
    }
}
