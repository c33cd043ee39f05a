/*
 * Four independent on/off switches for call and message overlays and their voice counterparts,
 * kept in a private SharedPreferences file. Each getter returns true when nothing has been saved,
 * so every feature starts enabled; each setter writes one key with apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.obmerel.assistant.core.settings

import android.content.Context
import android.content.SharedPreferences

object CallMessageSettings {
    private const val PREF_NAME = "call_message_settings"
    /**
     * These strings are the stored names, so changing one makes earlier saved choices unreachable.
     */
    private const val KEY_CALL_OVERLAY_ENABLED = "call_overlay_enabled"
    private const val KEY_CALL_VOICE_ENABLED = "call_voice_enabled"
    private const val KEY_MESSAGE_OVERLAY_ENABLED = "message_overlay_enabled"
    private const val KEY_MESSAGE_VOICE_ENABLED = "message_voice_enabled"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun isCallOverlayEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_CALL_OVERLAY_ENABLED, true)
    }

    fun setCallOverlayEnabled(context: Context, enabled: Boolean) {
        // The next getter call sees the new value right away, even before the disk write finishes.
        getPrefs(context).edit().putBoolean(KEY_CALL_OVERLAY_ENABLED, enabled).apply()
    }

    fun isCallVoiceEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_CALL_VOICE_ENABLED, true)
    }

    fun setCallVoiceEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_CALL_VOICE_ENABLED, enabled).apply()
    }

    fun isMessageOverlayEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_MESSAGE_OVERLAY_ENABLED, true)
    }

    fun setMessageOverlayEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_MESSAGE_OVERLAY_ENABLED, enabled).apply()
    }

    fun isMessageVoiceEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_MESSAGE_VOICE_ENABLED, true)
    }

    fun setMessageVoiceEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_MESSAGE_VOICE_ENABLED, enabled).apply()
    }
}
