package unnamed;

import android.graphics.Typeface;

public final class TypefaceApplier {
    public final int kind;
    public final TextTypefaceHelper target;

    public TypefaceApplier(TextTypefaceHelper target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 sets the primary typeface and any other kind sets the secondary one. The view
     * refreshes only when the setter reports a change.
     */
    public final void applyTypeface(Typeface typeface) {
        TextTypefaceHelper popup = this.target;
        switch (this.kind) {
            case 0:
                if (popup.setPrimaryTypeface(typeface)) {
                    popup.refresh(false);
                    return;
                }
                return;
            default:
                if (popup.setSecondaryTypeface(typeface)) {
                    popup.refresh(false);
                    return;
                }
                return;
        }
    }
}
