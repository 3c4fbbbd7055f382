package unnamed;

/**
 * A guard that MapUpdateTask task 0 releases once its action has run (the slot of a serial executor).
 */
public interface PrintJobStatus {
    void release();
}
