package unnamed;

/**
 * A control whose shown state is re-applied on each focus change (material's clear-text end icon).
 */
public interface SyncHandler {
    boolean currentState();

    void updateState(boolean state);
}
