/*
 * Exposes a chip to accessibility services as two virtual views, id 0 for the chip body and id 1
 * for its close icon. Hit testing maps points inside the close-icon area to 1 and all other points
 * to 0. Id 1 is listed only when the close icon is shown and has a click listener. Clicking id 1
 * plays the click sound, runs that listener and reports the click. Node info for id 1 carries a
 * description, bounds and a click action, while any other id gets an empty description and empty
 * bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.tormedor.rider.R;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends ChipVirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final int getVirtualViewAt(float f, float f2) {
        Rect rect = Chip.EMPTY_BOUNDS;
        Chip chip = this.chip;
        // Returns 1 only when the chip has a close icon and the point lies inside the rectangle
        // from Chip.a. Any other point gives 0, and so does every point on a chip without a close
        // icon.
        return (!chip.hasCloseIcon() || !Chip.a(chip).contains(f, f2)) ? 0 : 1;
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        // Id 0 is added unconditionally, so the chip body stays reachable even with no close icon.
        arrayList.add(0);
        Rect rect = Chip.EMPTY_BOUNDS;
        Chip chip = this.chip;
        if (chip.hasCloseIcon()) {
            ChipBackground chipBackground = chip.chipDrawable;
            if (chipBackground != null && chipBackground.closeIconVisible && chip.onCloseIconClickListener != null) {
                arrayList.add(1);
            }
        }
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final boolean performActionForVirtualView(int i, int i2, Bundle bundle) {
        // 16 is the accessibility click action. Any other action returns false for both ids, and
        // so does any id other than 0 or 1.
        if (i2 == 16) {
            Chip chip = this.chip;
            if (i == 0) {
                return chip.performClick();
            }
            if (i == 1) {
                chip.playSoundEffect(0);
                View.OnClickListener onClickListener = chip.onCloseIconClickListener;
                // The result reports whether a close listener existed, so a click on an icon
                // without one returns false even though the sound has played.
                boolean z = onClickListener != null;
                if (z) {
                    onClickListener.onClick(chip);
                }
                if (chip.touchHelperEnabled) {
                    // Event type 1 is a view-clicked event, sent for the close icon's virtual
                    // view.
                    chip.touchHelper.sendEventForVirtualView(1, 1);
                }
                return z;
            }
        }
        return false;
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final void onInitializeNodeInfo(AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.mInfo;
        Chip chip = this.chip;
        ChipBackground chipBackground = chip.chipDrawable;
        accessibilityNodeInfo.setCheckable(chipBackground != null && chipBackground.checkable);
        accessibilityNodeInfo.setClickable(chip.isClickable());
        accessibilityNodeInfoCompat.setClassName(chip.getAccessibilityClassName());
        accessibilityNodeInfoCompat.setText(chip.getText());
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.mInfo;
        // Every id except the close icon gets an empty description and Chip.EMPTY_BOUNDS.
        if (i != 1) {
            accessibilityNodeInfoCompat.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.EMPTY_BOUNDS);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfoCompat.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            // Without a custom description, the resource string is formatted with the chip text,
            // or with an empty string when there is no text. The result is trimmed so that no
            // leading or trailing whitespace remains.
            int i2 = R.string.mtrl_chip_close_icon_content_description;
            boolean isEmpty = TextUtils.isEmpty(text);
            CharSequence str = "";
            if (!isEmpty) {
                str = text;
            }
            accessibilityNodeInfoCompat.setContentDescription(context.getString(i2, str).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.b(chip));
        accessibilityNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_CLICK);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }

    @Override // unnamed.ChipVirtualViewHelper
    public final void setVirtualViewChecked(int i, boolean z) {
        if (i == 1) {
            Chip chip = this.chip;
            // Only id 1 holds state here. The flag is stored on the chip, and refreshDrawableState
            // makes the chip redraw to match it.
            chip.closeIconFocused = z;
            chip.refreshDrawableState();
        }
    }
}
