/*
 * Receives the outcome of a load: either a result or the failing exception.
 */
package unnamed;

public interface DataLoadCallback {
    void onDataReady(Object result);
    void onLoadFailed(Exception e);
}
