/*
 * Keeps one view's constraint snapshot in four sub-state objects (layout, motion, transform,
 * properties) and copies it to and from layout parameter objects. loadFrom reads the layout part
 * out of a LayoutParamsHolder, and applyTo writes it back and then calls validate. loadFromParams
 * also captures transform and property values from a TransformStateView. clone builds a fresh
 * instance with defaults and copies each sub-state across. The id and reference travel with a
 * clone, but name and the constraints map do not.
 */
package unnamed;

import java.util.HashMap;

/**
 * Holds the layout, motion, transform and property state saved for one constrained view id.
 */
public final class ConstraintState {
    /**
     * Written by loadFrom and loadFromParams and carried over by clone.
     */
    public int id;
    public String name;
    /**
     * clone assigns this same object to the copy, so the original and the clone share one
     * reference rather than each holding its own.
     */
    public ConstraintReference reference;
    public final TransformState transform;
    public final MotionState motion;
    public final LayoutState layout;
    public final PropertyState propertySet;

    /**
     * Raw, untyped map that no method here reads or fills; clone leaves the copy with its own new,
     * empty map.
     */
    public HashMap constraints = new HashMap();

    /**
     * Defaults are written field by field because many are not Java's zero defaults: biases 0.5,
     * scales and size percents 1.0, pivots and progress NaN, connection ids -1, and gone margins
     * Integer.MIN_VALUE. A NaN default never equals anything, itself included, so any test for
     * "still unset" on those fields must use Float.isNaN rather than ==.
     */
    public ConstraintState() {
        TransformState transformState = new TransformState();
        transformState.apply = false;
        transformState.visibility = 0;
        transformState.visibilityMode = 0;
        transformState.alpha = 1.0F;
        transformState.progress = Float.NaN;
        transform = transformState;
        MotionState motionState = new MotionState();
        motionState.apply = false;
        motionState.animateRelativeTo = -1;
        motionState.animateCircleAngleTo = 0;
        motionState.transitionEasing = null;
        motionState.pathMotionArc = -1;
        motionState.drawPath = 0;
        motionState.motionStagger = Float.NaN;
        motionState.pathRotate = Float.NaN;
        motionState.quantizeMotionPhase = Float.NaN;
        motionState.quantizeMotionSteps = -1;
        motionState.quantizeInterpolatorString = null;
        // quantizeInterpolatorType starts at -3, unlike the -1 used by the other integer defaults
        // in this block.
        motionState.quantizeInterpolatorType = -3;
        motionState.quantizeInterpolatorId = -1;
        motion = motionState;
        LayoutState layoutState = new LayoutState();
        layoutState.isGuideline = false;
        layoutState.apply = false;
        layoutState.guideBegin = -1;
        layoutState.guideEnd = -1;
        layoutState.guidePercent = -1.0F;
        // guidelineUseRtl and barrierAllowsGoneWidgets are the only layout booleans that start
        // true; every other boolean here starts false.
        layoutState.guidelineUseRtl = true;
        layoutState.leftToLeft = -1;
        layoutState.leftToRight = -1;
        layoutState.rightToLeft = -1;
        layoutState.rightToRight = -1;
        layoutState.topToTop = -1;
        layoutState.topToBottom = -1;
        layoutState.bottomToTop = -1;
        layoutState.bottomToBottom = -1;
        layoutState.baselineToBaseline = -1;
        layoutState.baselineToTop = -1;
        layoutState.baselineToBottom = -1;
        layoutState.startToEnd = -1;
        layoutState.startToStart = -1;
        layoutState.endToStart = -1;
        layoutState.endToEnd = -1;
        layoutState.horizontalBias = 0.5F;
        layoutState.verticalBias = 0.5F;
        layoutState.dimensionRatio = null;
        layoutState.circleConstraint = -1;
        layoutState.circleRadius = 0;
        layoutState.circleAngle = 0.0F;
        layoutState.editorAbsoluteX = -1;
        layoutState.editorAbsoluteY = -1;
        layoutState.orientation = -1;
        layoutState.leftMargin = 0;
        layoutState.rightMargin = 0;
        layoutState.topMargin = 0;
        layoutState.bottomMargin = 0;
        layoutState.endMargin = 0;
        layoutState.startMargin = 0;
        layoutState.baselineMargin = 0;
        // All seven gone margins start at Integer.MIN_VALUE, a value that a real margin such as 0
        // or 16 will not collide with.
        layoutState.goneLeftMargin = Integer.MIN_VALUE;
        layoutState.goneTopMargin = Integer.MIN_VALUE;
        layoutState.goneRightMargin = Integer.MIN_VALUE;
        layoutState.goneBottomMargin = Integer.MIN_VALUE;
        layoutState.goneEndMargin = Integer.MIN_VALUE;
        layoutState.goneStartMargin = Integer.MIN_VALUE;
        layoutState.goneBaselineMargin = Integer.MIN_VALUE;
        layoutState.verticalWeight = -1.0F;
        layoutState.horizontalWeight = -1.0F;
        layoutState.horizontalChainStyle = 0;
        layoutState.verticalChainStyle = 0;
        layoutState.widthDefault = 0;
        layoutState.heightDefault = 0;
        layoutState.widthMax = 0;
        layoutState.heightMax = 0;
        layoutState.widthMin = 0;
        layoutState.heightMin = 0;
        layoutState.widthPercent = 1.0F;
        layoutState.heightPercent = 1.0F;
        layoutState.barrierDirection = -1;
        layoutState.barrierMargin = 0;
        layoutState.helperType = -1;
        layoutState.constrainedWidth = false;
        layoutState.constrainedHeight = false;
        layoutState.barrierAllowsGoneWidgets = true;
        layoutState.wrapBehavior = 0;
        layout = layoutState;
        // Scales start at 1.0 and rotations and translations at 0, so an untouched property state
        // leaves a view's transform unchanged.
        PropertyState propertyState = new PropertyState();
        propertyState.apply = false;
        propertyState.rotation = 0.0F;
        propertyState.rotationX = 0.0F;
        propertyState.rotationY = 0.0F;
        propertyState.scaleX = 1.0F;
        propertyState.scaleY = 1.0F;
        propertyState.transformPivotX = Float.NaN;
        propertyState.transformPivotY = Float.NaN;
        propertyState.transformPivotTarget = -1;
        propertyState.translationX = 0.0F;
        propertyState.translationY = 0.0F;
        propertyState.translationZ = 0.0F;
        propertyState.applyElevation = false;
        propertyState.elevation = 0.0F;
        propertySet = propertyState;
    }

    /**
     * Apply the saved constraintState to a LayoutParamsHolder object
     */
    public final void applyTo(LayoutParamsHolder layoutParams) {
        // Copies only the layout sub-state; motion, transform and property state are never written
        // to the params. Of the gone margins, only start, end, top and bottom are written back,
        // and baselineMargin is not written, although loadFrom reads all of them.
        LayoutState layoutState = this.layout;
        layoutParams.leftToLeft = layoutState.leftToLeft;
        layoutParams.leftToRight = layoutState.leftToRight;
        layoutParams.rightToLeft = layoutState.rightToLeft;
        layoutParams.rightToRight = layoutState.rightToRight;
        layoutParams.topToTop = layoutState.topToTop;
        layoutParams.topToBottom = layoutState.topToBottom;
        layoutParams.bottomToTop = layoutState.bottomToTop;
        layoutParams.bottomToBottom = layoutState.bottomToBottom;
        layoutParams.baselineToBaseline = layoutState.baselineToBaseline;
        layoutParams.baselineToTop = layoutState.baselineToTop;
        layoutParams.baselineToBottom = layoutState.baselineToBottom;
        layoutParams.startToEnd = layoutState.startToEnd;
        layoutParams.startToStart = layoutState.startToStart;
        layoutParams.endToStart = layoutState.endToStart;
        layoutParams.endToEnd = layoutState.endToEnd;
        layoutParams.leftMargin = layoutState.leftMargin;
        layoutParams.rightMargin = layoutState.rightMargin;
        layoutParams.topMargin = layoutState.topMargin;
        layoutParams.bottomMargin = layoutState.bottomMargin;
        layoutParams.goneStartMargin = layoutState.goneStartMargin;
        layoutParams.goneEndMargin = layoutState.goneEndMargin;
        layoutParams.goneTopMargin = layoutState.goneTopMargin;
        layoutParams.goneBottomMargin = layoutState.goneBottomMargin;
        layoutParams.horizontalBias = layoutState.horizontalBias;
        layoutParams.verticalBias = layoutState.verticalBias;
        layoutParams.circleConstraint = layoutState.circleConstraint;
        layoutParams.circleRadius = layoutState.circleRadius;
        layoutParams.circleAngle = layoutState.circleAngle;
        layoutParams.dimensionRatio = layoutState.dimensionRatio;
        layoutParams.editorAbsoluteX = layoutState.editorAbsoluteX;
        layoutParams.editorAbsoluteY = layoutState.editorAbsoluteY;
        layoutParams.verticalWeight = layoutState.verticalWeight;
        layoutParams.horizontalWeight = layoutState.horizontalWeight;
        layoutParams.verticalChainStyle = layoutState.verticalChainStyle;
        layoutParams.horizontalChainStyle = layoutState.horizontalChainStyle;
        layoutParams.constrainedWidth = layoutState.constrainedWidth;
        layoutParams.constrainedHeight = layoutState.constrainedHeight;
        // The saved names differ from the params names here: widthDefault becomes
        // matchConstraintDefaultWidth, widthMax becomes matchConstraintMaxWidth, and so on down to
        // heightPercent; loadFrom makes the reverse mapping.
        layoutParams.matchConstraintDefaultWidth = layoutState.widthDefault;
        layoutParams.matchConstraintDefaultHeight = layoutState.heightDefault;
        layoutParams.matchConstraintMaxWidth = layoutState.widthMax;
        layoutParams.matchConstraintMaxHeight = layoutState.heightMax;
        layoutParams.matchConstraintMinWidth = layoutState.widthMin;
        layoutParams.matchConstraintMinHeight = layoutState.heightMin;
        layoutParams.matchConstraintPercentWidth = layoutState.widthPercent;
        layoutParams.matchConstraintPercentHeight = layoutState.heightPercent;
        layoutParams.orientation = layoutState.orientation;
        layoutParams.guidePercent = layoutState.guidePercent;
        layoutParams.guideBegin = layoutState.guideBegin;
        layoutParams.guideEnd = layoutState.guideEnd;
        layoutParams.width = layoutState.width;
        layoutParams.height = layoutState.height;
        String str = layoutState.constraintTag;
        // A null saved tag leaves whatever tag the params already hold, so applying a state with
        // no tag never clears an existing one.
        if (str != null) {
            layoutParams.constraintTag = str;
        }
        layoutParams.wrapBehaviorInParent = layoutState.wrapBehavior;
        // Start and end margins go through the setters instead of direct fields, mirroring
        // loadFrom, which reads them through getMarginStart and getMarginEnd.
        layoutParams.setMarginStart(layoutState.startMargin);
        layoutParams.setMarginEnd(layoutState.endMargin);
        // validate runs last, after every field above is in place, so it works on the complete set
        // of values instead of a partly copied one.
        layoutParams.validate();
    }

    @Override
    public final ConstraintState clone() {
        // Starting from new ConstraintState gives the copy its own fresh sub-state objects, so the
        // copyFrom calls and field writes below change only the clone, never this instance.
        ConstraintState constraintState = new ConstraintState();
        constraintState.layout.copyFrom(this.layout);
        constraintState.motion.copyFrom(this.motion);
        TransformState transformState = this.transform;
        // The transform state is copied by hand, five fields in all: apply, visibility, alpha,
        // progress and visibilityMode.
        TransformState transformCopy = constraintState.transform;
        transformCopy.apply = transformState.apply;
        transformCopy.visibility = transformState.visibility;
        transformCopy.alpha = transformState.alpha;
        transformCopy.progress = transformState.progress;
        transformCopy.visibilityMode = transformState.visibilityMode;
        constraintState.propertySet.copyFrom(this.propertySet);
        constraintState.id = this.id;
        // Only the reference is copied, not the object, so both instances point at the same
        // ConstraintReference; name is not copied at all.
        constraintState.reference = this.reference;
        return constraintState;
    }

    /**
     * Populates the ConstraintState from the incoming {@link LayoutParamsHolder} object.
     */
    public final void loadFrom(int id, LayoutParamsHolder layoutParams) {
        // Only the layout sub-state is overwritten; motion, transform and property states keep
        // their current values. Call loadFromParams instead when those should be filled too.
        this.id = id;
        LayoutState layoutState = this.layout;
        layoutState.leftToLeft = layoutParams.leftToLeft;
        layoutState.leftToRight = layoutParams.leftToRight;
        layoutState.rightToLeft = layoutParams.rightToLeft;
        layoutState.rightToRight = layoutParams.rightToRight;
        layoutState.topToTop = layoutParams.topToTop;
        layoutState.topToBottom = layoutParams.topToBottom;
        layoutState.bottomToTop = layoutParams.bottomToTop;
        layoutState.bottomToBottom = layoutParams.bottomToBottom;
        layoutState.baselineToBaseline = layoutParams.baselineToBaseline;
        layoutState.baselineToTop = layoutParams.baselineToTop;
        layoutState.baselineToBottom = layoutParams.baselineToBottom;
        layoutState.startToEnd = layoutParams.startToEnd;
        layoutState.startToStart = layoutParams.startToStart;
        layoutState.endToStart = layoutParams.endToStart;
        layoutState.endToEnd = layoutParams.endToEnd;
        layoutState.horizontalBias = layoutParams.horizontalBias;
        layoutState.verticalBias = layoutParams.verticalBias;
        layoutState.dimensionRatio = layoutParams.dimensionRatio;
        layoutState.circleConstraint = layoutParams.circleConstraint;
        layoutState.circleRadius = layoutParams.circleRadius;
        layoutState.circleAngle = layoutParams.circleAngle;
        layoutState.editorAbsoluteX = layoutParams.editorAbsoluteX;
        layoutState.editorAbsoluteY = layoutParams.editorAbsoluteY;
        layoutState.orientation = layoutParams.orientation;
        layoutState.guidePercent = layoutParams.guidePercent;
        layoutState.guideBegin = layoutParams.guideBegin;
        layoutState.guideEnd = layoutParams.guideEnd;
        layoutState.width = layoutParams.width;
        layoutState.height = layoutParams.height;
        layoutState.leftMargin = layoutParams.leftMargin;
        layoutState.rightMargin = layoutParams.rightMargin;
        layoutState.topMargin = layoutParams.topMargin;
        layoutState.bottomMargin = layoutParams.bottomMargin;
        layoutState.baselineMargin = layoutParams.baselineMargin;
        layoutState.verticalWeight = layoutParams.verticalWeight;
        layoutState.horizontalWeight = layoutParams.horizontalWeight;
        layoutState.verticalChainStyle = layoutParams.verticalChainStyle;
        layoutState.horizontalChainStyle = layoutParams.horizontalChainStyle;
        layoutState.constrainedWidth = layoutParams.constrainedWidth;
        layoutState.constrainedHeight = layoutParams.constrainedHeight;
        layoutState.widthDefault = layoutParams.matchConstraintDefaultWidth;
        layoutState.heightDefault = layoutParams.matchConstraintDefaultHeight;
        layoutState.widthMax = layoutParams.matchConstraintMaxWidth;
        layoutState.heightMax = layoutParams.matchConstraintMaxHeight;
        layoutState.widthMin = layoutParams.matchConstraintMinWidth;
        layoutState.heightMin = layoutParams.matchConstraintMinHeight;
        layoutState.widthPercent = layoutParams.matchConstraintPercentWidth;
        layoutState.heightPercent = layoutParams.matchConstraintPercentHeight;
        // The tag is copied even when it is null, unlike applyTo, which skips a null tag.
        layoutState.constraintTag = layoutParams.constraintTag;
        layoutState.goneTopMargin = layoutParams.goneTopMargin;
        layoutState.goneBottomMargin = layoutParams.goneBottomMargin;
        layoutState.goneLeftMargin = layoutParams.goneLeftMargin;
        layoutState.goneRightMargin = layoutParams.goneRightMargin;
        layoutState.goneStartMargin = layoutParams.goneStartMargin;
        layoutState.goneEndMargin = layoutParams.goneEndMargin;
        layoutState.goneBaselineMargin = layoutParams.goneBaselineMargin;
        layoutState.wrapBehavior = layoutParams.wrapBehaviorInParent;
        // End and start margins come from the getters rather than from raw fields, so they pick up
        // whatever those methods resolve.
        layoutState.endMargin = layoutParams.getMarginEnd();
        layoutState.startMargin = layoutParams.getMarginStart();
    }

    /**
     * Calls loadFrom first for the layout fields, then copies extra values from the view params.
     * The pairings go by the code, not by the names: alpha takes scale, rotation takes offsetY,
     * rotationX takes rotation, rotationY takes skewX, translationZ takes lastOffset, elevation
     * takes offsetX and applyElevation takes flipped. Neither apply flag is set, so both keep
     * their previous values.
     */
    public final void loadFromParams(int id, TransformStateView params) {
        loadFrom(id, params);
        this.transform.alpha = params.scale;
        float offsetY = params.offsetY;
        PropertyState propertyState = this.propertySet;
        propertyState.rotation = offsetY;
        propertyState.rotationX = params.rotation;
        propertyState.rotationY = params.skewX;
        propertyState.scaleX = params.scaleX;
        propertyState.scaleY = params.scaleY;
        propertyState.transformPivotX = params.pivotX;
        propertyState.transformPivotY = params.pivotY;
        propertyState.translationX = params.startX;
        propertyState.translationY = params.startY;
        propertyState.translationZ = params.lastOffset;
        propertyState.elevation = params.offsetX;
        propertyState.applyElevation = params.flipped;
    }
}
