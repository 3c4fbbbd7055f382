package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layout params that carry one child's transform state.
 */
public final class TransformStateView extends BaseLayoutParams {
    public float startX;
    public float startY;
    public float lastOffset;
    public float scale;
    public boolean flipped;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float skewX;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;

    // Instances created in code start from the identity values
    public TransformStateView() {
        scale = 1.0F;
        flipped = false;
        offsetX = 0.0F;
        offsetY = 0.0F;
        rotation = 0.0F;
        skewX = 0.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        pivotX = 0.0F;
        pivotY = 0.0F;
        startX = 0.0F;
        startY = 0.0F;
        lastOffset = 0.0F;
    }

    /**
     * scale, scaleX and scaleY start at 1; other fields are left at Java defaults.
     */
    public TransformStateView(Context c, AttributeSet a) {
        super(c, a);
        scale = 1.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

}
