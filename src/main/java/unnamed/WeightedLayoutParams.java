/*
 * Margin layout params extended with gravity, weight, fixed and index. Every constructor leaves
 * these at Java defaults (0, 0.0, false, 0), and only size and margins come from the superclass
 * constructors.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {

    public int gravity;
    public float weight;
    public boolean fixed;
    public int index;

    public WeightedLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Inflation from XML fills in only the standard size and margin attributes, so the added
     * fields must be set in code.
     */
    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
