/*
 * Keeps text-to-speech preferences in a private SharedPreferences file. Each property reads or
 * writes the store on every access, and getters return defaults for missing keys. Pitch and speed
 * setters clamp values to the range 0.5 to 2.0, while personality is stored exactly as given.
 */
package com.obmerel.assistant.core.voice

import android.content.Context
import android.content.SharedPreferences

class TtsSettings(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "tts_settings",
        Context.MODE_PRIVATE
    )

    companion object {
        private const val KEY_ENABLED = "tts_enabled"
        private const val KEY_PITCH = "tts_pitch"
        private const val KEY_SPEED = "tts_speed"
        private const val KEY_PERSONALITY = "tts_personality"
        private const val KEY_SPEAK_CONFIRMATIONS = "speak_confirmations"
        private const val KEY_SPEAK_ERRORS = "speak_errors"
        private const val KEY_VERBOSE = "verbose_mode"

        private const val DEFAULT_PITCH = 1.0f
        private const val DEFAULT_SPEED = 1.0f

        private const val MIN_PITCH = 0.5f
        private const val MAX_PITCH = 2.0f
        private const val MIN_SPEED = 0.5f
        private const val MAX_SPEED = 2.0f

        // The personality setter accepts any string, not only these constants.
        const val PERSONALITY_FRIENDLY = "friendly"
        const val PERSONALITY_PROFESSIONAL = "professional"
        const val PERSONALITY_CALM = "calm"
        const val PERSONALITY_ENERGETIC = "energetic"
        const val PERSONALITY_NORMAL = "normal"
    }

    var isEnabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, true)
        set(value) = prefs.edit().putBoolean(KEY_ENABLED, value).apply()

    var pitch: Float
        get() = prefs.getFloat(KEY_PITCH, DEFAULT_PITCH)
        set(value) = prefs.edit()
            .putFloat(KEY_PITCH, value.coerceIn(MIN_PITCH, MAX_PITCH))
            .apply()

    var speed: Float
        get() = prefs.getFloat(KEY_SPEED, DEFAULT_SPEED)
        set(value) = prefs.edit()
            .putFloat(KEY_SPEED, value.coerceIn(MIN_SPEED, MAX_SPEED))
            .apply()

    var personality: String
        get() = prefs.getString(KEY_PERSONALITY, PERSONALITY_FRIENDLY) ?: PERSONALITY_FRIENDLY
        set(value) = prefs.edit().putString(KEY_PERSONALITY, value).apply()

    var speakConfirmations: Boolean
        get() = prefs.getBoolean(KEY_SPEAK_CONFIRMATIONS, true)
        set(value) = prefs.edit().putBoolean(KEY_SPEAK_CONFIRMATIONS, value).apply()

    var speakErrors: Boolean
        get() = prefs.getBoolean(KEY_SPEAK_ERRORS, true)
        set(value) = prefs.edit().putBoolean(KEY_SPEAK_ERRORS, value).apply()

    var verboseMode: Boolean
        get() = prefs.getBoolean(KEY_VERBOSE, false)
        set(value) = prefs.edit().putBoolean(KEY_VERBOSE, value).apply()

    fun resetToDefaults() {
        // Clearing removes every key, so all getters fall back to their defaults again: enabled
        // true, pitch 1.0, verboseMode false.
        prefs.edit().clear().apply()
    }
}
