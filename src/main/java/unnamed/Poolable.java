package unnamed;

/**
 * A pooled object whose state tells whether it is back in its pool.
 */
public interface Poolable {
    State getVerifier();

    final class State {
        public volatile boolean recycled;
    }
}
