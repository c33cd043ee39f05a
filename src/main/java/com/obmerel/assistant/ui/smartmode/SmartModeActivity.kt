/*
 * Screen for turning Smart Mode on or off and for showing how responses currently depend on the
 * phone's ringer mode. The switch writes through SmartModeSettings and then refreshes the two
 * state labels at once. While the activity is resumed, a main-thread runnable re-reads the setting
 * and the ringer mode every second; onResume starts it, while onPause and onDestroy remove it.
 */
package com.obmerel.assistant.ui.smartmode

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.core.smart.SmartModeSettings
import com.obmerel.assistant.databinding.ActivitySmartModeBinding

class SmartModeActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySmartModeBinding
    /**
     * Main-looper handler shared by statusUpdater and the lifecycle methods that post and remove
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmartModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        updateCurrentState()
    }

    private fun setupUI() {
        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }

        // Load current setting
        val isEnabled = SmartModeSettings.isEnabled(this)
        // The switch is set before its listener is attached, so this initial assignment does not
        // write back into SmartModeSettings.
        binding.switchSmartMode.isChecked = isEnabled

        // Listen for changes
        binding.switchSmartMode.setOnCheckedChangeListener { _, isChecked ->
            SmartModeSettings.setEnabled(this, isChecked)
            updateCurrentState()
        }
    }

    private fun updateCurrentState() {
        val isEnabled = SmartModeSettings.isEnabled(this)

        // When Smart Mode is off the ringer mode is never queried, and both labels get the fixed
        // disabled text.
        if (!isEnabled) {
            binding.tvCurrentState.text = "Smart Mode Disabled"
            binding.tvStateDescription.text = "Voice responses always enabled"
            return
        }

        // Check current ringer mode
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Each branch sets the title label and yields the description string; an unrecognised
        // ringer mode returns early, leaving both labels as they were last set.
        val stateText = when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
                binding.tvCurrentState.text = "🔇 Silent Mode"
                "Text-only responses (no voice)"
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                binding.tvCurrentState.text = "📳 Vibrate Mode"
                "Quiet voice with vibration"
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                binding.tvCurrentState.text = "🔊 Normal Mode"
                "Full voice responses enabled"
            }
            else -> return
        }

        binding.tvStateDescription.text = stateText
    }

    override fun onResume() {
        super.onResume()
        // statusUpdater is posted with no delay, so it refreshes again right after this call and
        // then every 1000 ms.
        updateCurrentState()

        // Update every second to catch ringer mode changes
        handler.post(statusUpdater)
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback breaks the self-rescheduling loop; otherwise it would keep polling
        // while the screen is paused.
        handler.removeCallbacks(statusUpdater)
    }

    /**
     * Reposts itself after each run: a resume at 0 s gives refreshes at 0 s, 1 s, 2 s and so on
     * until removed.
     */
    private val statusUpdater = object : Runnable {
        override fun run() {
            updateCurrentState()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, SmartModeActivity::class.java))
        }
    }
}
