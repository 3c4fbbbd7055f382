/*
 * Exposes a context that folds with an operation and looks elements up by key.
 */
package unnamed;

public interface ContextFoldable {
    Object fold(Object initial, FoldOperation operation);

    ContextElement get(ContextKey key);
}
