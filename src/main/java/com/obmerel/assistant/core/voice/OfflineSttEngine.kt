/*
 * Runs continuous offline recognition with the Vosk library. start() unpacks the "model" assets
 * into storage and loads the model asynchronously, and only then builds a 16 kHz Recognizer and a
 * SpeechService that streams microphone audio to this object's listener methods. Each non-blank
 * utterance text goes to onResult. Unpack, load, setup, service and timeout failures go to onError
 * as strings.
 */
package com.obmerel.assistant.core.voice

import android.content.Context
import com.obmerel.assistant.util.Logger
import org.json.JSONObject
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.RecognitionListener
import org.vosk.android.SpeechService
import org.vosk.android.StorageService

class OfflineSttEngine(
    private val context: Context,
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit
) : RecognitionListener {

    private var model: Model? = null
    private var recognizer: Recognizer? = null
    private var speechService: SpeechService? = null

    fun start() {
        try {
            StorageService.unpack(
                context,
                "model",            // assets folder name
                "model",            // extracted folder name
                { loadedModel ->
                    model = loadedModel
                    // startListening runs only after model has been assigned, which is why model!!
                    // there does not fail on this path.
                    startListening()
                },
                { exception ->
                    onError("Model load failed: ${exception.message}")
                }
            )
        } catch (e: Exception) {
            onError("Unpack exception: ${e.message}")
        }
    }

    private fun startListening() {
        try {
            // The Recognizer and the SpeechService are given the same sample rate of 16000 Hz.
            recognizer = Recognizer(model!!, 16000.0f)
            speechService = SpeechService(recognizer!!, 16000.0f)
            speechService?.startListening(this)
        } catch (e: Exception) {
            onError("STT error: ${e.message}")
        }
    }

    fun stop() {
        // Releases the microphone, the recognizer and the model; the next start() unpacks and
        // loads the model again.
        speechService?.stop()
        // The service is stopped and shut down first, so no audio reaches the recognizer while it
        // is being closed.
        speechService?.shutdown()
        speechService = null
        recognizer?.close()
        recognizer = null
        // The model is closed last, after the recognizer that was built from it.
        model?.close()
        model = null
    }

    // ---------------- RecognitionListener ----------------

    override fun onPartialResult(hypothesis: String?) {
    }

    override fun onResult(hypothesis: String?) {
        // A null hypothesis is skipped and reports no error.
        if (hypothesis == null) return
        Logger.d("OfflineSTT", hypothesis)

        // For example, a hypothesis of {"text" : "lights on"} yields "lights on", and {"text" :
        // ""} yields a blank string that is not passed on.
        val text = extractText(hypothesis)
        if (text.isNotBlank()) {
            onResult.invoke(text)
        }
    }

    override fun onFinalResult(hypothesis: String?) {
        // Not used
    }

    override fun onError(e: Exception?) {
        // When the exception or its message is null, the fallback text is used.
        onError(e?.message ?: "Unknown STT error")
    }

    override fun onTimeout() {
        onError("Listening timeout")
    }

    // ---------------- Helpers ----------------

    private fun extractText(json: String): String {
        return try {
            // Reads the "text" field, however the JSON is spaced. A missing field gives "", and
            // input that is not JSON throws, so "" is returned.
            JSONObject(json).optString("text")
        } catch (e: Exception) {
            ""
        }
    }
}
