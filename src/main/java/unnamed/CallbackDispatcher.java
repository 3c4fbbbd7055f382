/*
 * Fans out scroll, page-selected and state-changed events in one of two modes fixed by the
 * constructor. Mode 0 holds a list of DispatchCallback objects and forwards each event to every
 * entry in list order. Mode 1 wraps a single ToggleListener: it unchecks that listener on
 * page-selected and state-changed events and ignores scroll events. Because mode and callbacks are
 * final, the runtime type of callbacks always matches the mode chosen at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher extends DispatchCallback {
    public final int mode;
    public final Object callbacks;

    public CallbackDispatcher() {
        this.mode = 0;
        // The list mode starts empty with an initial capacity of 3.
        this.callbacks = new ArrayList(3);
    }

    @Override
    public void dispatchScrolled(int topInset, float bottomInset, int bottomInsetPixels) {
        int i = this.mode;
        int i2 = 0;
        Object obj = this.callbacks;
        switch (i) {
            case 0:
                try {
                    ArrayList arrayList = (ArrayList) obj;
                    // The size is read once before the loop, so callbacks added during dispatch
                    // are not reached in this pass.
                    int size = arrayList.size();
                    while (i2 < size) {
                        Object obj2 = arrayList.get(i2);
                        i2++;
                        ((DispatchCallback) obj2).dispatchScrolled(topInset, bottomInset, bottomInsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            // In toggle mode, scroll events are dropped.
            default:
                return;
        }
    }

    @Override
    public final void dispatchPageSelected(int topInset) {
        int i = this.mode;
        int i2 = 0;
        Object obj = this.callbacks;
        switch (i) {
            case 0:
                try {
                    ArrayList arrayList = (ArrayList) obj;
                    int size = arrayList.size();
                    while (i2 < size) {
                        Object obj2 = arrayList.get(i2);
                        i2++;
                        ((DispatchCallback) obj2).dispatchPageSelected(topInset);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                ((ToggleListener) obj).setChecked(false);
                return;
        }
    }

    @Override
    public final void dispatchStateChanged(int bottomInset) {
        int i = this.mode;
        int i2 = 0;
        Object obj = this.callbacks;
        switch (i) {
            case 0:
                try {
                    ArrayList arrayList = (ArrayList) obj;
                    int size = arrayList.size();
                    while (i2 < size) {
                        Object obj2 = arrayList.get(i2);
                        i2++;
                        ((DispatchCallback) obj2).dispatchStateChanged(bottomInset);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            // Any state change, whatever the new value, unchecks the wrapped listener in the same
            // way as a page selection.
            default:
                ((ToggleListener) obj).setChecked(false);
                return;
        }
    }

    public CallbackDispatcher(ToggleListener toggleListener) {
        this.mode = 1;
        this.callbacks = toggleListener;
    }
}
