/*
 * Drives the wake-word foreground service from HomeActivity. The switch starts and stops it,
 * Phone.hear feeds the recognizer, and two custom shadows write every spoken text and every
 * notification text into the top-level events list in the order they happen. runStartedService
 * builds the service from the intent the home screen started and then clears events, so only
 * output that comes later is checked. After the settings dialog saves, restart checks that the
 * home screen stopped the service, destroys the old instance and runs the one started next.
 */
package com.obmerel.assistant.core.service

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.obmerel.assistant.Phone
import com.obmerel.assistant.R
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.core.state.AssistantStateManager
import com.obmerel.assistant.core.wakeword.WakeWordSettings
import com.obmerel.assistant.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Spoken texts ("said: ...") and notification texts, in the order the app produced them, across all instances. */
private val events = mutableListOf<String>()

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AssistantForegroundServiceTest.Tts::class, AssistantForegroundServiceTest.Notifications::class])
class AssistantForegroundServiceTest {

    // Records only calls that return SUCCESS. super runs first so the shadow's own spoken list is
    // still kept.
    @Implements(TextToSpeech::class)
    class Tts : ShadowTextToSpeech() {
        @Implementation
        override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?) =
            super.speak(text, queueMode, params, utteranceId).also { if (it == TextToSpeech.SUCCESS) events += "said: $text" }
    }

    // Every notify adds its EXTRA_TEXT to events. A notification with no text is recorded as the
    // string "null".
    @Implements(NotificationManager::class)
    class Notifications : ShadowNotificationManager() {
        @Implementation
        override fun notify(tag: String?, id: Int, notification: Notification) {
            super.notify(tag, id, notification)
            events += "${notification.extras.getCharSequence(Notification.EXTRA_TEXT)}"
        }
    }

    // The states outlive a test: an earlier one may have turned the assistant off or left a service running.
    @Before
    fun resetStates() {
        // Tests may run in any order, so each one starts with the assistant on.
        AssistantState.enabled = true
        AssistantStateManager.stop()
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    // The !! fails if the home screen started no service. Clearing events here drops whatever came
    // before the service started.
    private fun runStartedService(home: HomeActivity) =
        Robolectric.buildService(AssistantForegroundService::class.java, shadowOf(home).nextStartedService!!)
            .create().startCommand(0, 1).also { events.clear() }

    private fun switchWakeWord(home: HomeActivity) = home.findViewById<View>(R.id.switchWakeWord).performClick()

    // Opens the settings dialog, fills both fields and presses the positive button. The idle
    // afterwards runs whatever the save posted, such as a toast.
    private fun saveInDialog(home: HomeActivity, wakeWord: String, response: String) {
        home.findViewById<View>(R.id.btnWakeWordSettings).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etWakeWord)!!.setText(wakeWord)
        dialog.findViewById<EditText>(R.id.etResponse)!!.setText(response)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    // assertNotNull fails unless the home screen stopped the service. The 500 ms idle comes before
    // picking up the service the home screen started next.
    private fun restart(home: HomeActivity, old: ServiceController<AssistantForegroundService>) =
        assertNotNull(shadowOf(home).nextStoppedService).let {
            old.destroy()
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            runStartedService(home)
        }

    @Test
    fun wakeWordSwitchStartsAndStopsTheService() {
        val home = home()
        switchWakeWord(home)
        val name = AssistantForegroundService::class.java.name
        // peek leaves the intent queued so runStartedService can still take it.
        assertEquals(name, shadowOf(home).peekNextStartedService().component?.className)
        val service = runStartedService(home)
        val shown = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Listening for \"Hey Ira\"...", shown.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertTrue(AssistantStateManager.isRunning())

        switchWakeWord(home)
        assertEquals(name, shadowOf(home).nextStoppedService.component?.className)
        service.destroy()
        assertFalse(AssistantStateManager.isRunning())
    }

    @Test
    fun wakeWordThenCommandSpeaksResponseThenTime() {
        Phone.grantPermissions()
        Phone.installRecognizer()
        val home = home()
        switchWakeWord(home)
        runStartedService(home)
        Phone.hear("what time is it")
        assertEquals(emptyList<String>(), events)

        Phone.hear("hey ira")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        Phone.hear("what time is it")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(
            listOf("Responding...", "said: Yes sir", "Speak your command...", "Executing command...",
                "said: It's <time>", "Responding...", "Listening for \"Hey Ira\"..."),
            events.map { it.replace(Regex("It's .+"), "It's <time>") }
        )
    }

    @Test
    fun recognitionErrorsGoBackToListeningForTheWakeWord() {
        Phone.grantPermissions()
        Phone.installRecognizer()
        val home = home()
        switchWakeWord(home)
        runStartedService(home)
        recognizerFails()
        Phone.hear("hey ira")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        recognizerFails()
        Phone.hear("what time is it")
        assertEquals(
            listOf("Listening for \"Hey Ira\"...", "Responding...", "said: Yes sir", "Speak your command...",
                "Listening for \"Hey Ira\"..."),
            events
        )
    }

    // Fails the most recently created recognizer with ERROR_NO_MATCH, then advances the looper 1
    // s.
    private fun recognizerFails() {
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun settingsDialogSavesWakeWordAndResponseTheServiceAnswersTo() {
        Phone.grantPermissions()
        Phone.installRecognizer()
        val home = home()
        switchWakeWord(home)
        var service = runStartedService(home)

        saveInDialog(home, "ok computer", "At your service")
        service = restart(home, service)
        Phone.hear("ok computer")
        assertEquals("said: At your service", events.last())

        saveInDialog(home, "", "Hello")
        assertEquals("Wake word cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals("ok computer", WakeWordSettings.getWakeWord(home))

        saveInDialog(home, "ok computer", "")
        restart(home, service)
        Phone.hear("ok computer")
        assertEquals("said: Yes sir", events.last())
    }
}
