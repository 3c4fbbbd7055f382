package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityScaleHelper extends ScaleBase {
    @Override
    public final float computeScale(DisplayMetrics displayMetrics) {
        // For example, 160 dpi gives 0.625 and 480 dpi gives about 0.208.
        return 100.0f / ((float) displayMetrics.densityDpi);
    }

    public DensityScaleHelper(Context context) {
        super(context);
    }
}
