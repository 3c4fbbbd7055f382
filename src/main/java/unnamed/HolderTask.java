package unnamed;

import java.lang.ref.ReferenceQueue;

/**
 * Kind 1: drains the reference queue of an active-resource MultiRoleHolder, cleaning up each
 * reference as it is dequeued, until the thread is interrupted.
 */
public final class HolderTask implements Runnable {
    public final int kind;
    public final MultiRoleHolder holder;

    public HolderTask(int kind, MultiRoleHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            while (true) {
                holder.cleanupActiveReference((ResourceWeakReference) ((ReferenceQueue) holder.secondary).remove());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
