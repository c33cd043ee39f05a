/*
 * Robolectric tests that call ActionExecutor.execute with an AssistantIntent and check both the
 * reply string and the side effect seen through a shadow: stream volumes, the activity that was
 * started, or the SMS parts that were sent. AssistantState.enabled is a shared flag, so it is set
 * to true before every test.
 */
package com.obmerel.assistant.core.action

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.provider.ContactsContract
import android.provider.MediaStore
import android.telephony.SmsManager
import com.obmerel.assistant.Phone
import com.obmerel.assistant.core.intent.AssistantIntent
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.core.voice.PhoneBook
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActionExecutorTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh executor over the
     * same application.
     */
    private val executor = ActionExecutor(app)

    @Before
    fun assistantOn() {
        AssistantState.enabled = true
    }

    @Test
    fun volumeStepsStayWithinEachStreamsRange() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ring = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
        val media = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audio.setStreamVolume(AudioManager.STREAM_RING, ring, 0)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        assertEquals("🔊 Volume increased (Ring: $ring/$ring, Media: 1/$media)", executor.execute(AssistantIntent.VolumeUp))
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0)
        assertEquals("🔉 Volume decreased (Ring: 0/$ring, Media: 0/$media)", executor.execute(AssistantIntent.VolumeDown))
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun spotifyUsesTheBestWayItsAppOffers() {
        val spotify = ComponentName("com.spotify.music", "com.spotify.music.Main")
        val pm = shadowOf(app.packageManager)
        fun offer(filter: IntentFilter) {
            pm.addActivityIfNotPresent(spotify)
            // CATEGORY_DEFAULT is added because implicit startActivity intents only match filters
            // that carry it.
            pm.addIntentFilterForActivity(spotify, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        fun play(query: String): Pair<String, Intent?> =
            executor.execute(AssistantIntent.PlaySpotify(query)) to shadowOf(app).nextStartedActivity

        assertEquals("Spotify is not installed" to null, play("spotify"))
        offer(IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals("Opening Spotify", play("play Spotify").first)

        offer(IntentFilter(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH))
        val (reply, started) = play("Believer on Spotify")
        assertEquals("Playing Believer on Spotify" to "Believer", reply to started!!.getStringExtra("query"))

        offer(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("spotify") })
        val (reply2, started2) = play("believer")
        assertEquals("Searching believer on Spotify - tap to play" to "spotify:search:believer", reply2 to started2!!.dataString)
    }

    @Test
    fun messagesToAContactGoOutIntact() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS)
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        executor.execute(AssistantIntent.OpenWhatsAppChat("mom", "hi"))
        assertEquals("https://wa.me/+15550100100?text=hi", shadowOf(app).nextStartedActivity.dataString)
        Phone.installSms()
        val long = "running late, ".repeat(20)
        executor.execute(AssistantIntent.SendSms("mom", long))
        val parts = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams.parts
        assertEquals(true to long, (parts.size > 1) to parts.joinToString(""))
    }
}
