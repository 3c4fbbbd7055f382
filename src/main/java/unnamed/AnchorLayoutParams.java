/*
 * Layout parameters for a child of a CoordinatorLayout-style parent. The attribute-set constructor
 * reads keyline, anchor, gravity, inset-edge and behavior attributes from the
 * CoordinatorLayout_Layout styleable. When a behavior class name is given, it builds that behavior
 * by reflection and then hands it these params through onAttachedToLayoutParams. The other
 * constructors pass their argument to the superclass and create a fresh bounds rectangle, so
 * anchor, gravity and behavior keep their declared defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.R;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class AnchorLayoutParams extends ViewGroup.MarginLayoutParams {
    // Behavior constructors by class name, cached per thread.
    public static final ThreadLocal behaviorConstructors = new ThreadLocal();
    public final Rect bounds;
    public ViewBehavior behavior;
    public boolean didBlockInteraction;
    public boolean didChangeInset;
    public View anchorView;
    public View dodgeView;
    public int offsetX;
    public int offsetY;
    public boolean hasBehavior = false;
    public int keyline = 0;
    public int gravity = 0;
    /**
     * Both -1 defaults mean "not set" and match the fallback values used when the attributes are
     * absent.
     */
    public int anchorGravity = -1;
    public int anchorId = -1;
    public int insetEdge = 0;
    public int dodgeInsetEdges = 0;
    public boolean dodgeEnabled;

    /**
     * Picks a flag by index: 0 returns didBlockInteraction, 1 returns didChangeInset, and any
     * other value returns false.
     */
    public final boolean didInsetEdge(int i) {
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return this.didChangeInset;
        }
        return this.didBlockInteraction;
    }

    public AnchorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new Rect();
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CoordinatorLayout_Layout);
        this.keyline = array.getInteger(R.styleable.CoordinatorLayout_Layout_layout_keyline, 0);
        this.anchorId = array.getResourceId(R.styleable.CoordinatorLayout_Layout_layout_anchor, -1);
        this.gravity = array.getInteger(R.styleable.CoordinatorLayout_Layout_android_layout_gravity, 0);
        this.anchorGravity = array.getInteger(R.styleable.CoordinatorLayout_Layout_layout_anchorGravity, -1);
        this.insetEdge = array.getInt(R.styleable.CoordinatorLayout_Layout_layout_insetEdge, 0);
        this.dodgeInsetEdges = array.getInt(R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges, 0);
        // This records only that the attribute is present; if its string is empty, behavior stays
        // null while hasBehavior is still true.
        this.hasBehavior = array.hasValue(R.styleable.CoordinatorLayout_Layout_layout_behavior);
        if (this.hasBehavior) {
            // Resolve the behavior class name against the app or widget package and
            // instantiate it reflectively, caching constructors per thread
            String name = array.getString(R.styleable.CoordinatorLayout_Layout_layout_behavior);
            ViewBehavior loaded;
            if (TextUtils.isEmpty(name)) {
                loaded = null;
            } else {
                // With app package "pkg", ".MyBehavior" becomes "pkg.MyBehavior"; a bare
                // "MyBehavior" gets the CoordinatorLayout package prefixed; a name with an inner
                // dot is used unchanged.
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    String packageName = CoordinatorLayout.class.getPackage().getName();
                    if (!TextUtils.isEmpty(packageName)) {
                        name = packageName + "." + name;
                    }
                }
                try {
                    ThreadLocal constructors = behaviorConstructors;
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(name);
                    if (constructor == null) {
                        // The class is loaded without running its static initializer. It must have
                        // a (Context, AttributeSet) constructor, which is then called with
                        // (context, attributeSet).
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(Context.class, AttributeSet.class);

                        constructor.setAccessible(true);
                        // The constructor is cached only after the lookup succeeds, so a failed
                        // lookup is retried on the next inflation of that name.
                        map.put(name, constructor);
                    }
                    loaded = (ViewBehavior) constructor.newInstance(context, attributeSet);
                } catch (Exception e) {
                    throw new RuntimeException("Could not inflate Behavior subclass ".concat(name), e);
                }
            }
            this.behavior = loaded;
        }
        // The typed array is recycled only after every attribute is read and must not be touched
        // afterwards.
        array.recycle();
        ViewBehavior behavior = this.behavior;
        // The behavior is attached after all fields are filled in, so it sees the final attribute
        // values.
        if (behavior != null) {
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public AnchorLayoutParams(AnchorLayoutParams source) {
        super(source);
        this.bounds = new Rect();
    }

    public AnchorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.bounds = new Rect();
    }

    public AnchorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.bounds = new Rect();
    }

    public AnchorLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
        this.bounds = new Rect();
    }
}
