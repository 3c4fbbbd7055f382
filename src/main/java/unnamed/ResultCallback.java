/*
 * Callback that is handed a BaseQueue when a result is ready.
 */
package unnamed;

public interface ResultCallback {
    void onResult(BaseQueue baseQueue);
}
