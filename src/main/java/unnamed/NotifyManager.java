/*
 * Order-event announcements, spoken through ToastManager.
 */
package unnamed;

public final class NotifyManager {
    private static final NotifyManager INSTANCE = new NotifyManager();

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public final void show(String text) {
        ToastManager.getInstance().show(text);
    }

    public final void notifyMessage(String text) {
        ToastManager.getInstance().show(text);
    }
}
