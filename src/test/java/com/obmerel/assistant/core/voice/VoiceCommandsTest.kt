/*
 * Drives the app as a user would under Robolectric: the mic on HomeActivity is tapped before each
 * test, then each phrase is handed to the latest speech recognizer, and the test reads the reply
 * in the result view, the text spoken last and the activity started. The phone's side is faked by
 * Phone and by PhoneBook, which answers contact lookups with a single entry. say and check wrap
 * one spoken turn. Tests whose reply has no "You said" line, such as the stop-by-voice message or
 * a recognition error, hear or trigger the recognizer directly and read the views.
 */
package com.obmerel.assistant.core.voice

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.provider.AlarmClock
import android.provider.ContactsContract
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.telephony.SmsManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.obmerel.assistant.Phone
import com.obmerel.assistant.R
import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.concurrent.TimeUnit

/** The phone book: every query gets Mom's row. */
class PhoneBook : ContentProvider() {
    override fun onCreate() = true
    /**
     * The uri, selection and sort order are ignored, so every contact lookup, whatever name it
     * asks for, gets this one row, its values placed in the requested columns in order.
     */
    override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(columns).apply { addRow(arrayOf("Mom", "+1 (555) 010-0100")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class VoiceCommandsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read after a command to see the ringer mode or speakerphone state it set.
     */
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var home: HomeActivity

    /**
     * Everything the first listen needs is in place before the activity is built: contacts,
     * granted permissions, an installed recognizer and the SMS service. The mic is then tapped, so
     * each test starts with the mic already listening.
     */
    @Before
    fun tapMic() {
        // Each test starts from an enabled assistant, since two tests below turn it off.
        AssistantState.enabled = true
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        Phone.grantPermissions()
        Phone.installRecognizer()
        Phone.installSms()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.btnMic).performClick()
    }

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    /**
     * The most recently created TextToSpeech; check expects the reply to be its last spoken text.
     */
    private fun tts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    /** Says the phrase once the mic listens again; gives the reply shown and the activity it started. */
    private fun say(phrase: String): Pair<String, Intent?> {
        // Earlier speech and started activities are cleared, so the assertions see only this turn.
        tts().clearLastSpokenText()
        shadowOf(app).clearNextStartedActivities()
        // A second of main-thread time lets the mic listen again before the phrase arrives;
        // VoicePipeline posts its restart 500 ms after a turn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Phone.hear(phrase)
        val shown = text(R.id.tvResult)
        // The result view holds "You said: <phrase>", a blank line and then the reply, as
        // processCommand writes it. For "open instagram" the part returned is "Opening instagram".
        // The phrase serves as the assertion message.
        assertTrue(shown, shown.startsWith("You said: $phrase\n\n"))
        // nextStartedActivity is null when the turn started nothing.
        return shown.substringAfter("\n\n") to shadowOf(app).nextStartedActivity
    }

    /** The reply holds [reply], is spoken, and [action] (if any) was started. */
    private fun check(phrase: String, reply: String, action: String? = null): Intent? {
        val (shown, started) = say(phrase)
        assertTrue("$phrase -> $shown", shown.contains(reply))
        // The whole reply shown must be what was spoken, because processCommand speaks the same
        // joined reply it shows.
        assertEquals(phrase, shown, tts().lastSpokenText)
        // A null action also passes when no activity was started, which is how commands without an
        // activity are checked.
        assertEquals(phrase, action, started?.action)
        return started
    }

    /**
     * Without this access, "silent mode" only points to the access settings, as
     * harmlessMistakesGetAHelpfulReply shows.
     */
    private fun grantDndAccess() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationPolicyAccessGranted(true)

    /**
     * Registers an activity of pkg under the filter, so an intent query for that filter finds the
     * app.
     */
    private fun install(pkg: String, filter: IntentFilter) {
        val activity = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        shadowOf(app.packageManager).addIntentFilterForActivity(activity, filter)
    }

    @Test
    fun appsCallsAndMessagesReachTheirActions() {
        // Instagram gets a launcher entry and its control switch on; without the switch, "open
        // instagram" is refused. ANSWER_PHONE_CALLS is not in Phone.PERMISSIONS, so it is granted
        // here for "end call".
        install("com.instagram.android", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AppPermissionSettings.setControlPermission(app, "com.instagram.android", true)
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS)

        assertEquals("com.instagram.android", check("open instagram", "Opening instagram", Intent.ACTION_MAIN)!!.`package`)
        assertEquals("package:com.instagram.android",
            check("settings for instagram", "Opening settings for instagram", Settings.ACTION_APPLICATION_DETAILS_SETTINGS)!!.dataString)
        // The number is used exactly as the contact row holds it, spaces and brackets included.
        assertEquals("tel:+1 (555) 010-0100", check("call mom", "Calling Mom", Intent.ACTION_CALL)!!.data.toString())
        assertEquals("tel:9876543210", check("call 9876543210 on speaker", "Calling 9876543210 on speaker", Intent.ACTION_CALL)!!.dataString)
        // Five seconds of main-thread time run before the speakerphone is checked, so work the
        // speaker command queued has happened.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(audio.isSpeakerphoneOn)
        check("end call", "Call ended")
        check("send message to mom saying i am late", "Message sent to Mom: \"i am late\"")
        // The message goes out as a multipart SMS to the contact's raw number, and the short text
        // stays one part.
        val sms = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
        assertEquals("+1 (555) 010-0100" to listOf("i am late"), sms.destinationAddress to sms.parts)
        // For wa.me the number loses its spaces, brackets and dash: "+1 (555) 010-0100" becomes
        // "+15550100100".
        assertEquals("https://wa.me/+15550100100?text=hi",
            check("send whatsapp message to mom saying hi", "Opening WhatsApp chat with Mom", Intent.ACTION_VIEW)!!.dataString)
        // A WhatsApp call only opens the chat; the reply tells the user to tap the call button.
        assertEquals("https://wa.me/+15550100100", check("whatsapp call mom", "tap the call button", Intent.ACTION_VIEW)!!.dataString)
    }

    @Test
    fun phoneControlsReachTheirActions() {
        grantDndAccess()
        val camera = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Camera "0" gives the torch command a camera to switch on.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())

        check("vibrate mode", "Phone set to vibrate mode")
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
        check("normal mode", "Phone set to normal mode")
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
        check("volume up", "Volume increased")
        check("pause music", "Media paused")
        // The one command leads to exactly two dispatched media key events, both with the pause
        // key code.
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE),
            shadowOf(audio).dispatchedMediaKeyEvents.map { it.keyCode })
        check("turn on torch", "Flashlight turned on")
        assertTrue(shadowOf(camera).getTorchMode("0"))
        // Each radio command opens a settings screen and does not change the radio itself.
        // Brightness and screenshot start no activity.
        for ((phrase, reply, action) in listOf(
            Triple("turn off wifi", "Opening WiFi settings", Settings.ACTION_WIFI_SETTINGS),
            Triple("turn on bluetooth", "Opening Bluetooth settings", Settings.ACTION_BLUETOOTH_SETTINGS),
            Triple("turn on hotspot", "Opening Hotspot settings", Settings.ACTION_WIRELESS_SETTINGS),
            Triple("turn off mobile data", "Opening Mobile Data settings", Settings.ACTION_DATA_ROAMING_SETTINGS),
            Triple("turn on airplane mode", "Opening Airplane Mode settings", Settings.ACTION_AIRPLANE_MODE_SETTINGS),
            Triple("increase brightness", "Brightness increased", null),
            Triple("take screenshot", "press Power + Volume Down", null)
        )) check(phrase, reply, action)
    }

    @Test
    fun clockMusicSearchAndChatReachTheirActions() {
        val alarm = check("set alarm for 7:30 am", "Alarm set for 7:30", AlarmClock.ACTION_SET_ALARM)!!
        // "7:30 am" reaches the alarm as hour 7 and minute 30.
        assertEquals(7 to 30, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1) to alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1))
        val timer = check("set timer for 5 minutes", "Timer set for 5 minutes", AlarmClock.ACTION_SET_TIMER)!!
        // EXTRA_LENGTH is in seconds, so 5 minutes is 300.
        assertEquals(300, timer.getIntExtra(AlarmClock.EXTRA_LENGTH, -1))
        check("what time is it", "It's ")
        // The clock varies, so only the shape of the spoken time is checked: "It's", hour and
        // minutes, then one more word.
        assertTrue(tts().lastSpokenText.matches(Regex("It's \\d{1,2}:\\d\\d \\S+")))
        assertEquals("https://open.spotify.com/search/believer",
            check("play believer on spotify", "Opening Spotify search for believer", Intent.ACTION_VIEW)!!.dataString)
        // The search terms travel in the "query" extra.
        assertEquals("cats", check("search for cats", "Searching for cats", Intent.ACTION_WEB_SEARCH)!!.getStringExtra("query"))
        check("hello", "Hello sir. How can I help you?")
        // Two commands joined by "and" run in order, and their replies are joined by a newline.
        check("take screenshot and hello", "press Power + Volume Down together\nHello sir.")
        // A phrase that parses to nothing gets the unknown-command reply.
        check("blah blah", "I didn't understand")
    }

    @Test
    fun assistantTurnsOnAndOffByVoice() {
        AssistantState.enabled = false // turned off elsewhere (e.g. by wake word); the card would stop the mic
        // The phrase is heard and acted on even while the assistant is off.
        check("turn on assistant", "Assistant turned on")
        assertTrue(AssistantState.enabled)

        // The off command cannot go through say, because the screen shows a stop message in place
        // of the "You said" text. The views are read directly instead.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Phone.hear("turn off assistant")
        assertEquals("Assistant turned off", tts().lastSpokenText)
        assertEquals("🛑 Assistant stopped by voice command", text(R.id.tvResult))
        // The home screen also shows the assistant as inactive and disables the mic button.
        assertEquals("Assistant Inactive", text(R.id.tvMasterStatus))
        assertEquals("Tap mic to start", text(R.id.tvMicHint))
        assertFalse(home.findViewById<View>(R.id.btnMic).isEnabled)
    }

    @Test
    fun harmlessMistakesGetAHelpfulReply() {
        // The phone book only holds Mom, so "dad" is not found.
        check("call dad", "I couldn't find 'dad' in your contacts")
        // ANSWER_PHONE_CALLS is not granted in this test.
        check("end call", "Please allow phone permission to end calls")
        // Without DND access, the command opens the access settings instead.
        check("silent mode", "Please enable Do Not Disturb access", Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // ERROR_NO_MATCH is shown as the error text itself, with no "You said" line.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        ShadowLooper.idleMainLooper()
        assertEquals("No speech detected", text(R.id.tvResult))

        // With the assistant off, the mic still takes the phrase, and the reply says that the
        // assistant is off.
        AssistantState.enabled = false
        check("what time is it", "Assistant is off. Say 'turn on assistant' to activate")
    }

    @Test
    fun smartModeWithSilentRingerShowsRepliesWithoutSpeaking() {
        grantDndAccess()
        // Silent ringer puts smart mode into text only: the reply is shown but nothing is spoken.
        // After "vibrate mode" the reply is spoken again, as check requires.
        assertEquals("✅ Phone set to silent mode", say("silent mode").first)
        assertEquals(emptyList<String>(), tts().spokenTextList)
        check("vibrate mode", "Phone set to vibrate mode")
    }
}
