/*
 * Pairs a context key with a callback, storing the underlying key rather than a nested delegate.
 */
package unnamed;

public final class UnwrappingDelegate implements ContextKey {

    public final ContextKey wrapped;
    public final CastFunction callback;

    public UnwrappingDelegate(ContextKey root, CastFunction classifier) {
        // A null key fails fast here with a NullPointerException.
        root.getClass();
        this.callback = classifier;
        // Always point at the outermost non-delegate key
        wrapped = root instanceof UnwrappingDelegate ? ((UnwrappingDelegate) root).wrapped : root;
    }
}
