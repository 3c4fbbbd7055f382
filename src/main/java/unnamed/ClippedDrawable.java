/*
 * Wraps a drawable and, when its shape state holds a non-empty rectangle, draws the wrapped
 * content with that rectangle cut out. setRectBounds changes the rectangle and redraws only on a
 * real change. mutate replaces the shape state with a new one built from the current state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClippedDrawable extends DrawableWrapper {
    public static final int defaultFlags = 0;
    public RectShapeState shapeState;

    public ClippedDrawable(DrawableState drawableState) {
        super(drawableState);
    }

    @Override
    public final void drawWithClip(Canvas canvas) {
        RectShapeState rectShapeState = this.shapeState;
        // With an empty rectangle, the content is drawn unclipped and save/restore is skipped.
        if (rectShapeState.bounds.isEmpty()) {
            super.drawWithClip(canvas);
            return;
        }
        // save and restore confine the clip to this one draw call.
        canvas.save();
        if (Build.VERSION.SDK_INT >= 26) {
            ClipUtils.clipCanvas(canvas, rectShapeState.bounds);
        } else {
            // DIFFERENCE excludes the rectangle, so content appears everywhere except inside it;
            // API 26 and above go through ClipUtils instead.
            canvas.clipRect(rectShapeState.bounds, Region.Op.DIFFERENCE);
        }
        super.drawWithClip(canvas);
        canvas.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable mutate() {
        this.shapeState = new RectShapeState(this.shapeState);
        return this;
    }

    public final void setRectBounds(float f, float f2, float f3, float f4) {
        RectF rectF = this.shapeState.bounds;
        // The floats are compared exactly, and only an actual change triggers invalidateSelf.
        if (f != rectF.left || f2 != rectF.top || f3 != rectF.right || f4 != rectF.bottom) {
            rectF.set(f, f2, f3, f4);
            invalidateSelf();
        }
    }
}
