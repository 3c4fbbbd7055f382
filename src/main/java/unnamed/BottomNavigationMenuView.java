/*
 * Lays out the item views of a bottom navigation bar in one horizontal row. onMeasure gives each
 * visible child a width, storing it in tempChildWidths by child index, and then measures each
 * child at exactly that width. onLayout places the children side by side in order, mirrored for
 * right-to-left layouts. The four width limits are read from resources once, in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.tormedor.rider.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class BottomNavigationMenuView extends BottomNavigationViewBase {
    public final int itemMaxWidth;
    public final int itemMinWidth;
    public final int activeItemMaxWidth;
    public final int activeItemMinWidth;
    /**
     * Scratch list of per-child widths that onMeasure clears and refills on every pass; its index
     * matches the child index, and GONE children get 0.
     */
    public final ArrayList tempChildWidths;
    public boolean itemHorizontalTranslationEnabled;

    public BottomNavigationMenuView(Context context) {
        super(context);
        this.tempChildWidths = new ArrayList();
        // -2 is WRAP_CONTENT for both sides and gravity 17 is Gravity.CENTER, so the bar sizes to
        // its items and sits centred in a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        this.setLayoutParams(params);
        Resources resources = this.getResources();
        this.itemMaxWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        this.itemMinWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        this.activeItemMaxWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        this.activeItemMinWidth = resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final NavigationItemViewBase createNavigationItemView(Context context) {
        return new BottomNavigationItemView(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children get the full height and their measured width, placed one after another; `used`
        // is the running x offset.
        int count = this.getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // Visibility 8 is GONE: such children are not laid out and take no space.
            if (child.getVisibility() != 8) {
                WeakHashMap tags = ViewTagStore.tagMap;
                // Direction 1 is right-to-left: each child is placed from the right edge inward.
                // For example, with width 300 and a first child 100 wide, that child spans 200 to
                // 300.
                if (ViewLayoutHelper.getLayoutDirection(this) == 1) {
                    int col = width - used;
                    child.layout(col - child.getMeasuredWidth(), 0, col, height);
                } else {
                    child.layout(used, 0, used + child.getMeasuredWidth(), height);
                }
                used += child.getMeasuredWidth();
            }
        }

    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        MenuModel menu = this.getMenu();
        int size = View.MeasureSpec.getSize(widthSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = this.getChildCount();
        ArrayList widths = this.tempChildWidths;
        widths.clear();
        int measuredHeight = View.MeasureSpec.getSize(heightSpec);
        // 1073741824 is MeasureSpec.EXACTLY, so every item is forced to the bar's full available
        // height.
        int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824);
        boolean shifting = BottomNavigationViewBase.isShifting(this.getLabelVisibilityMode(), visibleCount);

        // In shifting mode the selected item is widened, and the other visible items share
        // whatever width is left.
        if (shifting && this.itemHorizontalTranslationEnabled) {
            View activeChild = this.getChildAt(this.getSelectedItemPosition());
            int activeWidth = this.activeItemMinWidth;
            if (activeChild.getVisibility() != 8) {
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST: the active item may take up to
                // activeItemMaxWidth, and at least activeItemMinWidth is kept.
                activeChild.measure(View.MeasureSpec.makeMeasureSpec(this.activeItemMaxWidth, Integer.MIN_VALUE), exactHeightSpec);
                activeWidth = Math.max(activeWidth, activeChild.getMeasuredWidth());
            }

            int inactiveCount = visibleCount - (activeChild.getVisibility() != 8 ? 1 : 0);
            // The active width is capped both by its maximum and by the space left after every
            // inactive item gets itemMinWidth. For example, with size 400, three inactive items,
            // an item min width of 56 and an active width of 120 below its max, min(400 - 168,
            // 120) = 120.
            int activeItemWidth = Math.min(size - this.itemMinWidth * inactiveCount, Math.min(activeWidth, this.activeItemMaxWidth));
            int inactiveSpace = size - activeItemWidth;
            // Continuing the example, inactiveSpace is 280 and 280 / 3 = 93 (if under
            // itemMaxWidth); the divisor falls back to 1 so zero inactive items cannot divide by
            // zero.
            int inactiveItemWidth = Math.min(inactiveSpace / (inactiveCount != 0 ? inactiveCount : 1), this.itemMaxWidth);
            // The pixels lost to integer division, 280 - 279 = 1 in the example, are added one
            // each to the first visible children in order, the active one included.
            int remainder = inactiveSpace - inactiveCount * inactiveItemWidth;

            for (int i = 0; i < childCount; i++) {
                int w;
                if (this.getChildAt(i).getVisibility() != 8) {
                    if (i == this.getSelectedItemPosition()) {
                        w = activeItemWidth;
                    } else {
                        w = inactiveItemWidth;
                    }
                    // spread the leftover pixels over the first items
                    if (remainder > 0) {
                        w++;
                        remainder--;
                    }
                } else {
                    w = 0;
                }
                widths.add(Integer.valueOf(w));
            }
        } else {
            // Without shifting, every visible item gets an equal share capped at
            // activeItemMaxWidth. For example, 400 across 3 items gives 133, and the remaining 1
            // pixel goes to the first visible child.
            int itemWidth = Math.min(size / (visibleCount != 0 ? visibleCount : 1), this.activeItemMaxWidth);
            int remainder = size - visibleCount * itemWidth;
            for (int i = 0; i < childCount; i++) {
                int w;
                if (this.getChildAt(i).getVisibility() != 8) {
                    if (remainder > 0) {
                        w = itemWidth + 1;
                        remainder--;
                    } else {
                        w = itemWidth;
                    }
                } else {
                    w = 0;
                }
                widths.add(Integer.valueOf(w));
            }
        }

        int totalWidth = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                // Each visible child is measured at exactly its stored width; the width is then
                // written back to its layout params so later layout requests see it.
                child.measure(View.MeasureSpec.makeMeasureSpec((Integer) widths.get(i), 1073741824), exactHeightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }

        // The bar reports the sum of its children's widths, which can be narrower than the width
        // it was offered when the caps apply.
        this.setMeasuredDimension(totalWidth, measuredHeight);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }
}
