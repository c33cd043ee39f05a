package com.obmerel.assistant.util

import android.util.Log

/**
 * App-wide logging, written through android.util.Log.
 */
object Logger {

    /**
     * Called once by ObmerelApp at start. android.util.Log needs no setup, so this only logs.
     */
    fun init() {
        Log.d("Logger", "Logger initialized")
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
