/*
 * Drawable constant state that adds a bounds rectangle to a shape appearance. newDrawable creates
 * a ClippedDrawable tied to this state and invalidates it so that it redraws with these bounds.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectShapeState extends DrawableState {

    public final RectF bounds;

    public RectShapeState(ShapeAppearance shapeAppearance, RectF bounds) {
        super(shapeAppearance);
        this.bounds = bounds;
    }

    /**
     * The copy shares the same RectF instance, so changing one state's bounds changes the other's.
     */
    public RectShapeState(RectShapeState copy) {
        super(copy);
        this.bounds = copy.bounds;
    }

    @Override
    public final Drawable newDrawable() {
        ClippedDrawable drawable = new ClippedDrawable(this);
        drawable.shapeState = this;
        drawable.invalidateSelf();
        return drawable;
    }
}
