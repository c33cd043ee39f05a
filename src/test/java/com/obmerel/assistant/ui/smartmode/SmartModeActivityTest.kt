package com.obmerel.assistant.ui.smartmode

import android.content.Context
import android.media.AudioManager
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.obmerel.assistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SmartModeActivityTest {

    @Test
    fun switchIsSavedAndStateTextsFollowTheRingerMode() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        val screen = Robolectric.buildActivity(SmartModeActivity::class.java).setup().get()
        val state = screen.findViewById<TextView>(R.id.tvCurrentState)
        val description = screen.findViewById<TextView>(R.id.tvStateDescription)
        assertEquals("🔇 Silent Mode", state.text)
        assertEquals("Text-only responses (no voice)", description.text)

        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("\ud83d\udcf3 Vibrate Mode", state.text)

        screen.findViewById<SwitchMaterial>(R.id.switchSmartMode).performClick()
        assertEquals("Smart Mode Disabled", state.text)
        assertEquals("Voice responses always enabled", description.text)
        val reopened = Robolectric.buildActivity(SmartModeActivity::class.java).setup().get()
        assertFalse(reopened.findViewById<SwitchMaterial>(R.id.switchSmartMode).isChecked)
    }
}
