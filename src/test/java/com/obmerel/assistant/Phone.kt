package com.obmerel.assistant

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import com.android.internal.telephony.ISms
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer

/** What a user and a phone provide under Robolectric: granted permissions, a speech recognizer, a phrase heard. */
object Phone {

    val PERMISSIONS = arrayOf(
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
        Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS
    )

    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PERMISSIONS)
        ShadowSettings.setCanDrawOverlays(true)
    }

    fun installRecognizer() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val recognizer = ComponentName("com.android.speech", "com.android.speech.RecognitionService")
        packageManager.addServiceIfNotPresent(recognizer)
        packageManager.addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
    }

    /** An SMS service, so SmsManager can split a long text into parts; ShadowSmsManager records what is sent. */
    fun installSms() = ShadowServiceManager.addBinderService("isms", ISms::class.java, object : ISms.Default() {
        override fun asBinder() = Binder()
    })

    /** Hands the phrase to the latest recognizer as its result, then runs what the main thread has queued. */
    fun hear(phrase: String) {
        val results = Bundle()
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(phrase))
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        ShadowLooper.idleMainLooper()
    }
}
