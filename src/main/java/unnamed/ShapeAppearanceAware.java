package unnamed;

/**
 * Lets a caller replace the shape model used by the implementer.
 */
public interface ShapeAppearanceAware {
    void setShapeAppearanceModel(ShapeModel model);
}
