/*
 * Margin layout params that also carry a CoordinatorLayout behavior, an insets rectangle and two
 * flags, with each constructor forwarding to a platform MarginLayoutParams constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BehaviorLayoutParams extends ViewGroup.MarginLayoutParams {
	public CoordinatorLayout.Behavior behavior;
    public final Rect insetsRect = new Rect();
    public boolean behaviorResolved = true;
    public boolean didBlockInteraction = false;

	public BehaviorLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public BehaviorLayoutParams(int width, int height) {
		super(width, height);
	}

	public BehaviorLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	public BehaviorLayoutParams(ViewGroup.LayoutParams p) {
		super(p);
	}

	/**
	 * The cast selects the margin-copying super constructor, so margins and size are copied, while
	 * behavior, insetsRect and both flags start at their defaults rather than being taken from p.
	 */
	public BehaviorLayoutParams(BehaviorLayoutParams p) {
		super((ViewGroup.MarginLayoutParams) p);
	}
}
