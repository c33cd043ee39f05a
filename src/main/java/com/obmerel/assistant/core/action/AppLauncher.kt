/*
 * Turns a spoken app name into a started activity and returns a short status string. openApp tries
 * three tiers in order: the fixed name-to-package list, the built-in system intents, then a scan
 * of installed packages, first by substring and then by word prefix. Before a package from the
 * list or the scan is started, AppPermissionSettings.canControlApp is consulted, and a refusal
 * ends the whole lookup with a ❌ message; system intents skip that check. Success is signalled
 * only by a returned string starting with "Opening".
 */
package com.obmerel.assistant.core.action

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.provider.Settings

import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.util.Logger

/**
 * Every launch adds FLAG_ACTIVITY_NEW_TASK, so a non-Activity Context such as the application can
 * start activities.
 */
class AppLauncher(private val context: Context) {
    
    private val packageManager: PackageManager = context.packageManager
    
    // Common app package names
    private val commonApps = listOf(
        // YouTube variants
        "youtube" to "com.google.android.youtube",
        "youtube" to "com.google.android.youtube.lite",
        "youtube" to "com.google.android.youtube.tv",
        "youtube" to "com.google.android.youtube.tvunplugged",
        "youtube music" to "com.google.android.apps.youtube.music",
        "youtube kids" to "com.google.android.apps.youtube.kids",
        
        // Social media
        "whatsapp" to "com.whatsapp",
        "whatsapp" to "com.whatsapp.w4b",
        "instagram" to "com.instagram.android",
        "instagram" to "com.instagram.lite",
        "facebook" to "com.facebook.katana",
        "facebook" to "com.facebook.lite",
        "messenger" to "com.facebook.orca",
        "messenger" to "com.facebook.mlite",
        "twitter" to "com.twitter.android",
        "x" to "com.twitter.android",
        "gmail" to "com.google.android.gm",
        "chrome" to "com.android.chrome",
        "maps" to "com.google.android.apps.maps",
        "spotify" to "com.spotify.music",
        "telegram" to "org.telegram.messenger",
        "snapchat" to "com.snapchat.android",
        "tiktok" to "com.zhiliaoapp.musically",
        "tiktok" to "com.ss.android.ugc.trill",
        "netflix" to "com.netflix.mediaclient",
        
        // Shopping
        "amazon" to "in.amazon.mShop.android.shopping",
        "flipkart" to "com.flipkart.android",
        "paytm" to "net.one97.paytm",
        "phonepe" to "com.phonepe.app",
        "gpay" to "com.google.android.apps.nbu.paisa.user",
        "google pay" to "com.google.android.apps.nbu.paisa.user",
        "truecaller" to "com.truecaller",
        
        // System minimal
        "calculator" to "com.google.android.calculator",
        "calculator" to "com.sec.android.app.popupcalculator",
        "calculator" to "com.vivo.calculator",
        "contacts" to "com.google.android.contacts",
        "contacts" to "com.android.contacts",
        "gallery" to "com.google.android.apps.photos",
        "photos" to "com.google.android.apps.photos",
        "clock" to "com.google.android.deskclock",
        "alarm" to "com.google.android.deskclock",
        "files" to "com.google.android.apps.nbu.files"
    )
    
    // System intents for built-in apps
    private val systemApps = mapOf(
        "settings" to Intent(Settings.ACTION_SETTINGS),
        "camera" to Intent(MediaStore.ACTION_IMAGE_CAPTURE),
        "phone" to Intent(Intent.ACTION_DIAL),
        "dialer" to Intent(Intent.ACTION_DIAL)
    )
    
    fun openApp(spokenText: String): String {
        // Lowercasing matches the lowercase keys in both tables, and trimming lets the padding
        // below add exactly one space per side: " Open YouTube " becomes " open youtube ", which
        // contains " youtube ".
        val appName = spokenText.lowercase().trim()
        Logger.d("AppLauncher", "Trying to open: $appName")
        
        // 1. Try common apps first (including YouTube variants)
        for ((name, packageName) in commonApps) {
            // Entries are checked in list order by whole words, so earlier entries win. For example,
            // "youtube music" first hits the plain "youtube" entry, and youtube music is tried
            // only if that package has no launch intent.
            if (" $appName ".contains(" $name ")) {
                // A refusal returns at once, so later list entries, system intents and the package
                // scan are never tried, even if another package for the same name would be
                // allowed.
                if (!AppPermissionSettings.canControlApp(context, packageName)) {
                    Logger.d("AppLauncher", "App control disabled for: $packageName")
                    return "❌ Control for $name is disabled in App Control settings"
                }
                Logger.d("AppLauncher", "Matched common app: $name -> $packageName")
                val result = launchAppByPackage(packageName, name)
                // "not installed" and "Error opening" both fall through to the next matching
                // entry, so "whatsapp" tries com.whatsapp and then com.whatsapp.w4b.
                if (result.startsWith("Opening")) {
                    return result
                }
                // If the package wasn't installed, continue searching
                Logger.d("AppLauncher", "Common app not installed, trying search...")
            }
        }
        
        // 2. Check system apps
        for ((name, intent) in systemApps) {
            // Unlike the list above, this is a plain substring test in map insertion order, so
            // "open phone settings" opens settings before phone is considered.
            if (appName.contains(name)) {
                try {
                    // The Intent objects live in the map and are reused across calls; adding the
                    // same flag again changes nothing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    Logger.d("AppLauncher", "Opened system app: $name")
                    return "Opening $name"
                } catch (e: Exception) {
                    Logger.d("AppLauncher", "System intent failed for $name, trying search...")
                }
            }
        }
        
        // 3. Search for app by name in installed packages
        return searchAndLaunchApp(appName)
    }
    
    /**
     * openApp treats only the success form, which starts with "Opening", as a launch.
     */
    private fun launchAppByPackage(packageName: String, appName: String): String {
        Logger.d("AppLauncher", "launchAppByPackage: $appName -> $packageName")
        return try {
            // Null when the package is absent or has no launcher activity; the permission check is
            // the caller's job.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                Logger.d("AppLauncher", "Opened app: $appName ($packageName)")
                "Opening $appName"
            } else {
                Logger.e("AppLauncher", "$appName not installed or no launcher activity: $packageName")
                "$appName not installed"
            }
        } catch (e: Exception) {
            Logger.e("AppLauncher", "Failed to open $appName", e)
            "Error opening $appName: ${e.message}"
        }
    }
    
    /**
     * Makes up to two passes over the installed packages: a substring pass that collects
     * launchable matches, then a word-prefix pass that opens the first hit.
     */
    private fun searchAndLaunchApp(searchTerm: String): String {
        return try {
            Logger.d("AppLauncher", "Searching all installed packages for: '$searchTerm'")
            
            // Get ALL installed packages
            var packages = packageManager.getInstalledPackages(0)
            Logger.d("AppLauncher", "Found ${packages.size} installed packages to search")
            
            // Simple string matching - exact or contains
            // For "youtube" -> finds "YouTube", "YouTube Kids", "YouTube Music"
            // For "youtub" -> finds "YouTube" (contains "youtub")
            val exactMatches = mutableListOf<Pair<String, String>>()
            
            // A package matches if its label contains the term, the term contains the label, or
            // the package name contains the term; the whole phrase "open youtube" contains the
            // label "youtube".
            for (pkg in packages) {
                try {
                    val appInfo = pkg.applicationInfo ?: continue
                    val label = packageManager.getApplicationLabel(appInfo).toString().lowercase()
                    val packageName = pkg.packageName.lowercase()
                    
                    // Exact or contains match - both directions
                    if (label.contains(searchTerm) || searchTerm.contains(label) || 
                        packageName.contains(searchTerm)) {
                        
                        // Verify it has a launch intent (actually openable)
                        val intent = packageManager.getLaunchIntentForPackage(pkg.packageName)
                        // Matches without a launch intent are dropped.
                        if (intent != null) {
                            Logger.d("AppLauncher", "Found match: '$label' -> ${pkg.packageName}")
                            exactMatches.add(label to pkg.packageName)
                        }
                    }
                } catch (e: Exception) {
                    continue
                }
            }
            
            // Try to open the FIRST match
            if (exactMatches.isNotEmpty()) {
                // No ranking is applied: the first launchable match in the returned package order
                // wins.
                val (label, packageName) = exactMatches.first()
                
                // Only this first match is checked; if it is disabled, the refusal is returned
                // instead of trying the other matches.
                if (!AppPermissionSettings.canControlApp(context, packageName)) {
                    Logger.d("AppLauncher", "App control disabled for: $packageName")
                    return "❌ Control for $label is disabled in App Control settings"
                }
                
                // If the launch intent is null on this second lookup, control falls through to the
                // prefix pass.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    Logger.d("AppLauncher", "Successfully opened: $label")
                    return "Opening $label"
                }
            }
            
            // Last resort: Try word-by-word matching for "youtub" -> "youtube"
            val searchWords = searchTerm.split(" ")
            // Each search word is compared with each label word by prefix in either direction, and
            // the first launchable hit is opened.
            for (pkg in packages) {
                try {
                    val appInfo = pkg.applicationInfo ?: continue
                    val label = packageManager.getApplicationLabel(appInfo).toString().lowercase()
                    val labelWords = label.split(" ", "-", "_")
                    
                    // Check if any search word starts a label word (fuzzy: "youtub" matches "youtube")
                    for (searchWord in searchWords) {
                        // A term made only of words under three characters, such as "yt", skips
                        // this pass entirely.
                        if (searchWord.length < 3) continue // Skip short words
                        
                        for (labelWord in labelWords) {
                            // "youtub" matches "youtube" by the first test; "calculators" matches
                            // "calculator" by the second.
                            if (labelWord.startsWith(searchWord) || searchWord.startsWith(labelWord)) {
                                val intent = packageManager.getLaunchIntentForPackage(pkg.packageName)
                                if (intent != null) {
                                    // Here a disabled package ends the search with a refusal
                                    // rather than letting later packages match.
                                    if (!AppPermissionSettings.canControlApp(context, pkg.packageName)) {
                                        Logger.d("AppLauncher", "App control disabled for: ${pkg.packageName}")
                                        return "❌ Control for $label is disabled in App Control settings"
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                    Logger.d("AppLauncher", "Fuzzy opened: $label")
                                    return "Opening $label"
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    continue
                }
            }
            
            // No match found
            val availableApps = packages
                .filter { packageManager.getLaunchIntentForPackage(it.packageName) != null }
                .take(10)
                .mapNotNull { 
                    try { packageManager.getApplicationLabel(it.applicationInfo).toString() } catch (e: Exception) { null }
                }.joinToString(", ")
            
            // The reply quotes the whole lowercased phrase, such as "Sorry, open foo is not
            // installed".
            Logger.e("AppLauncher", "No matching app found for: '$searchTerm'")
            "Sorry, $searchTerm is not installed"
        } catch (e: Exception) {
            // Reached when listing packages or a launch outside the per-package try blocks throws.
            Logger.e("AppLauncher", "Error searching for app: '$searchTerm'", e)
            "Sorry, I couldn't find $searchTerm"
        }
    }
}
