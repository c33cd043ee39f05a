/*
 * Settings hub whose back button closes it, whose About and Privacy cards open those screens, and
 * whose reset card opens a confirmation dialog; onCreate also shows the installed version name.
 * Confirming the reset stops the assistant foreground service, clears five named preference files
 * and shows a toast. Half a second later it starts SplashActivity in a fresh task, finishes this
 * task's activities and kills the current process. The clears run synchronously before the delayed
 * restart, so the relaunch reads emptied preferences.
 */
package com.obmerel.assistant.ui.settings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.Window
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.R
import com.obmerel.assistant.core.service.AssistantForegroundService
import com.obmerel.assistant.databinding.ActivitySettingsBinding
import com.obmerel.assistant.ui.splash.SplashActivity

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
        showAppVersion()
    }

    private fun showAppVersion() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            binding.tvAppVersion.text = "Version $versionName"
        } catch (e: Exception) {
            binding.tvAppVersion.text = "Version Unknown"
        }
    }

    private fun setupListeners() {
        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }

        // About section
        binding.cardAbout.setOnClickListener {
            AboutActivity.start(this)
        }

        // Reset and restart
        binding.cardReset.setOnClickListener {
            showCustomResetDialog()
        }

        // Privacy
        binding.cardPrivacy.setOnClickListener {
            PrivacyActivity.start(this)
        }
    }

    private fun showCustomResetDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_reset_confirm)
        // Clearing the window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set cancelable
        dialog.setCancelable(true)

        // Cancel button
        dialog.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            dialog.dismiss()
        }

        // Confirm button
        dialog.findViewById<Button>(R.id.btnConfirmReset)?.setOnClickListener {
            // The dialog is dismissed first so it is not left attached to the window when
            // finishAffinity later tears the activity down.
            dialog.dismiss()
            resetAndRestartApp()
        }

        dialog.show()
    }

    private fun resetAndRestartApp() {
        // Stop the assistant service
        try {
            AssistantForegroundService.stop(this)
        } catch (e: Exception) {
        }

        // Clear all SharedPreferences
        clearAllPreferences()

        // Show loading message
        Toast.makeText(this, "🔄 Resetting IRAVIS...", Toast.LENGTH_SHORT).show()

        // Restart app after short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // The 500 ms delay lets the toast show before the process is killed. The preferences
            // were already cleared on disk by commit().
            val intent = Intent(this, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK makes SplashActivity the root of a fresh task with
            // an empty back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finishAffinity()
            // Killing the process drops any in-memory state built from the old settings, so
            // nothing outlives the reset except what is on disk.
            Process.killProcess(Process.myPid())
        }, 500)
    }

    private fun clearAllPreferences() {
        // Clear all app preferences
        getSharedPreferences("wake_word_settings", Context.MODE_PRIVATE).edit().clear().commit()
        getSharedPreferences("app_permission_settings", Context.MODE_PRIVATE).edit().clear().commit()
        getSharedPreferences("call_message_settings", Context.MODE_PRIVATE).edit().clear().commit()
        getSharedPreferences("obmerel_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        getSharedPreferences("assistant_state", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
