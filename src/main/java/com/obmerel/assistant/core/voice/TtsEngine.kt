package com.obmerel.assistant.core.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import com.obmerel.assistant.core.smart.SmartModeManager
import com.obmerel.assistant.util.Logger

/**
 * Speaks text through the device's TextToSpeech, with the pitch and speed from TtsSettings.
 */
class TtsEngine(
    private val context: Context,
    private val onInit: (Boolean) -> Unit
) {

    private val settings = TtsSettings(context)
    private var tts: TextToSpeech? = TextToSpeech(context) { status ->
        onInit(status == TextToSpeech.SUCCESS)
    }

    /**
     * A priority text flushes whatever is being said; any other text queues behind it. Nothing is
     * spoken when TTS is turned off in TtsSettings or when smart mode forbids voice (silent ringer).
     */
    fun speak(text: String, priority: Boolean) {
        if (!settings.isEnabled) {
            Logger.d("TtsEngine", "TTS disabled, not speaking: $text")
            return
        }
        if (!SmartModeManager.canUseVoice(context)) {
            Logger.d("TtsEngine", "Smart mode: text only, not speaking: $text")
            return
        }
        // Read on every call, so a changed setting applies to the next text.
        tts?.setPitch(settings.pitch)
        tts?.setSpeechRate(settings.speed)
        val queueMode = if (priority) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
        tts?.speak(text, queueMode, null, "obmerel_tts")
    }

    fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        tts = null
    }
}
