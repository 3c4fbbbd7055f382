/*
 * TTS engine ready: sets Chinese and marks the ToastManager initialized/available.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ToastManager manager;

    public TtsInitListener(ToastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInit(int status) {
        manager.initialized = status == TextToSpeech.SUCCESS;
        if (!manager.initialized) {
            manager.available = false;
            Log.e("RiderVoiceHelper", "TTS初始化失败: " + status);
            return;
        }
        int result = manager.tts.setLanguage(Locale.CHINA);
        manager.available = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        Log.d("RiderVoiceHelper", "TTS初始化完成，中文可用: " + manager.available);
    }
}
