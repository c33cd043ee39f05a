/*
 * Keeps the wake-word switch, phrase and spoken response in one private SharedPreferences file,
 * and each getter falls back to its default when its key is absent. Every call reopens the file
 * through getPrefs, so the object holds no state of its own. Setters use apply, so the new value
 * is seen by the next read at once and written to disk later.
 */
package com.obmerel.assistant.core.wakeword

import android.content.Context
import android.content.SharedPreferences

/**
 * Wake word on/off, the phrase listened for and the spoken response. SettingsActivity's reset
 * clears this preferences file, which brings back the defaults below.
 */
object WakeWordSettings {

    private const val PREF_NAME = "wake_word_settings"
    private const val KEY_ENABLED = "wake_word_enabled"
    private const val KEY_WAKE_WORD = "wake_word"
    private const val KEY_RESPONSE = "wake_word_response"

    private const val DEFAULT_WAKE_WORD = "hey ira"
    private const val DEFAULT_RESPONSE = "Yes sir"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun isEnabled(context: Context): Boolean {
        // Off until the user turns it on.
        return getPrefs(context).getBoolean(KEY_ENABLED, false)
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    fun getWakeWord(context: Context): String {
        // When the key is missing, getString already returns the default; the elvis only turns its
        // nullable result into a non-null String.
        return getPrefs(context).getString(KEY_WAKE_WORD, DEFAULT_WAKE_WORD) ?: DEFAULT_WAKE_WORD
    }

    fun setWakeWord(context: Context, wakeWord: String) {
        getPrefs(context).edit().putString(KEY_WAKE_WORD, wakeWord).apply()
    }

    fun getResponse(context: Context): String {
        return getPrefs(context).getString(KEY_RESPONSE, DEFAULT_RESPONSE) ?: DEFAULT_RESPONSE
    }

    fun setResponse(context: Context, response: String) {
        getPrefs(context).edit().putString(KEY_RESPONSE, response).apply()
    }
}
