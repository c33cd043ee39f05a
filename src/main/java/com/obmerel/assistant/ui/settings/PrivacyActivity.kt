/*
 * Shows a static privacy screen whose only behaviour is a back button that finishes the activity;
 * other screens open it through the companion start helper.
 */
package com.obmerel.assistant.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.databinding.ActivityPrivacyBinding

class PrivacyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back button
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Needs only a context and passes no extras.
         */
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }
}
