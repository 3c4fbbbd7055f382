/*
 * Draws a pointed notch of two straight segments meeting at a right angle, sized from a radius
 * given at construction. addPathSegment computes the geometry around the center argument and
 * writes three points into the supplied PathBuilder.
 */
package unnamed;

public final class ArcShape2 extends SetStatusCallback {
    public final float innerRadius;

    public ArcShape2(float radius) {
        super(0);
        // Subtracting 0.001 keeps every computed point just inside the requested radius.
        this.innerRadius = radius - 0.001f;
    }

    @Override
    public final void addPathSegment(float left, float center, float width, PathBuilder path) {
        double innerRadiusDouble = innerRadius;
        // Worked example for innerRadius 10: widthHalf and the vertical offset both come to about
        // 7.071 (r divided by the square root of 2) and verticalDepth to about -4.142, so the path
        // runs from (center - 7.071, 2.929) up to (center, -4.142) and back down to (center +
        // 7.071, 2.929), with 45 degree slopes on each side.
        float widthHalf = (float) ((Math.sqrt(2) * innerRadiusDouble) / 2);
        float innerCutoutCircleVerticalOffset = (float) Math.sqrt((Math.pow(innerRadiusDouble, 2) - Math.pow(widthHalf, 2)));
        float verticalDepth = (float) -(Math.sqrt(2) * innerRadiusDouble - innerRadiusDouble);
        path.reset(center - widthHalf, verticalDepth + innerCutoutCircleVerticalOffset, 270.0f, 0.0f);
        path.lineTo(center, verticalDepth);
        path.lineTo(center + widthHalf, verticalDepth + innerCutoutCircleVerticalOffset);

    }
}
