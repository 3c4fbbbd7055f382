/*
 * Keeps the tracker's started flag in step with the lifecycle: ON_START sets it, ON_STOP clears
 * it, and every other event leaves it unchanged.
 */
package unnamed;

public final class LifecycleStateObserver implements LifecycleEventListener {

    public final StartTracker owner;

    public LifecycleStateObserver(StartTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleHost source, LifecycleEvent event) {
        StartTracker owner = this.owner;
        owner.getClass();
        if (event == LifecycleEvent.ON_START) {
            owner.started = true;
        } else if (event == LifecycleEvent.ON_STOP) {
            owner.started = false;
        }
    }
}
