package unnamed;

public final class CoordinatorBehavior extends kotlin.jvm.internal.Lambda {

    public CoordinatorBehavior() {
        // A Kotlin lambda of arity 0 that takes no settings.
        super(0);
    }
}
