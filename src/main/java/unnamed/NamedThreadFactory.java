package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Kind 0 names its threads for the active-resource cleanup.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "glide-active-resources");
    }
}
