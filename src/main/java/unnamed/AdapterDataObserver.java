/*
 * Forwards data-change callbacks to one of two targets, picked by the integer kind. Kind 0 treats
 * the target as a SuggestionAdapter and any other kind as a ListPopupWindow. Each callback casts
 * on kind alone, so a kind and target that do not match throw a ClassCastException on the first
 * notice.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

public final class AdapterDataObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    public AdapterDataObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0: {
                SuggestionAdapter adapter = (SuggestionAdapter) this.target;
                // The flag is set before notifying, so anything that reacts to the notice already
                // sees data marked valid.
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.target;
                // d runs only while z reports it is showing, so a change notice that arrives while
                // the popup is hidden does nothing.
                if (listPopupWindow.z.isShowing()) {
                    listPopupWindow.d();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0: {
                SuggestionAdapter adapter = (SuggestionAdapter) this.target;
                // The flag is cleared before the invalidation is broadcast, matching the order
                // used in onChanged.
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            }
            default: {
                ((ListPopupWindow) this.target).dismiss();
                return;
            }
        }
    }
}
