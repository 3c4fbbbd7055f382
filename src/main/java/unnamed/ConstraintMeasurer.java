/*
 * Measures the Android view behind a ConstraintWidget and reports size, baseline and whether the
 * solver must run again through a MeasureRequest. measureWidget turns each axis's
 * DimensionBehaviour into a MeasureSpec from the widthSpace, heightSpace and padding fields, which
 * must be set before measuring. It then does one of three things: reuses the widget's cached size,
 * measures the view and adjusts the result, or skips measuring. The adjustment clamps to min/max,
 * applies a dimension ratio and remeasures if either changed the size. The specs it uses are
 * stored on the widget so that isSpecMatch can decide on a later pass whether a new measure is
 * needed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Optimizer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.constraintlayout.widget.VirtualLayout;

public final class ConstraintMeasurer {

    /**
     * Parent measure spec for the vertical axis; together with widthSpace it is the input to
     * getChildMeasureSpec.
     */
    public int heightSpace;

    public int paddingBottom;

    public int paddingLeft;

    public int paddingRight;

    public int paddingTop;

    public final ConstraintLayout layout;

    public final ConstraintLayout parentLayout;

    public int widthSpace;

    public ConstraintMeasurer(ConstraintLayout layout, ConstraintLayout parentLayout) {
        this.layout = layout;
        this.parentLayout = parentLayout;
    }

    /** Whether a view measured with {@code existingSpec} needs no new measure for {@code margin}. */
    public static boolean isSpecMatch(int existingSpec, int margin, int width) {
        // Identical specs always match. Otherwise a new EXACTLY spec matches an old AT_MOST or
        // UNSPECIFIED one when its size equals the current width. For example, old AT_MOST 500 and
        // new EXACTLY 120 give true with width 120 and false with width 118.
        if (existingSpec == margin) {
            return true;
        }
        int widthMode = View.MeasureSpec.getMode(existingSpec);
        View.MeasureSpec.getSize(existingSpec);
        int widgetMode = View.MeasureSpec.getMode(margin);
        int widgetSize = View.MeasureSpec.getSize(margin);
        return widgetMode == 1073741824 && (widthMode == Integer.MIN_VALUE || widthMode == 0) && width == widgetSize;
    }

    public final void measureWidget(ConstraintWidget container, BasicMeasure.Measure request) {
        int widthSpec;
        int heightSpec;
        if (container == null) {
            return;
        }
        ConstraintAnchor leftAnchor = container.mLeft;
        ConstraintAnchor rightAnchor = container.mRight;
        // A GONE widget reports zero size unless measureWhenGone is set; a widget
        // with no parent returns without touching the request.
        if (container.getVisibility() == View.GONE && !container.isInPlaceholder()) {
            request.measuredWidth = 0;
            request.measuredHeight = 0;
            request.measuredBaseline = 0;
            return;
        }
        if (container.getParent() == null) {
            return;
        }

        DimensionBehaviour widthMode = request.horizontalBehavior;
        DimensionBehaviour heightMode = request.verticalBehavior;
        int requestedWidth = request.horizontalDimension;
        int requestedHeight = request.verticalDimension;
        int verticalPadding = this.paddingTop + this.paddingBottom;
        int horizontalPadding = this.paddingLeft + this.paddingRight;
        View view = (View) container.getCompanionWidget();

        // Ordinal 0 forces the requested exact size and 1 wraps content within widthSpace. Ordinal
        // 2 starts as wrap and becomes exact at the widget's current width under strategy 1 or 2
        // when one of the listed conditions holds. Ordinal 3 fills the space minus anchor margins,
        // and any other ordinal leaves spec 0 (UNSPECIFIED, size 0).
        switch (widthMode.ordinal()) {
            default:
                widthSpec = 0;
                break;
            case 0:
                widthSpec = View.MeasureSpec.makeMeasureSpec(requestedWidth, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                widthSpec = ViewGroup.getChildMeasureSpec(this.widthSpace, horizontalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case 2:
                widthSpec = ViewGroup.getChildMeasureSpec(this.widthSpace, horizontalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
                boolean isWidgetInDirectionForMeasure3 = container.mMatchConstraintDefaultWidth == 1;
                int measureStrategy1 = request.measureStrategy;
                if (measureStrategy1 == 1 || measureStrategy1 == 2) {
                    boolean zMatches = view.getMeasuredHeight() == container.getHeight();
                    if (request.measureStrategy == 2 || !isWidgetInDirectionForMeasure3 || (isWidgetInDirectionForMeasure3 && zMatches) || (view instanceof Placeholder) || container.isResolvedHorizontally()) {
                        widthSpec = View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            case 3:
                int horizontalMargin = 0;
                if (rightAnchor != null) {
                    horizontalMargin += rightAnchor.mMargin;
                }
                if (leftAnchor != null) {
                    horizontalMargin += leftAnchor.mMargin;
                }
                widthSpec = ViewGroup.getChildMeasureSpec(this.widthSpace, horizontalPadding + horizontalMargin, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
        }

        // Same mapping for the vertical axis, using heightSpace and the widget's current height
        // for the exact case.
        switch (heightMode.ordinal()) {
            default:
                heightSpec = 0;
                break;
            case 0:
                heightSpec = View.MeasureSpec.makeMeasureSpec(requestedHeight, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                heightSpec = ViewGroup.getChildMeasureSpec(this.heightSpace, verticalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case 2:
                heightSpec = ViewGroup.getChildMeasureSpec(this.heightSpace, verticalPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
                boolean isWidgetInDirectionForMeasure4 = container.mMatchConstraintDefaultHeight == 1;
                int measureStrategy2 = request.measureStrategy;
                if (measureStrategy2 == 1 || measureStrategy2 == 2) {
                    boolean zMatches2 = view.getMeasuredWidth() == container.getWidth();
                    if (request.measureStrategy == 2 || !isWidgetInDirectionForMeasure4 || (isWidgetInDirectionForMeasure4 && zMatches2) || (view instanceof Placeholder) || container.isResolvedVertically()) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(container.getHeight(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            case 3:
                int verticalMargin = 0;
                if (rightAnchor != null) {
                    verticalMargin += container.mTop.mMargin;
                }
                if (leftAnchor != null) {
                    verticalMargin += container.mBottom.mMargin;
                }
                heightSpec = ViewGroup.getChildMeasureSpec(this.heightSpace, verticalPadding + verticalMargin, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
        }

        ConstraintWidgetContainer widgetContainer = (ConstraintWidgetContainer) container.getParent();
        ConstraintLayout constraintLayout = this.layout;
        // Reuse the previous measure when the cached result still fits the new specs.
        if (widgetContainer != null && Optimizer.enabled(constraintLayout.getOptimizationLevel(), 256) && view.getMeasuredWidth() == container.getWidth() && view.getMeasuredWidth() < widgetContainer.getWidth() && view.getMeasuredHeight() == container.getHeight() && view.getMeasuredHeight() < widgetContainer.getHeight() && view.getBaseline() == container.getBaselineDistance() && !container.isMeasureRequested() && isSpecMatch(container.getLastHorizontalMeasureSpec(), widthSpec, container.getWidth()) && isSpecMatch(container.getLastVerticalMeasureSpec(), heightSpec, container.getHeight())) {
            // Reuse needs all of these: flag 256 in the optimization level, the view's measured size equal to
            // the widget's and strictly smaller than the parent's on both axes, an unchanged
            // baseline, no pending measure request, and both stored specs accepted by isSpecMatch.
            request.measuredWidth = container.getWidth();
            request.measuredHeight = container.getHeight();
            request.measuredBaseline = container.getBaselineDistance();
            return;
        }

        DimensionBehaviour widthBehavior = DimensionBehaviour.MATCH_CONSTRAINT;
        boolean isMatchConstraintWidth = widthMode == widthBehavior;
        boolean isMatchConstraintHeight = heightMode == widthBehavior;

        DimensionBehaviour heightDim = DimensionBehaviour.FIXED;
        DimensionBehaviour matchParentDim = DimensionBehaviour.MATCH_PARENT;

        // heightDim holds FIXED, so an axis counts as fixed when it is FIXED or MATCH_PARENT. A
        // ratio axis is one that is MATCH_CONSTRAINT with a dimensionRatio above 0.
        boolean heightIsFixed = heightMode == matchParentDim || heightMode == heightDim;
        boolean widthIsFixed = widthMode == matchParentDim || widthMode == heightDim;
        boolean widthFromRatio = isMatchConstraintWidth && container.mDimensionRatio > 0.0f;
        boolean heightFromRatio = isMatchConstraintHeight && container.mDimensionRatio > 0.0f;
        if (view == null) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int measureStrategy3 = request.measureStrategy;
        int baseline;
        int width;
        int height;
        // The view is measured unless the strategy is neither 1 nor 2 and both axes are
        // MATCH_CONSTRAINT with match default 0. In that case width, height and baseline are all
        // reported as 0.
        if (measureStrategy3 == 1 || measureStrategy3 == 2 || !isMatchConstraintWidth || container.mMatchConstraintDefaultWidth != 0 || !isMatchConstraintHeight || container.mMatchConstraintDefaultHeight != 0) {
            // A VirtualLayout paired with a core VirtualLayout widget measures through its own
            // onMeasure instead of View.measure.
            if (view instanceof VirtualLayout && container instanceof androidx.constraintlayout.core.widgets.VirtualLayout) {
                ((VirtualLayout) view).onMeasure((androidx.constraintlayout.core.widgets.VirtualLayout) container, widthSpec, heightSpec);
            } else {
                view.measure(widthSpec, heightSpec);
            }
            // Recording the specs lets isSpecMatch compare against them on the next pass, and
            // clearing measureRequested marks the widget as measured.
            container.setLastMeasureSpec(widthSpec, heightSpec);
            container.setMeasureRequested(false);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            baseline = view.getBaseline();
            width = measuredWidth;
            height = measuredHeight;
            // Bounds apply only when positive. The minimum is applied before the maximum, so the
            // maximum wins when they conflict: a measured 80 with min 100 and max 90 ends at 90.
            int minWidth = container.getMinWidth();
            if (minWidth > 0) {
                width = Math.max(minWidth, width);
            }
            int maxWidth = container.getMaxWidth();
            if (maxWidth > 0) {
                width = Math.min(maxWidth, width);
            }
            int minHeight = container.getMinHeight();
            if (minHeight > 0) {
                height = Math.max(minHeight, height);
            }
            int maxHeight = container.getMaxHeight();
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }

            if (!Optimizer.enabled(constraintLayout.getOptimizationLevel(), 1)) {
                // Unless flag 1 is set in the optimization level, the ratio axis follows the fixed one, rounded
                // by adding 0.5. Ratio 1.5 with height 40 gives width 60; with width 100 it gives
                // height (int)(66.67+0.5) = 67.
                if (widthFromRatio && heightIsFixed) {
                    width = (int) ((container.mDimensionRatio * height) + 0.5f);
                } else if (heightFromRatio && widthIsFixed) {
                    height = (int) ((width / container.mDimensionRatio) + 0.5f);
                }
            }

            // Only an axis whose value changed gets a new EXACTLY spec; the other keeps its first
            // spec, and the second measure's result replaces the clamped values.
            if (measuredWidth != width || measuredHeight != height) {
                if (measuredWidth != width) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
                }
                if (measuredHeight != height) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
                }
                view.measure(widthSpec, heightSpec);
                container.setLastMeasureSpec(widthSpec, heightSpec);
                container.setMeasureRequested(false);
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                baseline = view.getBaseline();
            }
        } else {
            baseline = 0;
            width = 0;
            height = 0;
        }

        // A baseline of -1 means the view has none; hasBaseline is still forced true when the
        // layout params constrain the baseline to another view's.
        boolean hasBaseline = baseline != -1;
        // The solver must run again when the size differs from the requested dimensions, or when a
        // real baseline differs from the widget's stored baselineDistance.
        boolean needsSolverPass = (width == request.horizontalDimension && height == request.verticalDimension) ? false : true;
        if (hasBaseline || layoutParams.baselineToBaseline != -1) {
            hasBaseline = true;
        } else {
            hasBaseline = false;
        }
        if (hasBaseline && baseline != -1 && container.getBaselineDistance() != baseline) {

            needsSolverPass = true;
        }
        request.measuredWidth = width;
        request.measuredHeight = height;
        request.measuredNeedsSolverPass = needsSolverPass;
        request.measuredHasBaseline = hasBaseline;
        request.measuredBaseline = baseline;
    }
}
