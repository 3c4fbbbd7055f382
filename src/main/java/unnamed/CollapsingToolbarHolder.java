package unnamed;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds one collapsing toolbar layout, set at construction, so other code can pass it around.
 */
public final class CollapsingToolbarHolder {
    public final CollapsingToolbarLayout toolbarLayout;

    public CollapsingToolbarHolder(CollapsingToolbarLayout toolbarLayout) {
        this.toolbarLayout = toolbarLayout;
    }
}
