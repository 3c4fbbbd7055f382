package unnamed;

import android.view.View;

/**
 * The wrap-content size of a floating action button: its measured size.
 */
public final class WrapContentSize {
    public View view;

    public int getWidth() {
        return view.getMeasuredWidth();
    }
}
