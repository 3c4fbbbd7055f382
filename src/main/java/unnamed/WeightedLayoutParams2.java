/*
 * FrameLayout layout params with added index and weight fields. Each constructor only delegates to
 * the matching FrameLayout.LayoutParams constructor, so index and weight start at 0 and must be
 * set by the caller.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class WeightedLayoutParams2 extends FrameLayout.LayoutParams {
    public int index;
    public float weight;

    /**
     * i and i2 are the width and height, either in pixels or the MATCH_PARENT/WRAP_CONTENT
     * constants.
     */
    public WeightedLayoutParams2(int i, int i2) {
        super(i, i2);
    }

    public WeightedLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeightedLayoutParams2(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
