/*
 * Carries out phone-control requests for Bluetooth, Wi-Fi, hotspot, mobile data, airplane mode,
 * brightness and screenshots, and returns a readable status message rather than throwing. Most
 * requests are not toggled in place; they open the matching system settings screen and leave the
 * change to the user. Only Wi-Fi below Android 10 and the brightness methods change device state
 * themselves. The brightness methods first check the modify-system-settings permission and, when
 * it is missing, route to a private helper that opens the permission screen. The object holds no
 * state, so its methods can be called in any order.
 */
package com.obmerel.assistant.core.action

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

import com.obmerel.assistant.util.Logger

object PhoneControlHelper {
    private const val TAG = "PhoneControlHelper"

    /**
     * A null adapter means the device has no Bluetooth, and an adapter that is already enabled
     * returns early; otherwise only the settings screen opens, and the message reports that rather
     * than a change of state.
     */
    fun turnBluetoothOn(context: Context): String {
        return try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                "Bluetooth not supported on this device"
            } else if (bluetoothAdapter.isEnabled) {
                "Bluetooth is already on"
            } else {
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the
                // application, start the screen; without it startActivity throws, and the catch
                // block below turns that into the failure message.
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                "Opening Bluetooth settings"
            }
        } catch (e: Exception) {
            // Any exception, including a missing settings activity, is logged and reported as a
            // failure message.
            Logger.e(TAG, "Bluetooth on failed", e)
            "Failed to turn on Bluetooth"
        }
    }

    /**
     * Mirrors turnBluetoothOn, with the already-off check reversed.
     */
    fun turnBluetoothOff(context: Context): String {
        return try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                "Bluetooth not supported on this device"
            } else if (!bluetoothAdapter.isEnabled) {
                "Bluetooth is already off"
            } else {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                "Opening Bluetooth settings to turn off"
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Bluetooth off failed", e)
            "Failed to turn off Bluetooth"
        }
    }

    /**
     * Opens the screen without checking the adapter, and failures here are not logged.
     */
    fun openBluetoothSettings(context: Context): String {
        return try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            "Opening Bluetooth settings"
        } catch (e: Exception) {
            "Failed to open Bluetooth settings"
        }
    }

    fun turnWifiOn(context: Context): String {
        return try {
            // The safe cast yields null when the service is not a WifiManager, which is then
            // reported as "WiFi not available".
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            if (wifiManager == null) {
                "WiFi not available"
            } else if (wifiManager.isWifiEnabled) {
                "WiFi is already on"
            } else {
                // From Android 10 on, the settings screen is opened instead of toggling directly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    "Opening WiFi settings"
                } else {
                    // Below Android 10 the state is set directly, so no screen opens and the
                    // success message comes straight back.
                    wifiManager.isWifiEnabled = true
                    "WiFi turned on"
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "WiFi on failed", e)
            "Failed to turn on WiFi"
        }
    }

    /**
     * Mirrors turnWifiOn: it returns early when Wi-Fi is already off.
     */
    fun turnWifiOff(context: Context): String {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            if (wifiManager == null) {
                "WiFi not available"
            } else if (!wifiManager.isWifiEnabled) {
                "WiFi is already off"
            } else {
                // From Android 10 on, the settings screen is opened instead of toggling directly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    "Opening WiFi settings"
                } else {
                    wifiManager.isWifiEnabled = false
                    "WiFi turned off"
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "WiFi off failed", e)
            "Failed to turn off WiFi"
        }
    }

    fun openWifiSettings(context: Context): String {
        return try {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            "Opening WiFi settings"
        } catch (e: Exception) {
            "Failed to open WiFi settings"
        }
    }

    /**
     * Opens the general wireless settings screen without reading the hotspot state.
     */
    fun turnHotspotOn(context: Context): String {
        return try {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            "Opening Hotspot settings"
        } catch (e: Exception) {
            "Failed to open Hotspot settings"
        }
    }

    fun turnHotspotOff(context: Context): String {
        // Opening the screen is the same for on and off, so both calls share one path and give the
        // same messages.
        return turnHotspotOn(context)
    }

    fun turnMobileDataOn(context: Context): String {
        return try {
            // Mobile data is reached through the data-roaming settings screen.
            val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            "Opening Mobile Data settings"
        } catch (e: Exception) {
            "Failed to open Data settings"
        }
    }

    fun turnMobileDataOff(context: Context): String {
        return turnMobileDataOn(context)
    }

    fun turnAirplaneModeOn(context: Context): String {
        return try {
            val intent = Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            "Opening Airplane Mode settings"
        } catch (e: Exception) {
            "Failed to open Airplane Mode settings"
        }
    }

    fun turnAirplaneModeOff(context: Context): String {
        // Like hotspot and mobile data, off delegates to on because both open the same screen.
        return turnAirplaneModeOn(context)
    }

    /**
     * The "package:" URI opens the permission page for this app only. This helper has no try block
     * of its own; its callers' try blocks catch its failures.
     */
    private fun openWriteSettingsPermission(context: Context): String {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:${context.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return "Please enable 'Allow modify system settings' for OBMEREL"
    }

    /**
     * The new level moves by 50 and is clamped to 10..255; for example, 200 goes to 250 and 230
     * goes to 255 when increasing, 40 goes to 10 when decreasing, and an unreadable value defaults
     * to 128 (178 or 78).
     */
    fun adjustBrightness(context: Context, increase: Boolean): String {
        return try {
            val resolver = context.contentResolver
            if (!Settings.System.canWrite(context)) {
                // Returning from inside try ends the call with the permission prompt and leaves
                // brightness unchanged.
                return openWriteSettingsPermission(context)
            }
            // Manual mode is set first so the screen uses the stored level instead of adaptive
            // brightness.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            val current = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128)
            val step = 50
            val new = if (increase) (current + step).coerceAtMost(255) else (current - step).coerceAtLeast(10)
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, new)
            if (increase) "Brightness increased" else "Brightness decreased"
        } catch (e: Exception) {
            Logger.e(TAG, "Brightness adjust failed", e)
            "Failed to adjust brightness"
        }
    }

    /**
     * Writes 255, the same upper bound that adjustBrightness clamps to.
     */
    fun setBrightnessMax(context: Context): String {
        return try {
            if (!Settings.System.canWrite(context)) {
                return openWriteSettingsPermission(context)
            }
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
            "Brightness set to maximum"
        } catch (e: Exception) {
            "Failed to set brightness"
        }
    }

    /**
     * Writes 10, the same floor that adjustBrightness uses.
     */
    fun setBrightnessMin(context: Context): String {
        return try {
            if (!Settings.System.canWrite(context)) {
                return openWriteSettingsPermission(context)
            }
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 10)
            "Brightness set to minimum"
        } catch (e: Exception) {
            "Failed to set brightness"
        }
    }

    /**
     * Returns instructions for the user only and performs no action.
     */
    fun takeScreenshot(context: Context): String {
        return "To take a screenshot, press Power + Volume Down together"
    }
}
