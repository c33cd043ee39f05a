package com.obmerel.assistant.core.state

/**
 * Holds global runtime state for assistant lifecycle.
 */
object AssistantStateManager {

    private var isAssistantRunning = false

    /**
     * Only sets a flag, so repeated start or stop calls are harmless.
     */
    fun start() {
        isAssistantRunning = true
    }

    fun stop() {
        isAssistantRunning = false
    }

    fun isRunning(): Boolean {
        return isAssistantRunning
    }
}
