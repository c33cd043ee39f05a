/*
 * Declares SmartModeController as an empty class with no members.
 */
package com.obmerel.assistant.core.smart

class SmartModeController
