/*
 * Declares an empty class with no members, state or behavior.
 */
package com.obmerel.assistant.core.notification

class ReplyManager
