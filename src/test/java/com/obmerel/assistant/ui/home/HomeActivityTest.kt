package com.obmerel.assistant.ui.home

import android.Manifest
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.obmerel.assistant.Phone
import com.obmerel.assistant.R
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.ui.appcontrol.AppControlActivity
import com.obmerel.assistant.ui.appcontrol.PermissionManagerActivity
import com.obmerel.assistant.ui.settings.SettingsActivity
import com.obmerel.assistant.ui.smartmode.SmartModeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private lateinit var home: HomeActivity

    @Before
    fun openHome() {
        AssistantState.enabled = true
        Phone.grantPermissions()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @Test
    fun masterCardTurnsTheAssistantOffAndOn() {
        val status = home.findViewById<TextView>(R.id.tvMasterStatus)
        val switch = home.findViewById<SwitchMaterial>(R.id.switchAssistant)
        val mic = home.findViewById<ImageButton>(R.id.btnMic)
        val card = home.findViewById<View>(R.id.cardMasterSwitch)
        val result = home.findViewById<TextView>(R.id.tvResult)

        Phone.installRecognizer()
        mic.performClick()
        card.performClick()
        assertEquals("Assistant Inactive", status.text)
        assertEquals("Tap to enable", home.findViewById<TextView>(R.id.tvMasterDescription).text)
        assertFalse(switch.isChecked)
        assertFalse(mic.isEnabled)
        val shown = result.text.toString()
        Phone.hear("what time is it")
        assertEquals("the mic stopped with the assistant", shown, result.text.toString())

        card.performClick()
        assertEquals("Assistant Active", status.text)
        assertEquals("Tap mic to speak", home.findViewById<TextView>(R.id.tvStatusDescription).text)
        assertTrue(switch.isChecked)
        assertTrue(mic.isEnabled)
    }

    @Test
    fun micListensWithOnlyTheMicrophoneGranted() {
        shadowOf(home.application).denyPermissions(*Phone.PERMISSIONS.filterNot { it == Manifest.permission.RECORD_AUDIO }.toTypedArray())
        Phone.installRecognizer()
        home.findViewById<View>(R.id.btnMic).performClick()
        assertEquals("Listening... Tap to stop", home.findViewById<TextView>(R.id.tvMicHint).text)
        Phone.hear("hello")
        assertTrue(home.findViewById<TextView>(R.id.tvResult).text.startsWith("You said: hello"))
    }

    @Test
    fun cardsOpenTheirScreens() {
        val screens = mapOf(
            R.id.cardSmartMode to SmartModeActivity::class.java, R.id.cardAppControl to AppControlActivity::class.java,
            R.id.cardPermissions to PermissionManagerActivity::class.java, R.id.cardSettings to SettingsActivity::class.java
        )
        for ((card, screen) in screens) {
            home.findViewById<View>(card).performClick()
            val started = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            Robolectric.buildActivity(screen, started).setup()
        }
    }
}
