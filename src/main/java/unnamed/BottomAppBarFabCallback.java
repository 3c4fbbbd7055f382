/*
 * Moves the floating action button sideways to the offset the bottom app bar reports for the
 * stored index, then calls the button's k with a new FabAnimationListener and true.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 将 FAB 平移到 BottomAppBar 计算出的水平位置。
 */
public final class BottomAppBarFabCallback extends FabCallbackBase {
    public final BottomAppBar bottomAppBar;
    public final int translationIndex;

    public BottomAppBarFabCallback(BottomAppBar bottomAppBar, int translationIndex) {
        this.bottomAppBar = bottomAppBar;
        this.translationIndex = translationIndex;
    }

    @Override
    public final void alignFab(FloatingActionButton fab) {
        fab.setTranslationX(bottomAppBar.C(translationIndex));
        fab.k(new FabAnimationListener(), true);
    }
}
