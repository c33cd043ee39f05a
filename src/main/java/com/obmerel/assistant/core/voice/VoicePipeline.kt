package com.obmerel.assistant.core.voice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.speech.SpeechRecognizer
import com.obmerel.assistant.core.action.ActionExecutor
import com.obmerel.assistant.core.intent.AssistantIntent
import com.obmerel.assistant.core.intent.IntentParser
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.util.Logger

/**
 * Carries a spoken command to its actions and back: speech recognition, IntentParser,
 * ActionExecutor, then the reply shown through onResult and spoken through TtsEngine.
 */
class VoicePipeline(
    private val context: Context,
    private val onResult: (String) -> Unit
) {

    private val parser = IntentParser()
    private val executor = ActionExecutor(context)
    private val ttsEngine = TtsEngine(context) { success ->
        Logger.d("VoicePipeline", "TTS ready: $success")
    }
    private val sttEngine = AndroidOfflineSttEngine(
        context = context,
        onResult = { text -> onPhrase(text) },
        onError = { error -> onRecognitionError(error) }
    )
    private val handler = Handler(Looper.getMainLooper())

    private var continuousMode = false
    private var listening = false

    fun setContinuousMode(enabled: Boolean) {
        continuousMode = enabled
    }

    fun startListening() {
        listening = true
        sendUiUpdate("mic_on")
        sttEngine.start()
    }

    fun stopListening() {
        listening = false
        // Drops a pending restart, so the mic stays off.
        handler.removeCallbacksAndMessages(null)
        sttEngine.stop()
        sendUiUpdate("mic_off")
    }

    fun release() {
        listening = false
        handler.removeCallbacksAndMessages(null)
        sttEngine.release()
        ttsEngine.shutdown()
    }

    /**
     * The one path from command text to reply, shared by the mic and the wake-word service. Every
     * parsed command runs in order and the replies are joined by newlines; a phrase that parses to
     * nothing gets the executor's reply for an unknown command. The reply is shown after the
     * recognized text, spoken, and returned.
     */
    fun processCommand(text: String): String {
        Logger.d("VoicePipeline", "Processing command: $text")
        val intents = parser.parseMultiple(text)
        val reply = if (intents.isEmpty()) {
            executor.execute(AssistantIntent.Unknown)
        } else {
            intents.joinToString("\n") { executor.execute(it) }
        }
        onResult("You said: $text\n\n$reply")
        ttsEngine.speak(reply, true)
        return reply
    }

    private fun onPhrase(text: String) {
        processCommand(text)
        listenAgainOrStop()
    }

    /**
     * Errors such as "No speech detected" are shown, never thrown. An error that arrives after
     * stopListening is ignored.
     */
    private fun onRecognitionError(error: String) {
        if (!listening) return
        Logger.e("VoicePipeline", "Recognition error: $error")
        onResult(error)
        listenAgainOrStop()
    }

    /**
     * In continuous mode the mic opens again after a short delay, so the reply's speech can start
     * first. It stops instead once the assistant was turned off (e.g. "turn off assistant") or when
     * the device has no recognizer, which would otherwise fail again on every restart.
     */
    private fun listenAgainOrStop() {
        if (continuousMode && listening && AssistantState.enabled &&
            SpeechRecognizer.isRecognitionAvailable(context)) {
            handler.postDelayed({ if (listening) sttEngine.start() }, 500)
        } else {
            stopListening()
        }
    }

    private fun sendUiUpdate(action: String) {
        val intent = Intent("com.obmerel.assistant.ACTION_UI_UPDATE")
        intent.putExtra("action", action)
        // Limited to this app's own receivers, like ActionExecutor's "shutdown".
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }
}
