/*
 * Draws a shadow band along a straight edge from (startX, startY) to the point in points, filled
 * with a three-colour linear gradient across the band's width. computeAngle gives the edge
 * direction. draw builds an axis-aligned rect of the edge's length and moves it into place through
 * the shared shadowMatrix, which is rotated and translated on top of the caller's transform.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class LineGradientDrawer extends ShadowOperation {

    public final PathLineSegment points;
    public final float startX;
    public final float startY;

    public LineGradientDrawer(PathLineSegment points, float startX, float startY) {
        this.points = points;
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * Uses atan of the slope, so the result stays between -90 and 90 degrees. Example: from (0,0)
     * to (10,10) gives atan(1) = 45.
     */
    public final float computeAngle() {
        return (float) Math.toDegrees(Math.atan((points.y - startY) / (points.x - startX)));
    }

    @Override
    public final void draw(Matrix transform, ShadowPaints shadowPaints, int width, Canvas canvas) {
        float length = (float) Math.hypot(points.y - startY, points.x - startX);
        RectF rect = new RectF(0.0f, 0.0f, length, 0.0f);
        Matrix matrix = shadowMatrix;
        matrix.set(transform);
        // The pre-operations apply in reverse order to the rect: it is rotated, then moved to the
        // start point, then mapped by the caller's transform.
        matrix.preTranslate(startX, startY);
        matrix.preRotate(computeAngle());
        // Together with the offset, this makes the rect run from y=-width to y=0, so the band lies
        // on the negative-y side of the edge in local space.
        rect.bottom += (float) width;
        rect.offset(0.0f, (float) (-width));
        // edgeColors is static and shared, so it is refilled from these paints on each draw,
        // before the shader copies the colours.
        ShadowPaints.edgeColors[0] = shadowPaints.colorStart;
        ShadowPaints.edgeColors[1] = shadowPaints.colorMiddle;
        ShadowPaints.edgeColors[2] = shadowPaints.colorEnd;
        Paint paint = shadowPaints.edgePaint;
        float left = rect.left;
        float top = rect.top;
        // The gradient runs vertically from the band's top to its bottom, across the band and not
        // along the edge.
        LinearGradient shader = new LinearGradient(left, top, rect.left, rect.bottom,
                ShadowPaints.edgeColors, ShadowPaints.edgePositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // save and restore keep the concatenated matrix from affecting later drawing on the
        // canvas.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }
}
