/*
 * Keeps per-app read, reply and control switches in one private SharedPreferences file, each key
 * being a type prefix joined to the package name. When nothing was saved, read and reply count as
 * allowed and control as denied. The two fixed app lists drive the bulk enable and disable
 * helpers, and the notification listener checks READABLE_APPS and canReadFromApp before showing a
 * message overlay.
 */
package com.obmerel.assistant.core.settings

import android.content.Context
import android.content.SharedPreferences

object AppPermissionSettings {
    private const val PREF_NAME = "app_permission_settings"
    
    // Permission types
    const val PERM_READ = "read"
    const val PERM_REPLY = "reply"
    const val PERM_CONTROL = "control"
    
    /**
     * Plain value holder; as a data class, equality compares all three fields.
     */
    data class AppInfo(
        val packageName: String,
        val displayName: String,
        val icon: String  // Emoji icon
    )
    
    /**
     * Entries are matched by exact packageName, as the notification listener does.
     */
    val READABLE_APPS = listOf(
        AppInfo("com.whatsapp", "WhatsApp", "📱"),
        AppInfo("com.instagram.android", "Instagram", "📷"),
        AppInfo("com.twitter.android", "Twitter/X", "🐦"),
        AppInfo("com.facebook.orca", "Messenger", "💬"),
        AppInfo("org.telegram.messenger", "Telegram", "✈️"),
        AppInfo("com.google.android.apps.messaging", "Messages", "💬")
    )
    
    /**
     * The sms entry is not a package name; it only yields the key reply_sms.
     */
    val REPLYABLE_APPS = listOf(
        AppInfo("com.whatsapp", "WhatsApp", "📱"),
        AppInfo("sms", "SMS", "📩")
    )
    
    /**
     * Every call opens the same named private file, so all methods share one store.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
    
    // Read permission
    fun canReadFromApp(context: Context, packageName: String): Boolean {
        // Example: com.whatsapp reads key read_com.whatsapp, and an absent key gives true.
        return getPrefs(context).getBoolean("read_$packageName", true)
    }
    
    fun setReadPermission(context: Context, packageName: String, enabled: Boolean) {
        // apply updates the in-memory value at once and writes to disk in the background.
        getPrefs(context).edit().putBoolean("read_$packageName", enabled).apply()
    }
    
    // Reply permission
    fun canReplyForApp(context: Context, packageName: String): Boolean {
        return getPrefs(context).getBoolean("reply_$packageName", true)
    }
    
    fun setReplyPermission(context: Context, packageName: String, enabled: Boolean) {
        getPrefs(context).edit().putBoolean("reply_$packageName", enabled).apply()
    }
    
    // Control permission (default off)
    fun canControlApp(context: Context, packageName: String): Boolean {
        // Unlike read and reply, an unset control key means denied.
        return getPrefs(context).getBoolean("control_$packageName", false)
    }
    
    fun setControlPermission(context: Context, packageName: String, enabled: Boolean) {
        getPrefs(context).edit().putBoolean("control_$packageName", enabled).apply()
    }
    
    // Enable/disable all at once
    fun enableAllRead(context: Context) {
        val editor = getPrefs(context).edit()
        // All keys go in one apply; packages outside READABLE_APPS keep their stored values.
        READABLE_APPS.forEach { editor.putBoolean("read_${it.packageName}", true) }
        editor.apply()
    }
    
    fun disableAllRead(context: Context) {
        val editor = getPrefs(context).edit()
        // Sets false for the same keys enableAllRead writes, leaving other packages alone.
        READABLE_APPS.forEach { editor.putBoolean("read_${it.packageName}", false) }
        editor.apply()
    }
    
    fun enableAllReply(context: Context) {
        val editor = getPrefs(context).edit()
        // Writes reply_com.whatsapp and reply_sms only.
        REPLYABLE_APPS.forEach { editor.putBoolean("reply_${it.packageName}", true) }
        editor.apply()
    }
    
    fun disableAllReply(context: Context) {
        val editor = getPrefs(context).edit()
        REPLYABLE_APPS.forEach { editor.putBoolean("reply_${it.packageName}", false) }
        editor.apply()
    }
}
