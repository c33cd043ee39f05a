/*
 * Process-wide mutable fields hold the latest replyable notification: the listener writes them,
 * the reply sender reads them.
 */
package com.obmerel.assistant.core.notification

import android.app.PendingIntent
import android.app.RemoteInput

object LastNotificationStore {
    var packageName: String? = null
    var sender: String? = null
    var message: String? = null
    var replyIntent: PendingIntent? = null
    var remoteInputs: Array<RemoteInput>? = null
}
