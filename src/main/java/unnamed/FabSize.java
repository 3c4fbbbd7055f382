package unnamed;

import android.view.ViewGroup;

/**
 * A floating action button size: width, height, paddings and the layout params to apply.
 */
public interface FabSize {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
