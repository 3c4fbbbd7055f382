/*
 * 骑手端语音播报 (log tag RiderVoiceHelper): MainActivity fills context, vibrator and tts;
 * show(text) vibrates and speaks the text once the engine is ready.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;

public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public Context context;
    public Vibrator vibrator;
    public TextToSpeech tts;
    public boolean initialized;
    public boolean available;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public final void show(String text) {
        if (vibrator != null) vibrator.vibrate(500L);
        if (tts != null && initialized && available) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
        } else {
            Log.w("RiderVoiceHelper", "TTS不可用，未播报: " + text);
        }
    }
}
