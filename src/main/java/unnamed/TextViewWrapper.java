package unnamed;

import android.widget.TextView;

/**
 * The text view a kind-25 ObjectWrapper serves.
 */
public final class TextViewWrapper {
    public final TextView textView;

    public TextViewWrapper(TextView textView) {
        this.textView = textView;
    }
}
