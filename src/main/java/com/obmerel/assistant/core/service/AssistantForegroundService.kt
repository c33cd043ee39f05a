package com.obmerel.assistant.core.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import com.obmerel.assistant.core.service.ServiceNotificationHelper.ServiceState
import com.obmerel.assistant.core.state.AssistantStateManager
import com.obmerel.assistant.core.voice.AndroidOfflineSttEngine
import com.obmerel.assistant.core.voice.TtsEngine
import com.obmerel.assistant.core.voice.VoicePipeline
import com.obmerel.assistant.core.wakeword.WakeWordSettings
import com.obmerel.assistant.util.Logger

/**
 * Foreground service that listens for the wake word, speaks the response, takes one command,
 * runs it through VoicePipeline (which shows and speaks the reply) and then waits for the wake
 * word again.
 */
class AssistantForegroundService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private var sttEngine: AndroidOfflineSttEngine? = null
    private var ttsEngine: TtsEngine? = null
    private var pipeline: VoicePipeline? = null

    /**
     * True from the wake word until the next phrase, which is then taken as the command.
     */
    private var waitingForCommand = false

    companion object {
        private const val TAG = "AssistantService"
        // Time for a spoken response or reply to finish before the microphone opens again.
        private const val SPEAK_DELAY_MS = 2000L
        private const val RETRY_DELAY_MS = 1000L

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, AssistantForegroundService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AssistantForegroundService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        ServiceNotificationHelper.createChannel(this)
        startForeground(
            ServiceNotificationHelper.NOTIFICATION_ID,
            ServiceNotificationHelper.buildNotification(this, ServiceState.LISTENING_WAKE_WORD)
        )
        AssistantStateManager.start()

        ttsEngine = TtsEngine(this) { success ->
            Logger.d(TAG, "TTS initialized: $success")
        }
        pipeline = VoicePipeline(this) { text ->
            Logger.d(TAG, "Pipeline: $text")
        }
        sttEngine = AndroidOfflineSttEngine(
            context = this,
            onResult = { text -> onSpeech(text) },
            onError = { error -> onSpeechError(error) }
        )
        listenForWakeWord()
    }

    private fun listenForWakeWord() {
        waitingForCommand = false
        ServiceNotificationHelper.updateNotification(this, ServiceState.LISTENING_WAKE_WORD)
        sttEngine?.start()
    }

    private fun onSpeech(text: String) {
        if (waitingForCommand) {
            waitingForCommand = false
            handleCommand(text)
        } else if (text.lowercase().contains(WakeWordSettings.getWakeWord(this).lowercase())) {
            onWakeWord()
        } else {
            // Phrases without the wake word are ignored.
            handler.post { sttEngine?.start() }
        }
    }

    /**
     * A failed wake word listen is retried; a failed command listen drops the command and goes
     * back to the wake word.
     */
    private fun onSpeechError(error: String) {
        Logger.d(TAG, "Listening error: $error")
        handler.postDelayed({ listenForWakeWord() }, RETRY_DELAY_MS)
    }

    private fun onWakeWord() {
        Logger.d(TAG, "Wake word heard")
        ServiceNotificationHelper.updateNotification(this, ServiceState.SPEAKING)
        ttsEngine?.speak(WakeWordSettings.getResponse(this), priority = true)
        handler.postDelayed({
            waitingForCommand = true
            ServiceNotificationHelper.updateNotification(this, ServiceState.LISTENING_COMMAND)
            sttEngine?.start()
        }, SPEAK_DELAY_MS)
    }

    private fun handleCommand(command: String) {
        Logger.d(TAG, "Command: $command")
        ServiceNotificationHelper.updateNotification(this, ServiceState.PROCESSING)
        // The same path as the mic: parse, execute, show and speak the reply.
        pipeline?.processCommand(command)
        ServiceNotificationHelper.updateNotification(this, ServiceState.SPEAKING)
        handler.postDelayed({ listenForWakeWord() }, SPEAK_DELAY_MS)
    }

    override fun onDestroy() {
        super.onDestroy()
        AssistantStateManager.stop()
        sttEngine?.release()
        pipeline?.release()
        ttsEngine?.shutdown()
        // Nothing queued may open the microphone again after the service is gone.
        handler.removeCallbacksAndMessages(null)
    }
}
