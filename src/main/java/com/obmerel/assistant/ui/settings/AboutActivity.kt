/*
 * Shows an about screen with a back button that finishes the activity and a label holding the
 * installed app's version name. The version is read from the package manager, and a fixed "Version
 * 1.0.0" label is shown if that lookup throws.
 */
package com.obmerel.assistant.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }

        // Set version info
        setupVersionInfo()
    }

    private fun setupVersionInfo() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is used here.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            binding.tvVersion.text = "Version $versionName"
        } catch (e: Exception) {
            binding.tvVersion.text = "Version 1.0.0"
        }
    }

    companion object {
        /**
         * Starts the screen from any caller's context and passes no extras.
         */
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
