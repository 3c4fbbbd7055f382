/*
 * Callback base with hooks for start and progress updates.
 */
package unnamed;

public abstract class Listener {
    public abstract void onProgress(int progress);

    public abstract void onStart();
}
