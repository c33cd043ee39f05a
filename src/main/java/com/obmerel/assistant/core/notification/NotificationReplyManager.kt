/*
 * Answers the last recorded notification by putting the same reply text under every remote input's
 * result key and sending the stored reply PendingIntent. It returns false when nothing has been
 * recorded or when sending throws, and true once the intent is sent.
 */
package com.obmerel.assistant.core.notification

import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obmerel.assistant.util.Logger

object NotificationReplyManager {
    fun reply(context: Context, replyText: String): Boolean {
        val pendingIntent = LastNotificationStore.replyIntent ?: return false
        val remoteInputs = LastNotificationStore.remoteInputs ?: return false

        val bundle = Bundle()
        for (input in remoteInputs) {
            bundle.putCharSequence(input.resultKey, replyText)
        }

        return try {
            val intent = Intent()
            // The results must be attached to the intent before send so the receiving app can read
            // them.
            RemoteInput.addResultsToIntent(remoteInputs, intent, bundle)
            pendingIntent.send(context, 0, intent)
            Logger.d("NotificationReply", "Reply sent")
            true
        } catch (e: Exception) {
            Logger.e("NotificationReply", "Reply failed", e)
            false
        }
    }
}
