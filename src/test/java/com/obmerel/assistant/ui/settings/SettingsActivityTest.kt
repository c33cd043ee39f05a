package com.obmerel.assistant.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.TextView
import com.obmerel.assistant.R
import com.obmerel.assistant.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun open(card: Int): Intent {
        settings.findViewById<View>(card).performClick()
        return shadowOf(settings).nextStartedActivity
    }

    @Test
    fun aboutShowsTheVersionAndPrivacyOpens() {
        val about = Robolectric.buildActivity(AboutActivity::class.java, open(R.id.cardAbout)).setup().get()
        assertEquals("Version 1.0.0", about.findViewById<TextView>(R.id.tvVersion).text)
        assertEquals("Version 1.0.0", settings.findViewById<TextView>(R.id.tvAppVersion).text)
        Robolectric.buildActivity(PrivacyActivity::class.java, open(R.id.cardPrivacy)).setup()
    }

    @Test
    fun resetAsksFirstThenClearsThePreferencesAndRestartsAtSplash() {
        val files = listOf("wake_word_settings", "app_permission_settings", "call_message_settings", "obmerel_prefs", "assistant_state")
        val prefs = files.map { RuntimeEnvironment.getApplication().getSharedPreferences(it, Context.MODE_PRIVATE) }
        prefs.forEach { it.edit().putBoolean("set", true).commit() }

        settings.findViewById<View>(R.id.cardReset).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && prefs.all { it.contains("set") })

        dialog.findViewById<View>(R.id.btnConfirmReset).performClick()
        assertTrue(prefs.none { it.contains("set") })
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
