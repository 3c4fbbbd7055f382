package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet dialog: its sheet behavior, container and the insets callback registered on it.
 */
public class SheetDialog extends Dialog {
    public BottomSheetBehavior behavior;
    public FrameLayout container;
    public SheetInsetsCallback insetsCallback;

    public SheetDialog(Context context) {
        super(context);
    }
}
