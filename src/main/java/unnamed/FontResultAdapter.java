package unnamed;

import android.graphics.Typeface;

public final class FontResultAdapter extends FontApplier {
    public final FontState fontState;
    public final BaseQueue target;

    public FontResultAdapter(FontState fontState, BaseQueue target) {
        this.fontState = fontState;
        this.target = target;
    }

    @Override
    public final void onFontRequestFailed(int i) {
        FontState state = this.fontState;
        // The font is marked resolved on failure too, so resolved means settled, not successful.
        state.fontResolved = true;
        this.target.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        FontState state = this.fontState;
        int i = state.textStyle;
        // The stored textStyle is reapplied to the retrieved family before the result is cached
        // and forwarded.
        state.font = Typeface.create(typeface, i);
        state.fontResolved = true;
        this.target.onFontRetrieved(state.font, false);
    }
}
