package unnamed;

public final class BsaResultNotifier {
    public final BsaSession request;
    public final Object lock;

    public BsaResultNotifier(BsaSession request, Object lock) {
        this.request = request;
        this.lock = lock;
    }

    // Stores the result and wakes the thread waiting on the lock.
    public final void notifyResult(String data) {
        this.request.result = data;
        synchronized (this.lock) {
            try {
                this.lock.notify();
            } catch (Throwable t) {
                LogHelper.logError(this.request.context, "biz", "BSAResultEx", t);
            }
        }
    }
}
