package unnamed;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoHelper {
    public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence) {
        // Offset 0 states that the given text starts at the beginning of the editor's text.
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
