/*
 * Fixed function objects whose behaviour depends on kind. apply casts item to ContextElement and
 * then: kind 1 returns acc; kind 2 returns null for a null acc and calls
 * ThrowHelper.throwClassCast otherwise; every other kind casts acc to ValueHolder and returns it.
 * invoke returns the item only when it is a ChildNode.
 */
package unnamed;

public final class TransformOp extends BaseFunction implements Function2, FoldOperation {

    /**
     * Kind 0 takes the default branch of apply, not case 1.
     */
    public static final TransformOp IDENTITY = new TransformOp(1, 0);

    public static final TransformOp NULL_CHECK = new TransformOp(2, 1);

    public static final TransformOp CAST = new TransformOp(2, 2);

    public static final TransformOp CAST_ALT = new TransformOp(2, 3);

    public final int kind;

    public TransformOp(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public Object apply(Object acc, Object item) {
        switch (kind) {
            case 1: {
                ContextElement element = (ContextElement)item;
                return acc;
            }
            case 2:
                if (acc == null) {
                    ContextElement element = (ContextElement)item;
                } else {
                    // A non-null acc goes to throwClassCast; null is returned only if that call
                    // comes back normally.
                    ThrowHelper.throwClassCast();
                }
                return null;
            default: {
                ValueHolder holder = (ValueHolder)acc;
                ContextElement element = (ContextElement)item;
                return holder;
            }
        }
    }

    @Override
    public Object invoke(Object item) {
        ContextElement element = (ContextElement)item;
        // The cast runs first, so a non-ContextElement throws, while null passes the cast and
        // yields null.
        return (element instanceof ChildNode) ? (ChildNode) element : null;
    }
}
