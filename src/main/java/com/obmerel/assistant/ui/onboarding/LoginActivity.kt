/*
 * Shows the login screen through view binding, and its start button opens HomeActivity and closes
 * this screen.
 */
package com.obmerel.assistant.ui.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.databinding.ActivityLoginBinding
import com.obmerel.assistant.ui.home.HomeActivity

class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything reads it; the click listener is the only later user.
     */
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView because its root is the view that gets
        // installed.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnStart.setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
            // Back from the home screen leaves the app instead of returning here.
            finish()
        }
    }
}
