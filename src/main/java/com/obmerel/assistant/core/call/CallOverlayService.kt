/*
 * Declares a call-package class that has no fields, methods or logic.
 */
package com.obmerel.assistant.core.call

class CallOverlayService
