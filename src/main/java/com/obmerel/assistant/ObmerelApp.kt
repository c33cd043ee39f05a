/*
 * Application subclass that initialises Logger when the process starts, then logs startup.
 */
package com.obmerel.assistant

import android.app.Application

import com.obmerel.assistant.util.Logger

class ObmerelApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Logger.init()
        Logger.d("ObmerelApp", "Application started")
    }
}
