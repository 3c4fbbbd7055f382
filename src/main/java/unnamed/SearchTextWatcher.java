/*
 * One TextWatcher serves three widgets chosen by mode. Mode 0 is the appcompat SearchView, mode 1
 * is the Material SearchView, and any other value is a TextInputLayout. onTextChanged handles the
 * two search views and afterTextChanged handles only the TextInputLayout, so each mode reacts in
 * exactly one callback. beforeTextChanged does nothing for any mode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * target is cast according to mode, so pairing a mode with the wrong widget type throws
     * ClassCastException on the first text change.
     */
    public final int mode;
    public final ViewGroup target;

    public SearchTextWatcher(ViewGroup viewGroup, int i) {
        this.mode = i;
        this.target = viewGroup;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default:
                // Calls u with the negated z0 and false, then passes the text to n and v only when
                // k and s are set.
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.u(!textInputLayout.z0, false);
                if (textInputLayout.k) {
                    textInputLayout.n(editable);
                }
                if (textInputLayout.s) {
                    textInputLayout.v(editable);
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                SearchView searchView = (SearchView) this.target;
                // Reads the text from p instead of using charSequence, stores it in V, and bases
                // the visibility updates on whether it is empty.
                Editable editableText = searchView.p.getText();
                searchView.V = editableText;
                boolean isEmpty = TextUtils.isEmpty(editableText);
                searchView.v(!isEmpty);
                // With U true, N false and empty text, u is hidden (8 is GONE) and w is shown (0
                // is VISIBLE). With any text, w is hidden and u is left as it was.
                boolean showAlternate = searchView.U && !searchView.N && isEmpty;
                if (showAlternate) {
                    searchView.u.setVisibility(8);
                }
                searchView.w.setVisibility(showAlternate ? 0 : 8);
                searchView.r();
                searchView.u();
                charSequence.toString();
                return;
            case 1:
                ((com.google.android.material.search.SearchView) this.target).k.setVisibility(charSequence.length() > 0 ? 0 : 8);
                return;
            default:
                return;
        }
    }

    private void beforeSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private void beforeMaterialSearchTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private void beforeInputTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private void onInputTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private void afterSearchTextChanged(Editable editable) {
    }

    private void afterMaterialSearchTextChanged(Editable editable) {
    }
}
