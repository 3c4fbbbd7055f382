/*
 * End-icon action that acts only when kind is 0: it clears the delegate's stored long-click
 * listener, removes the listener from the end icon view and passes null to
 * PathEffect.setIconClickable. Any other kind leaves everything unchanged.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class DetachListenersAction extends EndIconAction {
    public final int kind;

    public DetachListenersAction(EndIconDelegate endIconDelegate, int i) {
        super(endIconDelegate);
        this.kind = i;
    }

    @Override // unnamed.EndIconAction
    public final void clearListeners() {
        switch (this.kind) {
            case 0:
                EndIconDelegate endIconDelegate = this.delegate;
                endIconDelegate.endIconOnLongClickListener = null;
                CheckableImageButton checkableImageButton = endIconDelegate.endIconView;
                checkableImageButton.setOnLongClickListener(null);
                PathEffect.setIconClickable(checkableImageButton, null);
                return;
            default:
                return;
        }
    }
}
