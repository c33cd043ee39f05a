/*
 * Builds the single ongoing, service-category notification for the assistant and keeps its text in
 * step with the assistant's current stage. The channel from createChannel must exist before a
 * notification is posted, since every build targets CHANNEL_ID. updateNotification rebuilds and
 * reposts under the fixed NOTIFICATION_ID, so the same notification is replaced instead of a new
 * one being added.
 */
package com.obmerel.assistant.core.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.obmerel.assistant.R
import com.obmerel.assistant.ui.home.HomeActivity

object ServiceNotificationHelper {

    /**
     * Public so callers posting the notification use the same channel created here.
     */
    const val CHANNEL_ID = "obmerel_assistant_channel"
    private const val CHANNEL_NAME = "OBMEREL Assistant"
    private const val CHANNEL_DESC = "Shows when OBMEREL is listening for Hey Ira"
    /**
     * Reusing one id makes each notify call replace the earlier notification rather than stack
     * another.
     */
    const val NOTIFICATION_ID = 1001

    /**
     * Each state maps to exactly one title and text pair in buildNotification.
     */
    enum class ServiceState {
        IDLE,
        LISTENING_WAKE_WORD,
        LISTENING_COMMAND,
        PROCESSING,
        SPEAKING
    }

    fun createChannel(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)

        // Delete old channel to ensure settings take effect
        manager?.deleteNotificationChannel(CHANNEL_ID)

        // Deleting and recreating the channel on every call resets any changes the user made to
        // this channel's settings.
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = CHANNEL_DESC
            setSound(null, null)
            enableVibration(false)       // No vibration
            enableLights(false)          // No light
            setShowBadge(false)          // No badge count
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        }

        manager?.createNotificationChannel(channel)
    }

    fun buildNotification(
        context: Context,
        state: ServiceState
    ): Notification {
        val intent = Intent(context, HomeActivity::class.java).apply {
            // SINGLE_TOP reuses HomeActivity when it is already on top instead of opening another
            // copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with UPDATE_CURRENT refreshes the same PendingIntent on each build;
        // FLAG_IMMUTABLE is required on newer Android versions.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The when covers every ServiceState value, so adding a state forces a new branch here.
        val (title, text) = when (state) {
            ServiceState.LISTENING_WAKE_WORD ->
                "OBMEREL Active" to "Listening for \"Hey Ira\"..."
            ServiceState.LISTENING_COMMAND ->
                "OBMEREL Listening" to "Speak your command..."
            ServiceState.PROCESSING ->
                "OBMEREL Processing" to "Executing command..."
            ServiceState.SPEAKING ->
                "OBMEREL Speaking" to "Responding..."
            ServiceState.IDLE ->
                "OBMEREL Ready" to "Tap to open"
        }

        // The same drawable is decoded to a bitmap on every build for the large icon, and
        // setOngoing keeps the user from swiping the notification away.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification_logo))
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSilent(true)              // No sound
            .setOnlyAlertOnce(true)       // Quiet when updating
            .setShowWhen(false)           // No timestamp
            .setDefaults(0)               // Disable all defaults (sound, vibrate, lights)
            .setVibrate(longArrayOf(0))   // Explicit no vibration
            .setSound(null)               // No sound
            .setColor(context.getColor(R.color.primary_cyan))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)  // Show on lock screen
            .build()
    }

    /**
     * The channel must already exist; with setOnlyAlertOnce and the low-importance channel, state
     * changes update the text without alerting.
     */
    fun updateNotification(context: Context, state: ServiceState) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, buildNotification(context, state))
    }
}
