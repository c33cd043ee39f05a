/*
 * Follows a message from a posted notification to the overlay. post builds a com.whatsapp
 * StatusBarNotification and hands it to a freshly created NotificationReaderService, and the
 * assertions show it filling LastNotificationStore and starting IncomingMessageOverlayService.
 * open runs that start intent through a built service. views and spoken then read the shadow
 * window manager and the last TextToSpeech, and Phone.hear feeds the spoken "reply", message or
 * "dismiss". LastNotificationStore is an object that outlives each test, so it is cleared before
 * every one.
 */
package com.obmerel.assistant.core.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.obmerel.assistant.Phone
import com.obmerel.assistant.R
import com.obmerel.assistant.core.message.IncomingMessageOverlayService
import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.core.settings.CallMessageSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IncomingMessageTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * FLAG_MUTABLE lets the reply path add RemoteInput results to this broadcast; the test later
     * finds it by its action.
     */
    private val action = PendingIntent.getBroadcast(app, 0, Intent("com.whatsapp.REPLY"), PendingIntent.FLAG_MUTABLE)

    @Before
    fun clearStore() {
        LastNotificationStore.apply {
            packageName = null; sender = null; message = null; replyIntent = null; remoteInputs = null
        }
    }

    /**
     * The defaults make a usable message. reply = false leaves the action without a RemoteInput,
     * and ongoing marks the notification ongoing.
     */
    private fun post(
        title: CharSequence = "Mom", text: String = "Are you coming?", reply: Boolean = true, ongoing: Boolean = false
    ) {
        val button = Notification.Action.Builder(null, "Reply", action)
        // The key "reply_text" is the one the reply test reads back from the sent broadcast.
        if (reply) button.addRemoteInput(RemoteInput.Builder("reply_text").build())
        val builder = Notification.Builder(app, "chats").setContentTitle(title).setContentText(text).setOngoing(ongoing)
            .addAction(button.build())
        val sbn = StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, builder.build(),
            Process.myUserHandle(), null, 0)
        // Every post creates a new service instance and calls onNotificationPosted directly,
        // without the system binding a listener.
        Robolectric.buildService(NotificationReaderService::class.java).create().get().onNotificationPosted(sbn)
    }

    /**
     * The default takes the next started service intent, which removes it from the shadow's queue.
     */
    private fun open(intent: Intent = shadowOf(app).nextStartedService) {
        Robolectric.buildService(IncomingMessageOverlayService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Lists the views currently added to the WindowManager, which here means the open overlays.
     */
    private fun views() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    @Test
    fun whatsAppMessageIsStoredShownAndAnnounced() {
        post(SpannableString("Mom").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 3, 0) })
        assertEquals("Are you coming?", LastNotificationStore.message)
        val intent = shadowOf(app).nextStartedService
        assertEquals(IncomingMessageOverlayService.ACTION_SHOW, intent.action)
        open(intent)
        val overlay = views().single()
        assertEquals(listOf("Mom", "WhatsApp", "Are you coming?"),
            listOf(R.id.tvSenderName, R.id.tvAppName, R.id.tvMessageContent)
                .map { overlay.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("Message from Mom on WhatsApp. Are you coming?. Say reply to respond or dismiss."), spoken())
    }

    @Test
    fun messageSettingsTurnOffTheOverlayOrTheAnnouncement() {
        CallMessageSettings.setMessageOverlayEnabled(app, false)
        post()
        open()
        assertTrue(views().isEmpty())
        CallMessageSettings.setMessageOverlayEnabled(app, true)
        CallMessageSettings.setMessageVoiceEnabled(app, false)
        post()
        open()
        assertEquals(1, views().size)
        assertTrue(spoken().isEmpty())
    }

    @Test
    fun readAloudThenSpokenReplyGoesOutThroughTheReplyAction() {
        Phone.grantPermissions()
        Phone.installRecognizer()
        post()
        open()
        views().single().findViewById<View>(R.id.btnReadAloud).performClick()
        assertEquals("Mom says: Are you coming?", spoken().last())
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        Phone.hear("reply")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        Phone.hear("on my way")
        val sent = shadowOf(app).broadcastIntents.single { it.action == "com.whatsapp.REPLY" }
        assertEquals("on my way", RemoteInput.getResultsFromIntent(sent)?.getCharSequence("reply_text"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(views().isEmpty())
    }

    @Test
    fun spokenDismissClosesTheOverlay() {
        Phone.grantPermissions()
        Phone.installRecognizer()
        post()
        open()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        Phone.hear("dismiss")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(views().isEmpty())
    }

    @Test
    fun unusableNotificationsAndTheReadFlagLeaveStoreAndOverlayAlone() {
        assertFalse(NotificationReplyManager.reply(app, "hi"))
        post()
        assertNotNull(shadowOf(app).nextStartedService)
        post(text = "no action", reply = false)
        post(text = "ongoing", ongoing = true)
        post(title = "", text = "no title")
        post(text = "")
        assertEquals("Are you coming?", LastNotificationStore.message)
        AppPermissionSettings.setReadPermission(app, "com.whatsapp", false)
        post()
        assertNull(shadowOf(app).nextStartedService)
    }
}
