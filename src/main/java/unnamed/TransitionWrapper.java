/*
 * Subclass of lk that only forwards its zv0 argument to lk's constructor.
 */
package unnamed;

public final class TransitionWrapper extends lk {
    public TransitionWrapper(zv0 view) {
        super(view);
    }
}
