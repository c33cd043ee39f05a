/*
 * Checks that the switches on AppControlActivity decide what voice commands may do. Tests install
 * fake apps with launcher entries, open the screen and click switches by their label. Each phrase
 * is then run straight through a new VoicePipeline, and the test reads the reply it returns and
 * any activity it started. No mic or recognizer is involved, so each command is a single
 * processCommand call.
 */
package com.obmerel.assistant.ui.appcontrol

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.obmerel.assistant.R
import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.core.voice.VoicePipeline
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

@RunWith(RobolectricTestRunner::class)
class AppControlActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun assistantOn() {
        // The assistant must be on, or commands answer that it is off and never reach the
        // switches.
        AssistantState.enabled = true
    }

    /**
     * Gives the package a label and a launcher activity, so the control section lists it under
     * that label.
     */
    private fun install(packageName: String, label: String) {
        val info = ApplicationInfo()
        info.packageName = packageName
        info.nonLocalizedLabel = label
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = info })
        val launcher = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(launcher)
        pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * Section headers are plain TextViews and are skipped. The switches come back in screen order:
     * control, then reply, then read.
     */
    private fun rows(screen: AppControlActivity): List<SwitchMaterial> {
        val list = screen.findViewById<LinearLayout>(R.id.layoutAllApps)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<SwitchMaterial>()
    }

    private fun open() = Robolectric.buildActivity(AppControlActivity::class.java).setup().get()

    /**
     * A new pipeline is made for each phrase. Its shown text goes to an empty callback, and the
     * returned reply is what gets checked.
     */
    private fun say(phrase: String) = VoicePipeline(app) {}.processCommand(phrase)

    @Test
    fun controlSwitchLetsOpenLaunchTheApp() {
        install("com.spotify.music", "Spotify")
        // A newly installed app starts with control off, so "open" is refused until its switch is
        // clicked.
        assertEquals("❌ Control for spotify is disabled in App Control settings", say("open spotify"))
        rows(open()).first { it.text == "Spotify" }.performClick()
        assertEquals("Opening spotify", say("open spotify"))
        assertEquals("com.spotify.music", shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun partOfAnAppNameStillNeedsItsControlSwitch() {
        install("com.duolingo", "Duolingo")
        // "duo lingo" still finds Duolingo, as the reply shows, but the control switch is checked
        // all the same, and nothing starts.
        assertEquals("❌ Control for duolingo is disabled in App Control settings", say("open duo lingo"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        rows(open()).first { it.text == "Duolingo" }.performClick()
        assertEquals("Opening duolingo", say("open duo lingo"))
    }

    @Test
    fun smsReplySwitchOffMakesSendMessageAnswerDisabled() {
        // SMS reply starts on, so one click turns it off.
        rows(open()).first { it.text == "SMS" }.performClick()
        assertEquals("❌ SMS reply is disabled in App Control settings", say("send message to mom saying hi"))
    }

    @Test
    fun searchFieldShowsOnlyMatchingRows() {
        val screen = open()
        // The filter ignores case. The two matches are WhatsApp's reply and read switches;
        // WhatsApp is not installed here, so it has no control row.
        screen.findViewById<EditText>(R.id.etSearch).setText("whats")
        assertEquals(listOf("WhatsApp", "WhatsApp"), rows(screen).filter { it.visibility == View.VISIBLE }.map { it.text })
    }

    @Test
    fun openLaunchesTheInstalledAppWhoseControlIsOn() {
        install("com.netflix.mediaclient", "Netflix")
        install("com.whatsapp", "WhatsApp")
        val rows = rows(open())
        // Each click turns on only that app's control flag, and both apps then open.
        for (name in listOf("Netflix", "WhatsApp")) rows.first { it.text == name }.performClick()
        assertEquals("Opening netflix", say("open netflix"))
        assertEquals("Opening whatsapp", say("open whatsapp"))
    }

    @Test
    fun readAndReplySwitchesOfOneAppWriteTheirOwnFlags() {
        // The first WhatsApp row is in the reply section and the second in the read section, in
        // the order they were added.
        val (reply, read) = rows(open()).filter { it.text == "WhatsApp" }
        reply.performClick()
        assertEquals("❌ WhatsApp reply is disabled in App Control settings", say("send whatsapp message to mom saying hi"))
        // Turning reply off leaves the read flag on; the read switch then turns it off.
        assertTrue(AppPermissionSettings.canReadFromApp(app, "com.whatsapp"))
        read.performClick()
        assertFalse(AppPermissionSettings.canReadFromApp(app, "com.whatsapp"))
    }
}
