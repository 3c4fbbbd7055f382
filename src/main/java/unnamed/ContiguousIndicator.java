/*
 * Indicator settings for a contiguous style, with the attribute parsing done by the parent
 * constructor and a validate check that applies only to animation type 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public final class ContiguousIndicator extends IndicatorSpec {
    public int animationType;
    public boolean contiguous;
    public int indicatorSize;

    @Override
    public final void validate() {
        // Every animation type other than 0 skips both checks. For type 0 a cornerRadius above 0
        // is reported first, and the color count is checked only when corners are square, so a
        // single call reports at most one problem: cornerRadius 4 with two colors reports only the
        // corners.
        if (this.animationType == 0) {
            int i = this.cornerRadius;
            if (i > 0) {
                ThrowHelper.throwIllegalArgument(
                        "Rounded corners are not supported in contiguous indeterminate animation.");
                return;
            } else if (this.indicatorColors.length < 3) {
                ThrowHelper.throwIllegalArgument(
                        "Contiguous indeterminate animation must be used with 3 or more indicator colors.");
                return;
            } else {
                return;
            }
        }
        return;
    }

    public ContiguousIndicator(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
