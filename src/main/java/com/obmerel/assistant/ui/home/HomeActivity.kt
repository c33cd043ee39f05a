/*
 * Runs the app's home screen, where the user turns the assistant on or off, toggles continuous
 * voice listening from the mic button, and controls the wake-word foreground service. The enabled
 * flag lives in AssistantState and the wake-word setting in WakeWordSettings, so other code can
 * change either one; updateStatusUI and updateWakeWordStatusUI redraw the screen from them on each
 * change and on resume. isListening tracks the mic locally, and startListening and stopListening
 * keep it in step with the VoicePipeline and the mic icon. A broadcast receiver lets code outside
 * this screen switch the mic display or shut the assistant down. onCreate must build the binding,
 * TTS and pipeline before any listener or the receiver can run, and onPause and onDestroy stop and
 * release them.
 */
package com.obmerel.assistant.ui.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obmerel.assistant.R
import com.obmerel.assistant.core.service.AssistantForegroundService
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.core.voice.TtsEngine
import com.obmerel.assistant.core.voice.VoicePipeline
import com.obmerel.assistant.core.wakeword.WakeWordSettings
import com.obmerel.assistant.databinding.ActivityHomeBinding
import com.obmerel.assistant.ui.appcontrol.AppControlActivity
import com.obmerel.assistant.ui.appcontrol.PermissionManagerActivity
import com.obmerel.assistant.ui.settings.SettingsActivity
import com.obmerel.assistant.ui.smartmode.SmartModeActivity
import com.obmerel.assistant.util.Logger

class HomeActivity : AppCompatActivity() {
    
    /**
     * Assigned first in onCreate. The receiver, every listener and every update method dereference
     * it, so none of them may run before that point.
     */
    private lateinit var binding: ActivityHomeBinding
    
    // TTS for voice output
    private lateinit var ttsEngine: TtsEngine
    
    // Voice input state 
    private var isListening = false
    
    /**
     * Built in onCreate. Its callback delivers each recognized command's text, which replaces the
     * result text on the UI thread.
     */
    private lateinit var voicePipeline: VoicePipeline
    
    companion object {
        /**
         * Passed with every permission request so that request can be told apart.
         */
        private const val PERMISSION_REQUEST_CODE = 1001
        
        /**
         * Chosen once, by SDK level, when the companion is initialized. POST_NOTIFICATIONS is a
         * runtime permission only from API 33, so older devices get four entries instead of five.
         */
        private val REQUIRED_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS
            )
        }
    }
    
    // Receiver for UI update broadcasts
    private val uiUpdateReceiver = object : BroadcastReceiver() {
        // Reads the "action" string extra. A null intent or a missing extra returns early, and any
        // unknown value falls through the when unchanged. Views are touched only inside
        // runOnUiThread.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.getStringExtra("action") ?: return
            runOnUiThread {
                when (action) {
                    "mic_on" -> {
                        isListening = true
                        updateListeningUI(true)
                        // Runs after updateListeningUI, so it replaces that method's "Listening...
                        // Tap to stop" hint with plain "Listening...".
                        binding.tvMicHint.text = "Listening..."
                    }
                    "mic_off" -> {
                        isListening = false
                        updateListeningUI(false)
                        binding.tvMicHint.text = "Tap mic to start"
                    }
                    "shutdown" -> {
                        isListening = false
                        // Clearing the global flag makes updateStatusUI below disable and dim the
                        // mic button.
                        AssistantState.enabled = false
                        binding.switchAssistant.isChecked = false
                        // If the wake-word switch was checked, this change fires its listener from
                        // setupUI, which saves the setting as disabled, stops the service and
                        // shows the "disabled" toast.
                        binding.switchWakeWord.isChecked = false
                        updateListeningUI(false)
                        updateStatusUI()
                        // Runs after the switch change, so it reads the setting just written by
                        // that listener and shows "Disabled".
                        updateWakeWordStatusUI()
                        binding.tvResult.text = "🛑 Assistant stopped by voice command"
                        binding.tvMicHint.text = "Tap mic to start"
                    }
                }
            }
        }
    }
    
    /**
     * The order matters: the TTS and pipeline exist before setupUI wires the mic and before
     * showWelcomeMessage speaks. The receiver is registered only after every view it touches has
     * been set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        initTts()
        initVoicePipeline()
        setupUI()
        checkAndRequestPermissions()
        showWelcomeMessage()
        
        // Register broadcast receiver for UI updates
        val filter = IntentFilter("com.obmerel.assistant.ACTION_UI_UPDATE")
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching this receiver. The
        // receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, uiUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
    
    private fun initTts() {
        // The callback receives whether the engine started. A failure is not reported anywhere,
        // and speak calls are still made on the engine.
        ttsEngine = TtsEngine(this) { success ->
            if (success) {
                Logger.d("HomeActivity", "TTS ready")
            }
        }
    }
    
    private fun speak(text: String) {
        ttsEngine.speak(text, true)
    }
    
    private fun initVoicePipeline() {
        // The callback is posted to the UI thread because it writes to a view.
        voicePipeline = VoicePipeline(this) { commandText ->
            runOnUiThread {
                updateResult(commandText)
            }
        }
    }
    
    private fun setupUI() {
        // Setup master assistant switch
        binding.cardMasterSwitch.setOnClickListener {
            // Flips the shared flag, and updateStatusUI redraws the card and enables or disables
            // the mic to match.
            AssistantState.enabled = !AssistantState.enabled
            updateStatusUI()
            // The mic button is disabled while off, so it could no longer stop the listening.
            if (!AssistantState.enabled && isListening) {
                stopListening()
            }
        }
        
        // Switch is display-only; the card handles clicks
        binding.switchAssistant.setOnCheckedChangeListener(null)
        binding.switchAssistant.isClickable = false
        
        // The click goes through three steps in order: a permission check, turning the assistant
        // on if it is off, then toggling listening.
        binding.btnMic.setOnClickListener {
            // The mic needs only RECORD_AUDIO. Without it, the whole REQUIRED_PERMISSIONS set is
            // requested again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestMissingPermissions()
                return@setOnClickListener
            }
            
            // Auto-enable assistant if not enabled
            if (!AssistantState.enabled) {
                // Sets the flag and redraws, so the status card matches the listening that starts
                // below.
                AssistantState.enabled = true
                updateStatusUI()
                Toast.makeText(this, "Assistant enabled", Toast.LENGTH_SHORT).show()
            }
            
            if (isListening) {
                stopListening()
            } else {
                startListening()
                // Spoken only after startListening, so the prompt plays on the start path alone
                // and not when stopping.
                speak("I'm listening")
            }
        }
        
        // Setup card click handlers
        binding.cardSmartMode.setOnClickListener {
            SmartModeActivity.start(this)
        }
        
        binding.cardAppControl.setOnClickListener {
            AppControlActivity.start(this)
        }
        
        binding.cardPermissions.setOnClickListener {
            PermissionManagerActivity.start(this)
        }
        
        binding.cardSettings.setOnClickListener {
            SettingsActivity.start(this)
        }
        
        // Wake word setup
        binding.switchWakeWord.isChecked = WakeWordSettings.isEnabled(this)
        updateWakeWordStatusUI()
        
        binding.switchWakeWord.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Enable wake word service
                try {
                    // The setting is saved before the service starts, so it is already true when
                    // the service runs.
                    WakeWordSettings.setEnabled(this, true)
                    AssistantForegroundService.start(this)
                    binding.tvWakeWordStatus.text = "Listening for \"${WakeWordSettings.getWakeWord(this)}\"..."
                    Toast.makeText(this, "Hey Ira enabled! Service starting...", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    android.util.Log.e("HomeActivity", "Failed to start wake word service", e)
                    // Unchecking the switch here re-enters this listener with isChecked false.
                    // That path saves the setting as disabled, calls stop and shows the "disabled"
                    // toast before the line below runs.
                    binding.switchWakeWord.isChecked = false
                    WakeWordSettings.setEnabled(this, false)
                    Toast.makeText(this, "Failed to start: ${e.message}", Toast.LENGTH_LONG).show()
                }
            } else {
                // Disable wake word service
                try {
                    // Saved before the stop call. If the stop throws, the failure is only logged
                    // and the switch stays off.
                    WakeWordSettings.setEnabled(this, false)
                    AssistantForegroundService.stop(this)
                    binding.tvWakeWordStatus.text = "Disabled"
                    Toast.makeText(this, "Hey Ira disabled", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    android.util.Log.e("HomeActivity", "Failed to stop wake word service", e)
                }
            }
        }
        
        // Wake word settings button
        binding.btnWakeWordSettings.setOnClickListener {
            showWakeWordSettingsDialog()
        }
        
        // A final redraw so the card, switch and mic match AssistantState once all listeners are
        // wired.
        updateStatusUI()
    }
    
    private fun showWakeWordSettingsDialog() {
        val currentWakeWord = WakeWordSettings.getWakeWord(this)
        val currentResponse = WakeWordSettings.getResponse(this)
        
        // Inflated without a parent because the dialog builder hosts the view. The fields are
        // prefilled with the stored wake word and response.
        val dialogView = layoutInflater.inflate(R.layout.dialog_wake_word_settings, null)
        val etWakeWord = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etWakeWord)
        val etResponse = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etResponse)
        
        etWakeWord.setText(currentWakeWord)
        etResponse.setText(currentResponse)
        
        MaterialAlertDialogBuilder(this, R.style.Theme_Obmerel_Dialog_Alert)
            .setView(dialogView)
            .setPositiveButton("Save") { _, _ ->
                val newWakeWord = etWakeWord.text.toString().trim()
                val newResponse = etResponse.text.toString().trim()
                
                // Both inputs are trimmed first. For example, an entry of "   " becomes empty,
                // nothing is saved and only the error toast appears.
                if (newWakeWord.isNotEmpty()) {
                    WakeWordSettings.setWakeWord(this, newWakeWord)
                    // An empty response is saved as "Yes sir" rather than left blank.
                    WakeWordSettings.setResponse(this, if (newResponse.isEmpty()) "Yes sir" else newResponse)
                    
                    // Restart wake word service if enabled
                    if (WakeWordSettings.isEnabled(this)) {
                        // Runs only while the wake word is enabled. The service is stopped now and
                        // started 500 ms later on the main looper, so it starts again with the
                        // newly saved word.
                        AssistantForegroundService.stop(this)
                        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                            AssistantForegroundService.start(this)
                        }, 500)
                    }
                    // Redraws right away so the status line shows the new wake word, independent
                    // of the delayed restart.
                    updateWakeWordStatusUI()
                    
                    Toast.makeText(this, "Wake word updated to: $newWakeWord", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Wake word cannot be empty", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun updateWakeWordStatusUI() {
        val isEnabled = WakeWordSettings.isEnabled(this)
        binding.tvWakeWordStatus.text = if (isEnabled) {
            "Listening for \"${WakeWordSettings.getWakeWord(this)}\"..."
        } else {
            "Disabled"
        }
    }
    
    private fun showWelcomeMessage() {
        // Shown in the result area and also spoken, so both begin as soon as the screen is
        // created.
        val message = "Welcome to OBMEREL!\n\nTry saying:\nOpen Instagram\nCall Mom\nSend message to Rahul"
        updateResult(message)
        speak("Welcome to Obmerel. I am ready.")
    }
    
    private fun startListening() {
        try {
            // The flag and icon are set before the pipeline calls. If those calls throw, the catch
            // sets them back and tells the user.
            isListening = true
            updateListeningUI(true)
            // Continuous mode is turned on before start, so the pipeline keeps listening after
            // each command until stopListening turns it off.
            voicePipeline.setContinuousMode(true)
            voicePipeline.startListening()
            
        } catch (e: Exception) {
            Logger.e("HomeActivity", "Start listening failed", e)
            isListening = false
            updateListeningUI(false)
            Toast.makeText(this, "Couldn't start listening", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun stopListening() {
        try {
            // The flag and icon are cleared before the pipeline calls, so the UI shows "off" even
            // if those calls throw. In that case the failure is only logged.
            isListening = false
            updateListeningUI(false)
            voicePipeline.setContinuousMode(false)
            voicePipeline.stopListening()
        } catch (e: Exception) {
            Logger.e("HomeActivity", "Stop listening failed", e)
        }
    }
    
    private fun updateListeningUI(listening: Boolean) {
        if (listening) {
            // Uses stock platform drawables: a pause icon while listening and a speak icon
            // otherwise.
            binding.btnMic.setImageResource(android.R.drawable.ic_media_pause)
            binding.tvMicHint.text = "Listening... Tap to stop"
        } else {
            binding.btnMic.setImageResource(android.R.drawable.ic_btn_speak_now)
            binding.tvMicHint.text = "Tap to speak"
        }
    }
    
    /**
     * The single place that maps AssistantState.enabled to the card, the switch, the mic button
     * and the status texts. It is called from the card click, the mic's auto-enable, the shutdown
     * broadcast, setupUI and onResume.
     */
    private fun updateStatusUI() {
        val isEnabled = AssistantState.enabled
        
        // Update switch
        binding.switchAssistant.isChecked = isEnabled
        
        // Update master card UI
        if (isEnabled) {
            binding.tvMasterStatus.text = "Assistant Active"
            binding.tvMasterDescription.text = "Tap to disable"
            binding.tvMasterStatus.setTextColor(getColor(R.color.white))
            binding.ivPowerIcon.setColorFilter(getColor(R.color.white))
            binding.layoutPowerIcon.setBackgroundResource(R.drawable.bg_icon_circle_cyan)
            // The mic is usable only while the assistant is enabled. When disabled it is dimmed to
            // 50% alpha and ignores taps.
            binding.btnMic.isEnabled = true
            binding.btnMic.alpha = 1.0f
        } else {
            binding.tvMasterStatus.text = "Assistant Inactive"
            binding.tvMasterDescription.text = "Tap to enable"
            binding.tvMasterStatus.setTextColor(getColor(R.color.text_hint))
            binding.ivPowerIcon.setColorFilter(getColor(R.color.text_hint))
            binding.layoutPowerIcon.setBackgroundResource(R.drawable.bg_icon_circle_dark)
            binding.btnMic.isEnabled = false
            binding.btnMic.alpha = 0.5f
        }
        
        // Update status texts
        if (isEnabled) {
            binding.tvStatus.text = "Assistant Active"
            binding.tvStatusDescription.text = "Tap mic to speak"
        } else {
            binding.tvStatus.text = "Assistant Inactive"
            binding.tvStatusDescription.text = "Enable assistant to start"
        }
    }
    
    private fun updateResult(text: String) {
        binding.tvResult.text = text
    }
    
    private fun checkAndRequestPermissions() {
        // If any one permission is missing, the whole set is requested. The overlay check below is
        // independent, so the system prompt and the overlay dialog can both appear on the same
        // launch.
        if (!checkPermissions()) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE)
        }
        
        // Also check overlay permission
        if (!android.provider.Settings.canDrawOverlays(this)) {
            showOverlayPermissionDialog()
        }
    }
    
    private fun checkPermissions(): Boolean {
        // Returns true only when each entry in REQUIRED_PERMISSIONS is granted.
        return REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
    }
    
    private fun requestMissingPermissions() {
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE)
    }
    
    private fun showOverlayPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Additional Permission Required")
            .setMessage("To open apps and perform tasks while screen is off or from background, OBMEREL needs 'Display over other apps' permission.")
            .setPositiveButton("Grant") { _, _ ->
                try {
                    // The package URI opens this app's own overlay page. If that fails, the catch
                    // shows a hint and opens the general overlay list without a URI.
                    val intent = Intent(
                        android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        android.net.Uri.parse("package:$packageName")
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Please find 'Display over other apps' and allow OBMEREL", Toast.LENGTH_LONG).show()
                    // Try alternative intent
                    startActivity(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                }
            }
            .setNegativeButton("Later", null)
            .show()
    }
    
    override fun onResume() {
        super.onResume()
        // Re-reads both shared states each time the screen returns to the foreground, since either
        // one can change while this screen is not showing.
        updateStatusUI()
        updateWakeWordStatusUI()
    }
    
    override fun onPause() {
        super.onPause()
        // Leaving the screen always ends continuous listening. It is not restarted on resume; the
        // user must tap the mic again.
        if (isListening) {
            stopListening()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered, so the try keeps that from
        // skipping the pipeline and TTS cleanup below.
        try {
            unregisterReceiver(uiUpdateReceiver)
        } catch (e: Exception) {
        }
        voicePipeline.release()
        ttsEngine.shutdown()
    }
}
