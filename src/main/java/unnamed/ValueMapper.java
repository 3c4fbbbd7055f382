/*
 * Folds from an initial value with an operation, and wraps keys into context elements.
 */
package unnamed;

public interface ValueMapper {
    Object map(Object initial, FoldOperation operation);

    ContextElement wrap(ContextKey key);
}
