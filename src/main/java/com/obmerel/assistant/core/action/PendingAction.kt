/*
 * Process-wide mutable holder for one pending assistant intent and its resolved name.
 */
package com.obmerel.assistant.core.action

import com.obmerel.assistant.core.intent.AssistantIntent

object PendingAction {
    var intent: AssistantIntent? = null
    var resolvedName: String? = null
}
