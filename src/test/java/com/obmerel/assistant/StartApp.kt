/*
 * Each screen is reached by reading the intent the previous screen started from its shadow and
 * building that activity with launchActivity, so nothing runs until the test builds it. show
 * prints the visible text of each screen, and savePng draws the home screen once it has been laid
 * out. The phrases are optional: only when some are given are permissions granted and a recognizer
 * installed before each phrase goes through the mic and Phone.hear.
 */
package com.obmerel.assistant

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start, not a test (surefire leaves it out unless `-Pstart`): Robolectric hosts the app as a phone
 * would, from the manifest's launcher through splash and login to home, printing each screen's text and
 * writing target/home.png. Each phrase of -Dsay is handed to the recognizer after a tap on the mic.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = launchActivity(launch)
        show("Splash", splash)
        // Advances the main looper clock by 2.5 s so the splash's pending start has been recorded
        // before it is read; otherwise nextStartedActivity is null and launchActivity fails.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        // nextStartedActivity only gives the recorded intent; launchActivity creates the activity
        // from it.
        val login = launchActivity(shadowOf(splash).nextStartedActivity)
        show("Login", login)
        login.findViewById<View>(R.id.btnStart).performClick()
        val home = launchActivity(shadowOf(login).nextStartedActivity)
        show("Home", home)
        savePng(home, File("target/home.png"))

        // For -Dsay="open camera; ;call mom" this gives ["open camera", "call mom"]: pieces are
        // trimmed and blank ones are dropped.
        val phrases = System.getProperty("say").orEmpty().split(";").map { it.trim() }.filter { it.isNotEmpty() }
        // With no phrases the run ends here, with no permissions granted and no recognizer
        // installed.
        if (phrases.isEmpty()) return
        Phone.grantPermissions()
        Phone.installRecognizer()
        for (phrase in phrases) {
            // Lets the reply to the previous phrase settle before the mic hint is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The mic is tapped only when its hint does not already start with "Listening", so a
            // recognizer that is still listening gets the phrase without a second tap.
            if (!home.findViewById<TextView>(R.id.tvMicHint).text.startsWith("Listening")) {
                home.findViewById<View>(R.id.btnMic).performClick()
                ShadowLooper.idleMainLooper()
            }
            Phone.hear(phrase)
            println("\n> $phrase\n" + home.findViewById<TextView>(R.id.tvResult).text)
        }
    }

    /**
     * Needs an explicit component in the intent (the !!). setup() takes the activity through
     * create, start and resume, so it is visible and laid out.
     */
    private fun launchActivity(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Walks the view tree depth first. An invisible view is skipped together with all its
     * children, and blank texts are left out.
     */
    private fun show(screen: String, activity: Activity) {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        println("\n== $screen ==\n" + texts.joinToString("\n"))
    }

    /**
     * Depends on the decor view having been laid out by setup(); a 0 width or height would fail in
     * createBitmap. The target directory has to exist already, and PNG ignores the quality value.
     */
    private fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("\nHome screen written to ${file.path}")
    }
}
