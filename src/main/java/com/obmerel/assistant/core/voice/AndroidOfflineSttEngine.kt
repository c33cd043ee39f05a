/*
 * Wraps the platform SpeechRecognizer for one utterance per start(), passing the first recognized
 * phrase to onResult and any failure to onError as a short message. start() creates the recognizer
 * lazily, attaches the single listener and begins a session. The isListening flag does two jobs:
 * it makes repeated start() calls no-ops, and it makes the listener drop results that arrive after
 * stop() or release(). release() destroys the recognizer, so the next start() builds a new one.
 */
package com.obmerel.assistant.core.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import java.util.Locale

class AndroidOfflineSttEngine(
    private val context: Context,
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit
) {

    private var recognizer: SpeechRecognizer? = null
    private var isListening = false

    private val listener = object : RecognitionListener {

        override fun onResults(results: Bundle) {
            Log.d("STT", "✅ onResults called")
            // stop() clears the flag, so a result delivered for a session that was already stopped
            // is discarded here.
            if (!isListening) {
                Log.d("STT", "Not listening, ignoring result")
                return
            }
            // The flag is cleared before onResult runs, so the callback can call start() again
            // right away.
            isListening = false

            // Up to five hypotheses may come back, and only the first is used. A missing list
            // gives null, which is reported as "No speech detected".
            val text = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.firstOrNull()

            Log.d("STT", "Result text: '$text'")

            if (!text.isNullOrBlank()) {
                onResult(text)
            } else {
                onError("No speech detected")
            }
        }

        override fun onError(error: Int) {
            Log.e("STT", "❌ onError: $error")
            // The flag is cleared even for an ignored error, so a later start() is not blocked.
            isListening = false
            
            // Client errors are ignored
            if (error == SpeechRecognizer.ERROR_CLIENT) {
                // No onError callback is made for this code, so the caller gets no notice.
                Log.d("STT", "Ignored ERROR_CLIENT (5)")
                return
            }
            
            // ERROR_NO_MATCH and ERROR_SPEECH_TIMEOUT get fixed texts. Any other code, such as 2,
            // becomes "Speech error: 2".
            val msg = when (error) {
                SpeechRecognizer.ERROR_NO_MATCH -> "No speech detected"
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "Speech timeout"
                else -> "Speech error: $error"
            }
            onError(msg)
        }

        override fun onReadyForSpeech(params: Bundle?) {
            Log.d("STT", "🎤 Ready for speech - SPEAK NOW!")
        }
        override fun onBeginningOfSpeech() {
            Log.d("STT", "🗣️ User started speaking...")
        }
        override fun onEndOfSpeech() {
            Log.d("STT", "Speech ended, processing...")
        }
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onPartialResults(partialResults: Bundle?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    fun start() {
        // Calling start() while a session is active does nothing.
        if (isListening) return

        Log.d("STT", "Starting speech recognizer...")

        // Availability is checked on every start(), before any recognizer is created.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            Log.e("STT", "Speech recognition not available")
            onError("Speech recognition not available on this device")
            return
        }

        // One recognizer is reused across sessions and is rebuilt only after release() has set it
        // to null.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context)
            recognizer?.setRecognitionListener(listener)
        }

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false)
            // 1.5 seconds silence before stopping
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1500L)
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1500L)
            // Input shorter than 300 ms is not accepted as a complete utterance.
            putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 300L)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra("android.speech.extras.BEEP_SOUND_ENABLED", false)
        }

        // The flag is set before startListening, so a callback that fires at once is not ignored.
        isListening = true
        recognizer?.startListening(intent)
        Log.d("STT", "Speech recognizer started, waiting for speech...")
    }

    fun stop() {
        try {
            // The flag is cleared before stopListening, so a result still in flight is dropped by
            // onResults.
            isListening = false
            recognizer?.stopListening()
        } catch (e: Exception) {
            // Ignore
        }
    }

    fun release() {
        try {
            isListening = false
            // The session is cancelled before the recognizer is destroyed. The finally block nulls
            // the reference even if either call throws.
            recognizer?.cancel()
            recognizer?.destroy()
        } catch (e: Exception) {
            // Ignore
        } finally {
            recognizer = null
        }
    }

    fun isListening(): Boolean = isListening
}
