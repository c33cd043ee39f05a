/*
 * Shows a splash screen that fades in the logo, orbital ring, app name and subtitle, then after
 * 2.5 seconds opens LoginActivity and finishes itself. The same main-thread handler posts the
 * delayed navigation in onCreate and cancels it in onDestroy, so leaving the screen early does not
 * launch login.
 */
package com.obmerel.assistant.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obmerel.assistant.databinding.ActivitySplashBinding
import com.obmerel.assistant.ui.onboarding.LoginActivity

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread; it is kept as a
     * field because onDestroy must cancel through the same instance.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Start animations
        animateLogo()

        // Navigate to login after delay
        handler.postDelayed({
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing removes the splash from the back stack, so pressing Back on the login
            // screen does not return here.
            finish()
        }, 2500)
    }

    /**
     * The animations run in parallel; the longest is the subtitle at 800 ms delay plus 800 ms
     * duration, ending at 1600 ms, well before the 2500 ms navigation.
     */
    private fun animateLogo() {
        // Fade in animations
        binding.ivLogo.alpha = 0f
        binding.ivLogo.animate()
            .alpha(1f)
            .setDuration(1000)
            .start()

        // The ring starts transparent at half size and grows to full size while fading in.
        binding.ivOrbitalRing.alpha = 0f
        binding.ivOrbitalRing.scaleX = 0.5f
        binding.ivOrbitalRing.scaleY = 0.5f
        binding.ivOrbitalRing.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(1200)
            .start()

        binding.tvAppName.alpha = 0f
        binding.tvAppName.animate()
            .alpha(1f)
            .setStartDelay(500)
            .setDuration(800)
            .start()

        binding.tvSubtitle.alpha = 0f
        binding.tvSubtitle.animate()
            .alpha(1f)
            .setStartDelay(800)
            .setDuration(800)
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so the navigation cannot fire after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
