package unnamed;

import android.widget.EditText;

/**
 * The edit text a kind-24 ObjectWrapper serves, with the kind of watcher it stands for.
 */
public final class EditTextWrapper {
    public final EditText editText;
    public final int kind;

    public EditTextWrapper(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }
}
