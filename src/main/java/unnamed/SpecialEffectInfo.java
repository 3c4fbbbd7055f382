package unnamed;

/**
 * A fragment view's running special effect; complete marks it finished.
 */
public final class SpecialEffectInfo {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
