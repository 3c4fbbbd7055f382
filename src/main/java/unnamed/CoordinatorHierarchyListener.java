/*
 * Forwards child add and remove events from a CoordinatorLayout to the hierarchy listener held in
 * the layout's field q, when one is set. On removal it first calls layout.q(2), so that call
 * completes before the outer listener sees the event.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final CoordinatorLayout layout;

    public CoordinatorHierarchyListener(CoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // The field is read on each event rather than cached, so a listener set on the layout
        // later still receives events.
        ViewGroup.OnHierarchyChangeListener listener = layout.q;
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Let the layout react to the removed child before forwarding the event.
        layout.q(2);
        ViewGroup.OnHierarchyChangeListener listener = layout.q;
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
