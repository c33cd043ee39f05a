/*
 * Watches posted notifications and picks out messages that offer an inline reply action. For such
 * a notification it records the package, title as sender, text, reply intent and remote inputs in
 * LastNotificationStore, overwriting the previous entry, so NotificationReplyManager can answer it
 * later. A message overlay is shown only if the package is in READABLE_APPS and reading is allowed
 * for it.
 */
package com.obmerel.assistant.core.notification

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.obmerel.assistant.core.message.IncomingMessageOverlayService
import com.obmerel.assistant.core.settings.AppPermissionSettings

class NotificationReaderService : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val notification = sbn.notification
        val extras = notification.extras ?: return

        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

        // A notification without both a title and a body cannot be shown or answered, so it is
        // dropped.
        if (title.isNullOrBlank() || text.isNullOrBlank()) return

        // Ongoing notifications are skipped even when they carry text.
        if (notification.flags and Notification.FLAG_ONGOING_EVENT != 0) return

        val notificationActions = notification.actions ?: return
        for (action in notificationActions) {
            // Actions without remote inputs cannot take typed replies, so they are passed over.
            val remoteInputs = action.remoteInputs ?: continue
            LastNotificationStore.packageName = sbn.packageName
            LastNotificationStore.sender = title
            LastNotificationStore.message = text
            LastNotificationStore.replyIntent = action.actionIntent
            LastNotificationStore.remoteInputs = remoteInputs
            // The store above is written for any app; only the overlay depends on the readable
            // list and the saved switch.
            val app = AppPermissionSettings.READABLE_APPS.find { it.packageName == sbn.packageName }
            if (app != null && AppPermissionSettings.canReadFromApp(this, app.packageName)) {
                IncomingMessageOverlayService.show(this, title, text, app.displayName, sbn.packageName)
            }
            // Only the first action with remote inputs is used.
            break
        }
    }
}
