/*
 * Defines every command the assistant can represent as one closed type hierarchy. Commands without
 * arguments are singleton objects. Commands that need input are data classes that carry the name,
 * number, query, time or message. Code that consumes an intent branches on its subtype.
 */
package com.obmerel.assistant.core.intent

/**
 * Because the class is sealed, a `when` over it can be exhaustive without an else branch. Adding a
 * subclass then stops such expressions compiling until the new case is handled.
 */
sealed class AssistantIntent {

    // -------- WiFi --------
    object WifiOn : AssistantIntent()
    object WifiOff : AssistantIntent()
    object OpenWifiSettings : AssistantIntent()

    // -------- Bluetooth --------
    object OpenBluetoothSettings : AssistantIntent()
    object BluetoothOn : AssistantIntent()
    object BluetoothOff : AssistantIntent()

    // -------- Airplane Mode --------
    object AirplaneModeOn : AssistantIntent()
    object AirplaneModeOff : AssistantIntent()

    // -------- Torch --------
    object FlashlightOn : AssistantIntent()
    object FlashlightOff : AssistantIntent()

    // -------- Brightness --------
    object BrightnessUp : AssistantIntent()
    object BrightnessDown : AssistantIntent()
    object BrightnessMax : AssistantIntent()
    object BrightnessMin : AssistantIntent()

    // -------- Volume --------
    object VolumeUp : AssistantIntent()
    object VolumeDown : AssistantIntent()

    // -------- Media --------
    object PlayMusic : AssistantIntent()
    /**
     * PlayMusic and MediaPlay are distinct singletons, so each needs its own branch. As objects,
     * either can be matched with `is` or `==`.
     */
    object MediaPlay : AssistantIntent()
    object MediaPause : AssistantIntent()
    object MediaNext : AssistantIntent()
    object MediaPrevious : AssistantIntent()

    // -------- Mobile Data --------
    object MobileDataOn : AssistantIntent()
    object MobileDataOff : AssistantIntent()

    // -------- Hotspot --------
    object HotspotOn : AssistantIntent()
    object HotspotOff : AssistantIntent()

    // -------- Ringer --------
    object SilentMode : AssistantIntent()
    object VibrateMode : AssistantIntent()
    object NormalMode : AssistantIntent()

    // -------- Calling --------
    data class CallContact(val name: String) : AssistantIntent()
    /**
     * CallContactSpeaker has the same field as CallContact, so only the type tells the two apart.
     * Data-class equality means two CallContact("Ana") values compare equal.
     */
    data class CallContactSpeaker(val name: String) : AssistantIntent()
    data class CallNumber(val number: String) : AssistantIntent()
    data class CallNumberSpeaker(val number: String) : AssistantIntent()
    object EndCall : AssistantIntent()

    // -------- Screen/System --------
    object TakeScreenshot : AssistantIntent()
    object OpenSettings : AssistantIntent()
    data class OpenAppSettings(val appName: String) : AssistantIntent()

    // -------- Assistant Mode --------
    object AssistantOn : AssistantIntent()
    object AssistantOff : AssistantIntent()

    // -------- Apps --------
    data class OpenApp(val appName: String) : AssistantIntent()

    // -------- Spotify --------
    data class PlaySpotify(val query: String) : AssistantIntent()

    // -------- Alarms & Timers --------
    data class SetAlarm(val hour: Int, val minute: Int) : AssistantIntent()
    /**
     * The Int fields of SetAlarm and SetTimer have no range checks here, so callers must keep them
     * valid. For example, a ninety-second timer is SetTimer(90).
     */
    data class SetTimer(val seconds: Int) : AssistantIntent()

    // -------- Search --------
    data class WebSearch(val query: String) : AssistantIntent()

    // -------- Time --------
    object TellTime : AssistantIntent()

    // -------- SMS --------
    data class SendSms(val name: String, val message: String) : AssistantIntent()

    // -------- WhatsApp --------
    data class SendWhatsApp(val name: String, val message: String) : AssistantIntent()
    data class CallWhatsApp(val name: String) : AssistantIntent()
    /**
     * OpenWhatsAppChat holds the same two fields as SendWhatsApp, so a branch on the wrong type
     * would still compile.
     */
    data class OpenWhatsAppChat(val name: String, val message: String) : AssistantIntent()

    // -------- Conversational --------
    data class Conversational(val response: String) : AssistantIntent()

    /**
     * Unknown carries no data, so nothing of the input it stands for is kept.
     */
    object Unknown : AssistantIntent()
}
