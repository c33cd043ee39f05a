/*
 * Stores the smart-mode on/off flag in a private SharedPreferences file named
 * "smart_mode_settings". Every call looks the preferences up again, so nothing is cached here.
 */
package com.obmerel.assistant.core.smart

import android.content.Context
import android.content.SharedPreferences

object SmartModeSettings {

    private const val PREF_NAME = "smart_mode_settings"
    private const val KEY_ENABLED = "smart_mode_enabled"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun isEnabled(context: Context): Boolean {
        // A missing key reads as true, so smart mode is on until it is explicitly saved as false.
        return getPrefs(context).getBoolean(KEY_ENABLED, true)
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate isEnabled() already sees the new value.
        getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }
}
