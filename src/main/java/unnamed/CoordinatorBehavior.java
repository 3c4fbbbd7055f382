package unnamed;

public final class CoordinatorBehavior extends ArrayUtils {

    public CoordinatorBehavior() {
        // Always passes 0 to the ArrayUtils constructor and takes no settings.
        super(0);
    }
}
