/*
 * Shows a floating card for an incoming message on top of other apps, reads it aloud, and lets the
 * user dismiss it, hear it again or dictate a reply by button or by voice. Callers start the
 * service through show, whose extras onStartCommand copies into the current fields before
 * showOverlay builds the card and announceMessage speaks and later opens a speech recognizer.
 * handleVoiceCommand routes recognized text by keyword to reply, dismiss or repeat, and any other
 * text is sent as the reply. The dismiss button, the timeout, a spoken dismiss and a sent reply
 * all end in hideOverlay, which removes the view, cancels pending handler work, releases the
 * recognizer and stops the service.
 */
package com.obmerel.assistant.core.message

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.obmerel.assistant.R
import com.obmerel.assistant.core.notification.NotificationReplyManager
import com.obmerel.assistant.core.settings.CallMessageSettings
import com.obmerel.assistant.core.voice.AndroidOfflineSttEngine
import com.obmerel.assistant.core.voice.TtsEngine

class IncomingMessageOverlayService : Service() {

    private var windowManager: WindowManager? = null
    private var overlayView: View? = null
    private var ttsEngine: TtsEngine? = null
    private var sttEngine: AndroidOfflineSttEngine? = null
    /**
     * One main-looper handler carries the auto-dismiss timer, the delayed listening start and the
     * delayed hides, so hideOverlay can cancel all of them with a single call.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    /**
     * These fields are overwritten on every ACTION_SHOW, even while a card is already visible, so
     * read-aloud and replies use the newest message.
     */
    private var currentSender: String = ""
    private var currentMessage: String = ""
    private var currentAppName: String = ""
    private var currentPackage: String = ""

    companion object {
        private const val TAG = "MessageOverlay"
        const val ACTION_SHOW = "com.obmerel.assistant.SHOW_MESSAGE_OVERLAY"
        const val ACTION_HIDE = "com.obmerel.assistant.HIDE_MESSAGE_OVERLAY"
        const val EXTRA_SENDER = "sender"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_APP_NAME = "app_name"
        const val EXTRA_PACKAGE_NAME = "package_name"

        /**
         * Starts the service rather than binding to it, and whether anything appears still depends
         * on the overlay setting checked in onStartCommand.
         */
        fun show(context: Context, sender: String, message: String, appName: String, packageName: String) {
            val intent = Intent(context, IncomingMessageOverlayService::class.java).apply {
                action = ACTION_SHOW
                putExtra(EXTRA_SENDER, sender)
                putExtra(EXTRA_MESSAGE, message)
                putExtra(EXTRA_APP_NAME, appName)
                putExtra(EXTRA_PACKAGE_NAME, packageName)
            }
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        ttsEngine = TtsEngine(this, { success: Boolean ->
            Log.d(TAG, "TTS initialized: $success")
        })
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_SHOW -> {
                // Missing extras fall back to fixed text, so the announcement never contains null.
                currentSender = intent.getStringExtra(EXTRA_SENDER) ?: "Unknown"
                currentMessage = intent.getStringExtra(EXTRA_MESSAGE) ?: ""
                currentAppName = intent.getStringExtra(EXTRA_APP_NAME) ?: "Message"
                currentPackage = intent.getStringExtra(EXTRA_PACKAGE_NAME) ?: ""

                // When the setting is off the fields are still updated, but no card or speech
                // follows.
                if (CallMessageSettings.isMessageOverlayEnabled(this)) {
                    showOverlay()
                    announceMessage()
                }
            }
            ACTION_HIDE -> hideOverlay()
        }
        // After the system kills the service it is not recreated, so a message shown at that
        // moment is not shown again.
        return START_NOT_STICKY
    }

    private fun showOverlay() {
        // Only one card is shown at a time: a second show keeps the existing view and its old
        // texts, though announceMessage still runs.
        if (overlayView != null) return

        try {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            overlayView = inflater.inflate(R.layout.overlay_incoming_message, null)

            overlayView?.apply {
                findViewById<TextView>(R.id.tvSenderName)?.text = currentSender
                findViewById<TextView>(R.id.tvAppName)?.text = currentAppName
                findViewById<TextView>(R.id.tvMessageContent)?.text = currentMessage

                findViewById<ImageButton>(R.id.btnDismiss)?.setOnClickListener {
                    hideOverlay()
                }

                findViewById<Button>(R.id.btnReadAloud)?.setOnClickListener {
                    readMessageAloud()
                }

                findViewById<Button>(R.id.btnVoiceReply)?.setOnClickListener {
                    startVoiceReply()
                }
            }

            // TYPE_APPLICATION_OVERLAY requires the draw-over-other-apps permission, and
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath while the card's buttons
            // still take touches.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )

            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // Pushes the card 100 pixels down from the top edge.
            params.y = 100

            windowManager?.addView(overlayView, params)
            Log.d(TAG, "Message overlay shown")
            
            // Auto-dismiss after 15 seconds
            handler.postDelayed({ hideOverlay() }, 15000)

        } catch (e: Exception) {
            Log.e(TAG, "Failed to show overlay", e)
        }
    }

    private fun hideOverlay() {
        try {
            overlayView?.let {
                windowManager?.removeView(it)
                overlayView = null
            }
            // A null token removes every pending callback, including the 15-second timer and any
            // scheduled listening start or hide.
            handler.removeCallbacksAndMessages(null)
            sttEngine?.release()
            // stopSelf leads to onDestroy, which calls hideOverlay again; that second pass finds
            // overlayView null and only repeats the cleanup.
            stopSelf()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to hide overlay", e)
        }
    }

    private fun announceMessage() {
        if (!CallMessageSettings.isMessageVoiceEnabled(this)) return

        val announcement = "Message from $currentSender on $currentAppName. $currentMessage. Say reply to respond or dismiss."
        // Listening starts a fixed 5 seconds after speech is queued, however long the announcement
        // actually takes.
        ttsEngine?.speak(announcement, priority = true)
        
        // Start listening for command after announcement
        handler.postDelayed({ startListeningForCommand() }, 5000)
    }

    private fun readMessageAloud() {
        ttsEngine?.speak("$currentSender says: $currentMessage", priority = true)
    }

    private fun startListeningForCommand() {
        // The old recognizer is released first, so only one instance is listening at a time.
        sttEngine?.release()
        sttEngine = AndroidOfflineSttEngine(
            context = this,
            onResult = { command -> handleVoiceCommand(command) },
            onError = { error -> Log.e(TAG, "Voice error: $error") }
        )
        sttEngine?.start()
    }

    private fun handleVoiceCommand(command: String) {
        val lower = command.lowercase()
        when {
            lower.contains("reply") || lower.contains("respond") -> startVoiceReply()
            lower.contains("dismiss") || lower.contains("close") || lower.contains("ignore") -> {
                ttsEngine?.speak("Dismissed", priority = true)
                // The 1-second delay lets "Dismissed" start before hideOverlay stops the service
                // and onDestroy shuts down TTS.
                handler.postDelayed({ hideOverlay() }, 1000)
            }
            lower.contains("read") || lower.contains("repeat") -> readMessageAloud()
            else -> sendReply(command) // Treat as reply text
        }
    }

    private fun startVoiceReply() {
        ttsEngine?.speak("What would you like to reply?", priority = true)
        // The 2-second wait keeps the recognizer from picking up the spoken prompt as the reply.
        handler.postDelayed({
            sttEngine?.release()
            // After a recognition error the recognizer is not restarted, so the user must tap or
            // say reply again.
            sttEngine = AndroidOfflineSttEngine(
                context = this,
                onResult = { reply -> sendReply(reply) },
                onError = { ttsEngine?.speak("Couldn't hear you, try again", priority = true) }
            )
            sttEngine?.start()
        }, 2000)
    }

    private fun sendReply(replyText: String) {
        NotificationReplyManager.reply(this, replyText)
        ttsEngine?.speak("Sending reply: $replyText", priority = true)
        Toast.makeText(this, "Reply: $replyText", Toast.LENGTH_LONG).show()
        // The delay gives the confirmation time to be spoken before hideOverlay stops the service
        // and TTS is shut down.
        handler.postDelayed({ hideOverlay() }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The overlay and recognizer are cleaned up through hideOverlay before TTS is shut down.
        hideOverlay()
        ttsEngine?.shutdown()
        sttEngine?.release()
    }
}
