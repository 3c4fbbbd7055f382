/*
 * Click handler that runs one of three SearchView actions, picked by kind. Kind 0 empties the text
 * of j and then calls j(), kind 1 calls l(), and any other value calls g().
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchView searchView;

    public SearchViewClickListener(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SearchView searchView = this.searchView;
                // The text is emptied before j() runs, so j() already sees an empty field.
                searchView.j.setText("");
                searchView.j();
                return;
            }
            case 1: {
                int i = SearchView.D;
                this.searchView.l();
                return;
            }
            default: {
                int i = SearchView.D;
                this.searchView.g();
                return;
            }
        }
    }
}
