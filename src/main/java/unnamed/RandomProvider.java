/*
 * Returns the Random held by randomHolder; getRandom throws a NullPointerException if the holder
 * yields null.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends AbstractRandomProvider {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override // unnamed.AbstractRandomProvider
    public final Random getRandom() {
        Random random = (Random) this.randomHolder.get();
        // Calling getClass on a null reference throws, so a missing Random fails here rather than
        // at the caller.
        random.getClass();
        return random;
    }
}
