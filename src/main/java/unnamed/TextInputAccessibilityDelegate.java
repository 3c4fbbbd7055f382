/*
 * Builds the accessibility description of a TextInputLayout. After the base delegate fills the
 * node, it combines the edited text, hint, placeholder, error and counter-overflow text into the
 * node's text, hint, error and max-length fields. It sets labeling and traversal order relative to
 * the prefix, start icon and helper views, then lets the end-icon controller add its own info.
 * Accessibility events are passed to that controller as well, after the default population.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

// TextInputLayout 的无障碍代理
public final class TextInputAccessibilityDelegate extends AccessibilityDelegate {
    public final TextInputLayout inputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override // unnamed.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
        // The base delegate runs first so that the setters below override its defaults.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
        TextInputLayout textInputLayout = this.inputLayout;
        EditText editText = textInputLayout.getEditText();
        // Text is null when there is no EditText, and TextUtils treats null as empty.
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean textEmpty = TextUtils.isEmpty(text);
        boolean hintEmpty = TextUtils.isEmpty(hint);
        boolean placeholderSuppressed = textInputLayout.t0;
        boolean errorEmpty = TextUtils.isEmpty(error);
        boolean showError = !errorEmpty;
        // An error is reported when either the error text or the counter-overflow description is
        // non-empty; the real error text wins when both exist.
        if (!TextUtils.isEmpty(counterOverflowDescription)) {
            showError = true;
        }
        String hintText = !hintEmpty ? hint.toString() : "";
        StartCompoundView startLayout = textInputLayout.b;
        View view = startLayout.prefixView;
        // Visibility 0 is View.VISIBLE: a shown prefix is labelled by this node and read before
        // it, otherwise the start icon is read first.
        if (view.getVisibility() == 0) {
            accessibilityNodeInfo.setLabelFor(view);
            accessibilityNodeInfo.setTraversalAfter(view);
        } else {
            accessibilityNodeInfo.setTraversalAfter(startLayout.startIconView);
        }
        // Text priority is the typed text, then the hint (with ", placeholder" appended unless t0
        // is set), then the placeholder alone; for example, empty text with hint "Age" and
        // placeholder "18+" gives "Age, 18+".
        if (!textEmpty) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.setText(hintText);
            if (!placeholderSuppressed && placeholderText != null) {
                info.setText(hintText + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            info.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            // From API 26 the hint has its own field; older versions fold it into the text, so
            // typed "42" with hint "Age" becomes "42, Age", replacing the text set above.
            if (Build.VERSION.SDK_INT >= 26) {
                info.setHintText(hintText);
            } else {
                info.setText(!textEmpty ? text + ", " + hintText : hintText);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // The showing-hint state is true only while the text is empty; older versions set
                // it through the compat helper.
                accessibilityNodeInfo.setShowingHintText(textEmpty);
            } else {
                info.setShowingHintFlag(4, textEmpty);
            }
        }
        // A max length is reported only when the text length equals the counter maximum exactly:
        // with a maximum of 10, ten characters report 10 and nine characters report -1.
        if (text == null || text.length() != counterMaxLength) {
            counterMaxLength = -1;
        }
        accessibilityNodeInfo.setMaxTextLength(counterMaxLength);
        if (showError) {
            accessibilityNodeInfo.setError(errorEmpty ? counterOverflowDescription : error);
        }
        AppCompatTextView appCompatTextView = textInputLayout.j.helperTextView;
        if (appCompatTextView != null) {
            accessibilityNodeInfo.setLabelFor(appCompatTextView);
        }
        textInputLayout.c.getController().onInitializeAccessibilityNodeInfo(info);
    }

    @Override // unnamed.AccessibilityDelegate
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        this.inputLayout.c.getController().onPopulateAccessibilityEvent(event);
    }
}
