package com.obmerel.assistant.core.state

/**
 * Global assistant state.
 */
object AssistantState {

    /**
     * Assistant enabled state
     */
    var enabled: Boolean = true
}
