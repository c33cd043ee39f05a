/*
 * Decides whether voice may be used: always yes while smart mode is off, otherwise only when the
 * ringer is not set to silent.
 */
package com.obmerel.assistant.core.smart

import android.content.Context
import android.media.AudioManager

object SmartModeManager {

    fun canUseVoice(context: Context): Boolean {
        if (!SmartModeSettings.isEnabled(context)){
            return true
        }
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        // If the audio service is unavailable, ringerMode is null, which differs from
        // RINGER_MODE_SILENT, so voice is allowed.
        return audioManager?.ringerMode != AudioManager.RINGER_MODE_SILENT
    }
}
