/*
 * Base for drawing a progress indicator: subclasses draw bounds, segments and a label onto a
 * Canvas and report their intrinsic size, using the spec passed at construction; tickConfig is
 * public and non-final, so it can be assigned later.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// 进度指示器的绘制基类
public abstract class IndicatorRenderer {

    public final IndicatorSpec context;
    public IndicatorDrawable tickConfig;

    public IndicatorRenderer(IndicatorSpec context) {
        this.context = context;
    }

    public abstract void drawBounds(Canvas canvas, Rect clearRect, float boundsWidth);

    public abstract void drawLabel(Canvas canvas, Paint paint);

    public abstract void drawSegment(Canvas canvas, Paint paint, float boundsWidth, float s, int segmentLength);

    public abstract int getHeight();

    public abstract int getWidth();
}
