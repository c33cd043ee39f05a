/*
 * Turns a parsed AssistantIntent into a device action and returns a short reply text for it,
 * including for refusals and failures. execute first handles the on and off commands and the
 * shared AssistantState.enabled flag. handleEnabledIntent then routes every other intent to a
 * private helper or to PhoneControlHelper. Helpers that need a person resolve the spoken name
 * through contactResolver and check runtime permissions. They then start an activity, send an SMS,
 * or change AudioManager or CameraManager settings. Most helpers catch their own exceptions and
 * turn them into reply text, so callers normally get a string back rather than an error.
 */
package com.obmerel.assistant.core.action

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.AlarmClock
import android.provider.MediaStore
import android.provider.Settings
import android.telecom.TelecomManager
import android.telephony.SmsManager
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.obmerel.assistant.core.intent.AssistantIntent
import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.core.state.AssistantState
import com.obmerel.assistant.util.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One instance keeps a Context for starting activities, checking permissions and getting system
 * services. Every intent started here carries FLAG_ACTIVITY_NEW_TASK, which the platform requires
 * when the context is not an activity.
 */
class ActionExecutor(private val context: Context) {
    
    /**
     * Handles OpenApp requests; its reply text is passed through unchanged.
     */
    private val appLauncher = AppLauncher(context)
    /**
     * findBestMatch maps a spoken name to a contact that has a name and a number. A null result is
     * reported to the user as not found.
     */
    private val contactResolver = ContactResolver(context)
    /**
     * Shared by the speakerphone, ringer mode, volume and media key helpers.
     */
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Used only by the flashlight helpers, which always address the first camera id.
     */
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var flashlightOn = false

    /**
     * The on and off commands are tested before the enabled gate, so "turn on" still works while
     * the assistant is disabled. While enabled is false, every other intent gets the off message
     * and nothing runs.
     */
    fun execute(intent: AssistantIntent): String {
        if (intent is AssistantIntent.AssistantOff) {
            AssistantState.enabled = false
            // Turning off also broadcasts ACTION_UI_UPDATE with action "shutdown". setPackage
            // limits delivery to receivers inside this app's own package.
            val intentUI = Intent("com.obmerel.assistant.ACTION_UI_UPDATE")
            intentUI.putExtra("action", "shutdown")
            intentUI.setPackage(context.packageName)
            context.sendBroadcast(intentUI)
            return "Assistant turned off"
        }
        if (intent is AssistantIntent.AssistantOn) {
            AssistantState.enabled = true
            return "Assistant turned on"
        }
        if (!AssistantState.enabled) {
            return "Assistant is off. Say 'turn on assistant' to activate"
        }
        return handleEnabledIntent(intent)
    }

    /**
     * Conversational passes its precomputed response through, while Unknown and any subtype not
     * listed here get fixed replies. Radio, brightness and screenshot toggles return whatever text
     * PhoneControlHelper produces.
     */
    private fun handleEnabledIntent(intent: AssistantIntent): String {
        return when (intent) {
            is AssistantIntent.OpenApp -> openApp(intent.appName)
            is AssistantIntent.CallContact -> callContact(intent.name)
            is AssistantIntent.CallContactSpeaker -> callContactSpeaker(intent.name)
            is AssistantIntent.CallNumber -> callNumber(intent.number)
            is AssistantIntent.CallNumberSpeaker -> callNumberSpeaker(intent.number)
            is AssistantIntent.EndCall -> endCall()
            is AssistantIntent.SendSms -> sendSms(intent.name, intent.message)
            is AssistantIntent.SendWhatsApp -> sendWhatsApp(intent.name, intent.message)
            is AssistantIntent.CallWhatsApp -> callWhatsApp(intent.name)
            is AssistantIntent.OpenWhatsAppChat -> openWhatsAppChat(intent.name, intent.message)
            is AssistantIntent.SilentMode -> setSilentMode()
            is AssistantIntent.NormalMode -> setNormalMode()
            is AssistantIntent.VibrateMode -> setVibrateMode()
            is AssistantIntent.VolumeUp -> volumeUp()
            is AssistantIntent.VolumeDown -> volumeDown()
            is AssistantIntent.MediaPlay -> mediaPlay()
            is AssistantIntent.MediaPause -> mediaPause()
            is AssistantIntent.MediaNext -> mediaNext()
            is AssistantIntent.MediaPrevious -> mediaPrevious()
            is AssistantIntent.FlashlightOn -> flashlightOn()
            is AssistantIntent.FlashlightOff -> flashlightOff()
            is AssistantIntent.SetAlarm -> setAlarm(intent.hour, intent.minute)
            is AssistantIntent.SetTimer -> setTimer(intent.seconds)
            is AssistantIntent.TellTime -> tellTime()
            is AssistantIntent.PlaySpotify -> playSpotify(intent.query)
            is AssistantIntent.PlayMusic -> playMusic()
            is AssistantIntent.BluetoothOn -> PhoneControlHelper.turnBluetoothOn(context)
            is AssistantIntent.BluetoothOff -> PhoneControlHelper.turnBluetoothOff(context)
            is AssistantIntent.WifiOn -> PhoneControlHelper.turnWifiOn(context)
            is AssistantIntent.WifiOff -> PhoneControlHelper.turnWifiOff(context)
            is AssistantIntent.HotspotOn -> PhoneControlHelper.turnHotspotOn(context)
            is AssistantIntent.HotspotOff -> PhoneControlHelper.turnHotspotOff(context)
            is AssistantIntent.MobileDataOn -> PhoneControlHelper.turnMobileDataOn(context)
            is AssistantIntent.MobileDataOff -> PhoneControlHelper.turnMobileDataOff(context)
            is AssistantIntent.AirplaneModeOn -> PhoneControlHelper.turnAirplaneModeOn(context)
            is AssistantIntent.AirplaneModeOff -> PhoneControlHelper.turnAirplaneModeOff(context)
            is AssistantIntent.BrightnessUp -> PhoneControlHelper.adjustBrightness(context, true)
            is AssistantIntent.BrightnessDown -> PhoneControlHelper.adjustBrightness(context, false)
            is AssistantIntent.BrightnessMax -> PhoneControlHelper.setBrightnessMax(context)
            is AssistantIntent.BrightnessMin -> PhoneControlHelper.setBrightnessMin(context)
            is AssistantIntent.TakeScreenshot -> PhoneControlHelper.takeScreenshot(context)
            is AssistantIntent.OpenSettings -> "Opening settings"
            is AssistantIntent.OpenBluetoothSettings -> PhoneControlHelper.openBluetoothSettings(context)
            is AssistantIntent.OpenWifiSettings -> PhoneControlHelper.openWifiSettings(context)
            is AssistantIntent.WebSearch -> webSearch(intent.query)
            is AssistantIntent.Conversational -> intent.response
            is AssistantIntent.OpenAppSettings -> openAppSettings(intent.appName)
            is AssistantIntent.Unknown -> "I didn't understand. You can ask me to search for it."
            else -> "Sorry, that feature is not available yet"
        }
    }

    private fun openApp(appName: String): String {
        return appLauncher.openApp(appName)
    }

    /**
     * Checks run in a fixed order: contacts permission, then the name lookup, then call
     * permission. Because of that order, a missing contact is reported even when calling is not
     * yet allowed. ACTION_CALL dials at once with no confirmation screen, which is why CALL_PHONE
     * must be granted.
     */
    private fun callContact(name: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name) ?: return "I couldn't find '$name' in your contacts"
        
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return "Please allow call permission first"
        }

        return try {
            val intent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:${contact.number}")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // A missing handler or a SecurityException thrown here is caught and returned as reply
            // text.
            context.startActivity(intent)
            "Calling ${contact.name}"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to make call", e)
            "Failed to make call: ${e.message}"
        }
    }

    /**
     * Uses the digits exactly as spoken, with no contact lookup, so only CALL_PHONE is checked.
     */
    private fun callNumber(number: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow call permission first"
        }

        Logger.d("ActionExecutor", "Calling number directly: $number")

        return try {
            val intent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:$number")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            "📞 Calling $number"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to make call", e)
            "❌ Failed to call $number: ${e.message}"
        }
    }

    /**
     * Works like callContact but adds speaker routing. The call is started first, and the speaker
     * is switched on afterwards from the main looper.
     */
    private fun callContactSpeaker(name: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name) ?: return "❌ I couldn't find '$name' in your contacts"
        
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow call permission first"
        }

        Logger.d("ActionExecutor", "Calling ${contact.name} on speaker")

        return try {
            val intent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:${contact.number}")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            
            // Schedules four attempts, at 500, 1500, 3000 and 5000 ms after the call starts. Each
            // attempt reapplies in-call mode and the speakerphone, so the setting is refreshed
            // over the first five seconds of the call. The reply returns at once, without waiting
            // for these attempts.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ enableSpeakerphone() }, 500)
            handler.postDelayed({ enableSpeakerphone() }, 1500)
            handler.postDelayed({ enableSpeakerphone() }, 3000)
            handler.postDelayed({ enableSpeakerphone() }, 5000)
            
            "📞🔊 Calling ${contact.name} on speaker"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to make call", e)
            "❌ Failed to make call: ${e.message}"
        }
    }

    /**
     * The number-based twin of callContactSpeaker, with the same four delayed speaker attempts.
     */
    private fun callNumberSpeaker(number: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow call permission first"
        }

        Logger.d("ActionExecutor", "Calling number $number on speaker")

        return try {
            val intent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:$number")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ enableSpeakerphone() }, 500)
            handler.postDelayed({ enableSpeakerphone() }, 1500)
            handler.postDelayed({ enableSpeakerphone() }, 3000)
            handler.postDelayed({ enableSpeakerphone() }, 5000)
            
            "📞🔊 Calling $number on speaker"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to make call", e)
            "❌ Failed to call $number: ${e.message}"
        }
    }

    /**
     * Runs only from the delayed callbacks. It sets the in-call mode first, then turns on the
     * speaker, and logs the values read back so the log shows whether the system kept them.
     * Exceptions are logged and dropped, since no caller waits for a result.
     */
    private fun enableSpeakerphone() {
        try {
            audioManager.mode = AudioManager.MODE_IN_CALL
            audioManager.isSpeakerphoneOn = true
            Logger.d("ActionExecutor", "Speakerphone enabled: mode=${audioManager.mode}, speaker=${audioManager.isSpeakerphoneOn}")
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to enable speakerphone", e)
        }
    }

    /**
     * TelecomManager.endCall exists from API 28 (P) and needs ANSWER_PHONE_CALLS. Below P, the
     * method replies that ending calls is not supported and does not try. Any exception, including
     * one thrown by endCall itself, becomes "Failed to end call".
     */
    private fun endCall(): String {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    telecomManager.endCall()
                    "Call ended"
                } else {
                    "Please allow phone permission to end calls"
                }
            } else {
                "Ending calls not supported on this Android version"
            }
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to end call", e)
            "Failed to end call"
        }
    }

    /**
     * Gates run in order: the App Control switch stored under the key "sms", contacts permission,
     * contact lookup, then SEND_SMS. Each failing gate logs and returns a reply without sending
     * anything.
     */
    private fun sendSms(name: String, message: String): String {
        Logger.d("ActionExecutor", "Attempting to send SMS to: $name, message: $message")
        
        if (!AppPermissionSettings.canReplyForApp(context, "sms")) {
            Logger.e("ActionExecutor", "SMS reply disabled in App Control")
            return "❌ SMS reply is disabled in App Control settings"
        }
        
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Logger.e("ActionExecutor", "READ_CONTACTS permission not granted")
            return "❌ Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name)
        if (contact == null) {
            Logger.e("ActionExecutor", "Contact not found: $name")
            return "❌ I couldn't find '$name' in your contacts"
        }

        Logger.d("ActionExecutor", "Found contact: ${contact.name}, number: ${contact.number}")

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            Logger.e("ActionExecutor", "SEND_SMS permission not granted")
            return "❌ Please allow SMS permission first"
        }

        return try {
            val smsManager = SmsManager.getDefault()
            // divideMessage splits text longer than one SMS into parts, and the multipart call
            // sends them together. A short text yields a single part.
            val parts = smsManager.divideMessage(message)
            // The sent and delivery intents are null, so no result comes back. The success reply
            // only means the text was handed to SmsManager.
            smsManager.sendMultipartTextMessage(contact.number, null, parts, null, null)
            Logger.d("ActionExecutor", "SMS sent successfully")
            "✅ Message sent to ${contact.name}: \"$message\""
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to send SMS", e)
            "❌ Failed to send message: ${e.message}"
        }
    }

    /**
     * Unlike sendWhatsApp, this method has no App Control check. It also always adds the text
     * parameter, even when the message is empty.
     */
    private fun openWhatsAppChat(name: String, message: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name) ?: return "I couldn't find '$name' in your contacts"

        return try {
            // As in sendWhatsApp and callWhatsApp, the number is stripped to digits and '+' first.
            val cleanNumber = contact.number.replace(Regex("[^0-9+]"), "")
            // The message is URL-encoded into the text parameter. For example, a stored "+1 (555)
            // 010-0000" becomes wa.me/+15550100000.
            val whatsappUri = Uri.parse("https://wa.me/$cleanNumber?text=${Uri.encode(message)}")
            val intent = Intent(Intent.ACTION_VIEW, whatsappUri).apply {
                // Pinning the package means only WhatsApp may handle the link. If WhatsApp is
                // missing, startActivity throws, and the catch reports it as not installed.
                setPackage("com.whatsapp")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            "Opening WhatsApp chat with ${contact.name}"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "WhatsApp error", e)
            "WhatsApp is not installed"
        }
    }

    /**
     * Checks the App Control switch keyed by the package name "com.whatsapp", then contacts
     * permission, then the lookup. The chat opens with the text filled in, and the user still has
     * to tap send.
     */
    private fun sendWhatsApp(name: String, message: String): String {
        if (!AppPermissionSettings.canReplyForApp(context, "com.whatsapp")) {
            return "❌ WhatsApp reply is disabled in App Control settings"
        }
        
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name) ?: return "❌ I couldn't find '$name' in your contacts"
        
        Logger.d("ActionExecutor", "Sending WhatsApp to ${contact.name} (${contact.number}): $message")

        return try {
            val cleanNumber = contact.number.replace(Regex("[^0-9+]"), "")
            // A blank message, such as "" or "  ", leaves out the text parameter, so the chat
            // opens empty.
            val whatsappUri = if (message.isNotBlank()) {
                Uri.parse("https://wa.me/$cleanNumber?text=${Uri.encode(message)}")
            } else {
                Uri.parse("https://wa.me/$cleanNumber")
            }
            
            val intent = Intent(Intent.ACTION_VIEW, whatsappUri).apply {
                setPackage("com.whatsapp")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            
            if (message.isNotBlank()) {
                "📱 Opening WhatsApp chat with ${contact.name} - tap send to deliver message"
            } else {
                "📱 Opening WhatsApp chat with ${contact.name}"
            }
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "WhatsApp error", e)
            "❌ WhatsApp is not installed or error: ${e.message}"
        }
    }

    /**
     * Opens the contact's chat the same way sendWhatsApp does, with no text. No call starts from
     * here; the reply tells the user to tap the call button.
     */
    private fun callWhatsApp(name: String): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "❌ Please allow contacts permission first"
        }

        val contact = contactResolver.findBestMatch(name) ?: return "❌ I couldn't find '$name' in your contacts"
        
        Logger.d("ActionExecutor", "WhatsApp calling ${contact.name} (${contact.number})")

        return try {
            val cleanNumber = contact.number.replace(Regex("[^0-9+]"), "")
            
            val whatsappUri = Uri.parse("https://wa.me/$cleanNumber")
            val intent = Intent(Intent.ACTION_VIEW, whatsappUri).apply {
                setPackage("com.whatsapp")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            
            "📞 Opening WhatsApp chat with ${contact.name} - tap the call button to call"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "WhatsApp call error", e)
            "❌ WhatsApp is not installed or error: ${e.message}"
        }
    }

    /**
     * Changing the ringer mode to or from silent needs notification policy (Do Not Disturb) access
     * on current Android versions, so access is checked first. Without it, the method opens the
     * access settings screen and returns with the mode unchanged. The user must grant access and
     * then repeat the command.
     */
    private fun setSilentMode(): String {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        // Check if we have permission to modify DND settings
        if (!notificationManager.isNotificationPolicyAccessGranted) {
            Logger.e("ActionExecutor", "Do Not Disturb permission not granted")
            
            // Try to open settings to grant permission
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return "❌ Please enable Do Not Disturb access for OBMEREL in the settings that just opened"
            } catch (e: Exception) {
                return "❌ Please grant Do Not Disturb access in Settings → Apps → Special Access → Do Not Disturb"
            }
        }
        
        return try {
            audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
            Logger.d("ActionExecutor", "Set to silent mode")
            "✅ Phone set to silent mode"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to set silent mode", e)
            "❌ Failed to change sound mode: ${e.message}"
        }
    }

    /**
     * Uses the same access gate and settings fallback as setSilentMode, then sets
     * RINGER_MODE_NORMAL.
     */
    private fun setNormalMode(): String {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        if (!notificationManager.isNotificationPolicyAccessGranted) {
            Logger.e("ActionExecutor", "Do Not Disturb permission not granted")
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return "❌ Please enable Do Not Disturb access for OBMEREL in the settings that just opened"
            } catch (e: Exception) {
                return "❌ Please grant Do Not Disturb access in Settings → Apps → Special Access → Do Not Disturb"
            }
        }
        
        return try {
            audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
            Logger.d("ActionExecutor", "Set to normal mode")
            "✅ Phone set to normal mode"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to set normal mode", e)
            "❌ Failed to change sound mode: ${e.message}"
        }
    }

    /**
     * Uses the same access gate and fallback again, then sets RINGER_MODE_VIBRATE.
     */
    private fun setVibrateMode(): String {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        if (!notificationManager.isNotificationPolicyAccessGranted) {
            Logger.e("ActionExecutor", "Do Not Disturb permission not granted")
            try {
                val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                return "❌ Please enable Do Not Disturb access for OBMEREL in the settings that just opened"
            } catch (e: Exception) {
                return "❌ Please grant Do Not Disturb access in Settings → Apps → Special Access → Do Not Disturb"
            }
        }
        
        return try {
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            Logger.d("ActionExecutor", "Set to vibrate mode")
            "✅ Phone set to vibrate mode"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to set vibrate mode", e)
            "❌ Failed to change sound mode: ${e.message}"
        }
    }

    /**
     * Raises the ring and media streams by one step each, clamped at each stream's own maximum.
     * For example, ring 7/7 and media 10/15 become ring 7 and media 11. Only the ring change
     * passes FLAG_SHOW_UI, so the system volume panel shows the ring stream.
     */
    private fun volumeUp(): String {
        return try {
            val currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            val maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
            val currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            
            Logger.d("ActionExecutor", "Ring: $currentRingVolume/$maxRingVolume, Media: $currentMediaVolume/$maxMediaVolume")
            
            val newRingVolume = Math.min(currentRingVolume + 1, maxRingVolume)
            val newMediaVolume = Math.min(currentMediaVolume + 1, maxMediaVolume)
            
            audioManager.setStreamVolume(AudioManager.STREAM_RING, newRingVolume, AudioManager.FLAG_SHOW_UI)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMediaVolume, 0)
            
            Logger.d("ActionExecutor", "New Ring: $newRingVolume, New Media: $newMediaVolume")
            
            "🔊 Volume increased (Ring: $newRingVolume/$maxRingVolume, Media: $newMediaVolume/$maxMediaVolume)"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to increase volume", e)
            "❌ Failed to adjust volume: ${e.message}"
        }
    }

    /**
     * Mirrors volumeUp, with a floor of 0 instead of a ceiling. For example, media 0 stays 0 while
     * ring 3 drops to 2.
     */
    private fun volumeDown(): String {
        return try {
            val currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            val maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
            val currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            
            Logger.d("ActionExecutor", "Ring: $currentRingVolume/$maxRingVolume, Media: $currentMediaVolume/$maxMediaVolume")
            
            val newRingVolume = Math.max(currentRingVolume - 1, 0)
            val newMediaVolume = Math.max(currentMediaVolume - 1, 0)
            
            audioManager.setStreamVolume(AudioManager.STREAM_RING, newRingVolume, AudioManager.FLAG_SHOW_UI)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMediaVolume, 0)
            
            Logger.d("ActionExecutor", "New Ring: $newRingVolume, New Media: $newMediaVolume")
            
            "🔉 Volume decreased (Ring: $newRingVolume/$maxRingVolume, Media: $newMediaVolume/$maxMediaVolume)"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to decrease volume", e)
            "❌ Failed to adjust volume: ${e.message}"
        }
    }

    private fun mediaPlay(): String {
        return sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY, "Media playing")
    }

    private fun mediaPause(): String {
        return sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE, "Media paused")
    }

    private fun mediaNext(): String {
        return sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT, "Next track")
    }

    private fun mediaPrevious(): String {
        return sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "Previous track")
    }

    /**
     * Sends a full key press, ACTION_DOWN then ACTION_UP, through AudioManager, which hands it to
     * the current media session. The success text is returned whether or not any player reacts.
     */
    private fun sendMediaKey(keyCode: Int, successMessage: String): String {
        return try {
            val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            audioManager.dispatchMediaKeyEvent(keyEventDown)
            audioManager.dispatchMediaKeyEvent(keyEventUp)
            successMessage
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to send media key", e)
            "Failed to control media"
        }
    }

    /**
     * Uses the first id in cameraIdList. With no cameras, the index throws; if that camera has no
     * flash unit, setTorchMode throws. Both cases are reported as a failure.
     */
    private fun flashlightOn(): String {
        return try {
            val cameraId = cameraManager.cameraIdList[0]
            cameraManager.setTorchMode(cameraId, true)
            flashlightOn = true
            "Flashlight turned on"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to turn on flashlight", e)
            "Failed to control flashlight"
        }
    }

    private fun flashlightOff(): String {
        return try {
            val cameraId = cameraManager.cameraIdList[0]
            cameraManager.setTorchMode(cameraId, false)
            flashlightOn = false
            "Flashlight turned off"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to turn off flashlight", e)
            "Failed to control flashlight"
        }
    }

    /**
     * EXTRA_SKIP_UI true asks the clock app to create the alarm without showing its screen.
     * EXTRA_HOUR takes 0 to 23. The reply pads minutes to two digits, so hour 7, minute 5 gives
     * "7:05".
     */
    private fun setAlarm(hour: Int, minute: Int): String {
        return try {
            val intent = Intent(AlarmClock.ACTION_SET_ALARM).apply {
                putExtra(AlarmClock.EXTRA_HOUR, hour)
                putExtra(AlarmClock.EXTRA_MINUTES, minute)
                putExtra(AlarmClock.EXTRA_MESSAGE, "Set by Ira")
                putExtra(AlarmClock.EXTRA_SKIP_UI, true)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            "Alarm set for ${hour}:${minute.toString().padStart(2, '0')}"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to set alarm", e)
            "Failed to set alarm"
        }
    }

    /**
     * Unlike setAlarm, EXTRA_SKIP_UI is false here, so the clock app shows the timer. The reply
     * uses whole minutes when there is at least one: 90 seconds gives "1 minutes", 45 gives "45
     * seconds". The leftover seconds are dropped from the text only, not from the timer.
     */
    private fun setTimer(seconds: Int): String {
        return try {
            val intent = Intent(AlarmClock.ACTION_SET_TIMER).apply {
                putExtra(AlarmClock.EXTRA_LENGTH, seconds)
                putExtra(AlarmClock.EXTRA_MESSAGE, "Timer by Ira")
                putExtra(AlarmClock.EXTRA_SKIP_UI, false)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            val minutes = seconds / 60
            if (minutes > 0) "Timer set for $minutes minutes" else "Timer set for $seconds seconds"
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to set timer", e)
            "Failed to set timer"
        }
    }

    /**
     * Formats the current time in the device locale as hour, minutes and AM/PM marker, such as
     * "It's 3:07 PM" on an English locale. SimpleDateFormat is not thread-safe, and creating one
     * per call keeps it unshared.
     */
    private fun tellTime(): String {
        val sdf = SimpleDateFormat("h:mm a", Locale.getDefault())
        val time = sdf.format(Date())
        return "It's $time"
    }

/**
 * Tries three routes in order, each checked with resolveActivity before starting. First a
 * spotify:search URI, then MEDIA_PLAY_FROM_SEARCH aimed at the Spotify package, then the
 * open.spotify.com search page.
 */
private fun playSpotify(query: String): String {
    return try {
        // "on spotify" is removed before "spotify", otherwise a stray "on" would remain. For
        // example, "Play Believer on Spotify" becomes "Believer". Only whole words are removed,
        // so "Coldplay" and "Playlist" stay as they are.
        val cleanQuery = query
            .replace(Regex("\\bon spotify\\b", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\bspotify\\b", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\bplay\\b", RegexOption.IGNORE_CASE), "")
            .trim()

        // If nothing remains after cleaning, as with "play spotify", the app is simply launched.
        // getLaunchIntentForPackage returns null when the package is not installed or not visible.
        if (cleanQuery.isEmpty()) {
            // Just open Spotify app
            val intent = context.packageManager.getLaunchIntentForPackage("com.spotify.music")
            if (intent != null) {
                context.startActivity(intent)
                return "Opening Spotify"
            } else {
                return "Spotify is not installed"
            }
        }

        // Try Spotify URI scheme (this opens Spotify and searches)
        val uri = Uri.parse("spotify:search:${Uri.encode(cleanQuery)}")
        // Pinning the package keeps the spotify: URI from going to any other handler.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage("com.spotify.music")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            "Searching $cleanQuery on Spotify - tap to play"
        } else {
            // Fallback: Try MEDIA_PLAY_FROM_SEARCH
            val intent2 = Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).apply {
                // Focus is set to artist, while the same text fills the artist, title and raw
                // "query" extras.
                putExtra(MediaStore.EXTRA_MEDIA_FOCUS, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE)
                putExtra(MediaStore.EXTRA_MEDIA_ARTIST, cleanQuery)
                putExtra(MediaStore.EXTRA_MEDIA_TITLE, cleanQuery)
                putExtra("query", cleanQuery)
                setPackage("com.spotify.music")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            
            if (intent2.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent2)
                "Playing $cleanQuery on Spotify"
            } else {
                // Last resort: Open web player
                val webUri = Uri.parse("https://open.spotify.com/search/${Uri.encode(cleanQuery)}")
                // No package is set, so any app registered for the link may open it. If none
                // exists, the exception reaches the outer catch.
                val webIntent = Intent(Intent.ACTION_VIEW, webUri).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(webIntent)
                "Opening Spotify search for $cleanQuery"
            }
        }
    } catch (e: Exception) {
        Logger.e("ActionExecutor", "Failed to play spotify", e)
        "Failed to play music"
    }
}

    /**
     * Sends the same play key press as MediaPlay to the current media session, with no search.
     */
    private fun playMusic(): String {
        return mediaPlay()
    }

    /**
     * ACTION_WEB_SEARCH carries the text in the "query" extra. If no activity handles it,
     * startActivity throws, and the method falls back to a Google search URL opened by any viewer.
     * Only when that also fails does the offline reply return.
     */
    private fun webSearch(query: String): String {
        return try {
            val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                putExtra("query", query)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            "Searching for $query"
        } catch (e: Exception) {
            try {
                val uri = Uri.parse("https://www.google.com/search?q=${Uri.encode(query)}")
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                "Searching on Google for $query"
            } catch (e2: Exception) {
                Logger.e("ActionExecutor", "Web search failed", e2)
                "Sorry, I cannot access the internet right now"
            }
        }
    }

    /**
     * Scans installed packages in list order and picks the first whose lowercased label or package
     * name contains the lowercased request. For example, "maps" matches the first package with
     * "maps" in either, even if a later one fits better. The match opens the system app details
     * page for that package.
     */
    private fun openAppSettings(appName: String): String {
        return try {
            val pm = context.packageManager
            val packages = pm.getInstalledPackages(0)
            
            val appNameLower = appName.lowercase()
            val packageInfo = packages.firstOrNull { pkg ->
                val label = pm.getApplicationLabel(pkg.applicationInfo).toString().lowercase()
                label.contains(appNameLower) || pkg.packageName.contains(appNameLower)
            }

            if (packageInfo != null) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageInfo.packageName, null)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                "Opening settings for $appName"
            } else {
                "Sorry, I couldn't find $appName"
            }
        } catch (e: Exception) {
            Logger.e("ActionExecutor", "Failed to open app settings", e)
            "Failed to open settings"
        }
    }
}
