/*
 * Keeps a chip group's checkable registry in step with its direct children. Each chip added to the
 * group gets an id if it lacks one, is registered and gets the internal checked listener. Each
 * removed chip is unhooked and dropped from the registry and the checked ids. Every event is then
 * passed to the optional outer listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Registers chips added to or removed from the group with its checkable group,
 * then passes the event on to the outer listener.
 */
public final class ChipGroupChildListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Optional listener that gets every add and remove event after the group's own bookkeeping;
     * may be null.
     */
    public ViewGroup.OnHierarchyChangeListener listener;

    public final ChipGroup chipGroup;

    public ChipGroupChildListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (parent == this.chipGroup && child instanceof Chip) {
            // The registry is keyed by view id, so a chip with no id (-1) first gets a generated
            // one.
            if (child.getId() == -1) {
                child.setId(ViewIdGenerator.generate());
            }

            ToastHelper toastHelper = this.chipGroup.checkableGroup;
            Chip chip = (Chip)child;
            ((HashMap)toastHelper.checkables).put(chip.getId(), chip);
            // A chip that is already checked when added is checked in the group before the
            // internal listener is attached.
            if (chip.isChecked()) {
                toastHelper.check(chip);
            }

            chip.setInternalOnCheckedChangeListener(new CheckedStateListener(12, toastHelper));
        }

        if (this.listener != null) {
            this.listener.onChildViewAdded(parent, child);
        }

    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == this.chipGroup) {
            if (child instanceof Chip) {
                ToastHelper toastHelper = this.chipGroup.checkableGroup;
                Chip chip = (Chip)child;
                toastHelper.getClass();
                chip.setInternalOnCheckedChangeListener(null);
                ((HashMap)toastHelper.checkables).remove(Integer.valueOf(chip.getId()));
                ((HashSet)toastHelper.checkedIds).remove(chip.getId());
            }

        }

        if (this.listener != null) {
            this.listener.onChildViewRemoved(parent, child);
        }

    }
}
