/*
 * An immutable holder that bundles a view with x and y values and a PendingOrderStore, all set
 * once in the constructor.
 */
package unnamed;

import android.view.View;

public final class ViewTransformState {
    public final View view;
    public final float x;
    public final float y;
    public final PendingOrderStore config;

        public ViewTransformState(final View view, final float x, final float y, final PendingOrderStore config) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.config = config;
    }


}
