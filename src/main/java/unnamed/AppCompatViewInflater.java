/*
 * Creates views for layout inflation: fixed factory methods build the AppCompat versions of common
 * widgets, and createView loads any other view class by name through reflection. The constructor
 * it finds for a class is kept in a shared static cache, so each class is looked up and resolved
 * only once.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

public class AppCompatViewInflater {
    /**
     * The shape of the public constructor createView looks for: (Context, AttributeSet), the one
     * view classes use when built from XML.
     */
    public static final Class[] constructorSignature = {Context.class, AttributeSet.class};

    public static final int[] onClickAttrs = {
        android.R.attr.onClick
    };

    public static final int[] accessibilityHeadingAttrs = {
        android.R.attr.accessibilityHeading
    };

    public static final int[] accessibilityPaneTitleAttrs = {
        android.R.attr.accessibilityPaneTitle
    };

    public static final int[] screenReaderFocusableAttrs = {
        android.R.attr.screenReaderFocusable
    };

    /**
     * Package prefixes for framework view classes, written with the trailing dot so that a bare
     * class name can be appended directly.
     */
    public static final String[] sClassPrefixList = {
        "android.widget.",
        "android.view.",
        "android.webkit."
    };

    /**
     * Shared by every instance and keyed by the bare name passed to createView, without its
     * prefix, so a name resolved once is reused whatever prefix later calls pass.
     */
    public static final androidx.collection.SimpleArrayMap constructorCache = new androidx.collection.SimpleArrayMap();

    public final Object[] constructorArgs = new Object[2];

    public AppCompatViewInflater() {}

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(
        Context context,
        AttributeSet attrs) {
        return new AppCompatAutoCompleteTextView(context, attrs);
    }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

    public AppCompatCheckBox createCheckBox(Context context,
                                            AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatRadioButton createRadioButton(Context context,
                                                  AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    public AppCompatTextView createTextView(Context context,
                                            AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    /**
     * Returns a cached constructor at once if the name was seen before; otherwise it builds the
     * full class name, resolves it, caches the constructor and then invokes it.
     */
    public final View createView(Context context, String name, String prefix) {
        Constructor constructor = (Constructor) constructorCache.getOrDefault(name, null);
        constructorArgs[0] = context;
        try {
            if (constructor != null) {
                constructor.setAccessible(true);
                return (View) constructor.newInstance(constructorArgs);
            }
            // For example, prefix "android.widget." and name "TextView" give
            // "android.widget.TextView"; a null prefix means the name is used as it stands.
            String kind = (prefix != null) ? (prefix + name) : name;
            // Passing false loads the class without running its static initializers, and
            // asSubclass throws if the class is not a View; that exception is caught below like
            // any other.
            Class clazz = Class.forName(kind, false, context.getClassLoader()).asSubclass(View.class);
            constructor = clazz.getConstructor(constructorSignature);
            constructorCache.put(name, constructor);
            constructor.setAccessible(true);
            return (View) constructor.newInstance(constructorArgs);
        } catch (Exception ignored) {
        }
        // Reached only when something in the try block threw, such as an unknown class, a missing
        // constructor or a failed newInstance, so callers must handle null.
        return null;
    }

}
