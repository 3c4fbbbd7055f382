package unnamed;

/** Callback invoked on resume */
public interface Resumable extends ez {
    /**
     * Adds onResume to whatever ez requires, and implementers must supply both.
     */
    void onResume();
}
