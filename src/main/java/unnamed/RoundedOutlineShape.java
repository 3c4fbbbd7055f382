/*
 * Decides whether a view's clip shape can be drawn as a platform round-rect outline and falls back
 * to compat clipping when it cannot. Each invalidation recomputes the corner offset and the
 * round-rect flag from the inherited shape model and mask bounds. It may widen the mask bounds in
 * place, then toggles clip-to-outline and invalidates the view to match. The outline provider
 * installed at construction is given this object.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

public final class RoundedOutlineShape extends OutlineClipDelegate {

    public boolean isRectShape = false;
    public float cornerOffset = 0.0f;

    public RoundedOutlineShape(FrameLayout backgroundView) {
        super();
        setupOutline(backgroundView);
    }

    private void setupOutline(View backgroundView) {
        backgroundView.setOutlineProvider(new ShapeOutlineProvider(1, this));
    }

    @Override
    public final void invalidateClipping(FrameLayout backgroundView) {
        CornerShapeModel model = shapeModel;
        // By default the offset is the top-right corner size, or 0 when there is no model or no
        // mask.
        cornerOffset = (model != null && maskBounds != null)
                ? model.topRightCornerSize.sizeFor(maskBounds)
                : 0.0f;

        boolean isEmptyShape = maskBounds.isEmpty();
        boolean isRect;

        // A mask that is already a round rect needs no adjustment; otherwise the branches below
        // try to make it one.
        if (isEmptyShape || shapeModel == null || !shapeModel.isRoundRect(maskBounds)) {
            if (!maskBounds.isEmpty()) {
                CornerShapeModel shape = shapeModel;
                // This is only attempted when offsetZeroCornerEdges is on and all four corners are
                // rounded; every other case ends with compat clipping.
                if (shape != null && offsetZeroCornerEdges && !shape.isRoundRect(maskBounds)) {
                    shape = shapeModel;
                    if (shape.topLeftCorner instanceof RoundedCorner
                            && shape.topRightCorner instanceof RoundedCorner
                            && shape.bottomLeftCorner instanceof RoundedCorner
                            && shape.bottomRightCorner instanceof RoundedCorner) {
                        float topLeftSize = shape.topLeftCornerSize.sizeFor(maskBounds);
                        float topRightSize = shapeModel.topRightCornerSize.sizeFor(maskBounds);
                        float bottomLeftSize = shapeModel.bottomLeftCornerSize.sizeFor(maskBounds);
                        float bottomRightSize = shapeModel.bottomRightCornerSize.sizeFor(maskBounds);

                        // Extend the bounds past the side whose two corners are square,
                        // so the rest can be drawn as a round rect outline
                        if (topLeftSize == 0.0f && bottomLeftSize == 0.0f && topRightSize == bottomRightSize) {
                            // Example: bounds (0,0,100,50) with both left corners 0 and both right
                            // corners 8 become (-8,0,100,50) with offset 8, pushing the left
                            // rounded corners past the visible edge.
                            maskBounds.set(maskBounds.left - topRightSize, maskBounds.top, maskBounds.right, maskBounds.bottom);
                            cornerOffset = topRightSize;
                            isRect = true;
                        } else if (topLeftSize == 0.0f && topRightSize == 0.0f && bottomLeftSize == bottomRightSize) {
                            maskBounds.set(maskBounds.left, maskBounds.top - bottomLeftSize, maskBounds.right, maskBounds.bottom);
                            cornerOffset = bottomLeftSize;
                            isRect = true;
                        } else if (topRightSize == 0.0f && bottomRightSize == 0.0f && topLeftSize == bottomLeftSize) {
                            maskBounds.set(maskBounds.left, maskBounds.top, maskBounds.right + topLeftSize, maskBounds.bottom);
                            cornerOffset = topLeftSize;
                            isRect = true;
                        } else if (bottomLeftSize == 0.0f && bottomRightSize == 0.0f && topLeftSize == topRightSize) {
                            maskBounds.set(maskBounds.left, maskBounds.top, maskBounds.right, maskBounds.bottom + topLeftSize);
                            cornerOffset = topLeftSize;
                            isRect = true;
                        } else {
                            isRect = false;
                        }
                    } else {
                        isRect = false;
                    }
                } else {
                    isRect = false;
                }
            } else {
                isRect = false;
            }
        } else {
            isRect = true;
        }

        isRectShape = isRect;
        // The view clips to its outline only in the round-rect case; compat clipping needs a full
        // redraw instead of an outline refresh.
        backgroundView.setClipToOutline(!usesCompatClipping());

        if (usesCompatClipping()) {
            backgroundView.invalidate();
        } else {
            backgroundView.invalidateOutline();
        }
    }

    @Override
    public final boolean usesCompatClipping() {
        // Compat clipping is used whenever the shape is not a round rect, or when the inherited
        // flag forces it.
        return !isRectShape || forceCompatClipping;
    }
}
