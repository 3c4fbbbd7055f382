/*
 * Final concrete holder that passes its item view straight to ViewHolderBase.
 */
package unnamed;

import android.view.View;

public final class ViewHolder extends ViewHolderBase {
    public ViewHolder(View view) {
        super(view);
    }
}
