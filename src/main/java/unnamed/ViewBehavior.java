package unnamed;

/**
 * A child view's behavior inside a coordinator layout, made from its layout_behavior attribute.
 */
public abstract class ViewBehavior {
    // Called once the layout params holding this behavior have all their attributes set.
    public void onAttachedToLayoutParams(AnchorLayoutParams params) {
    }
}
