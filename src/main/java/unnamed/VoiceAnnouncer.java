/*
 * Order-detail announcements, spoken through ToastManager.
 */
package unnamed;

public final class VoiceAnnouncer {
    private static final VoiceAnnouncer INSTANCE = new VoiceAnnouncer();

    public static VoiceAnnouncer getInstance() {
        return INSTANCE;
    }

    public final void speak(String text) {
        ToastManager.getInstance().show(text);
    }
}
