/*
 * Caches per-package enabled flags from SharedPreferences, loading the prefs file name, key prefix
 * and default flag lazily from string resources on first use. Reads check an in-memory
 * ConcurrentHashMap first and otherwise read the stored boolean, defaulting to the resource flag.
 * Writes update the map, then persist asynchronously via apply(). The KnownBrowser overloads
 * delegate by package name.
 */
package app.detect

import android.content.Context
import android.content.SharedPreferences
import com.telsarix.v3mobilesecurity.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Wrapper for the [SharedPreferences] value which defines if the library is enabled for each package
 */
class PrefsEnabledCache {
    /**
     * Null until first needed; the resource string must equal "true" exactly, so any other text
     * means disabled.
     */
    private var cachedEnabled: Boolean? = null
    private var keyPrefix: String = ""
    private var prefsName: String = ""
    private val enabledCache: MutableMap<String, Boolean> = ConcurrentHashMap()

    private fun getPrefs(context: Context): SharedPreferences {
        // An empty string means not yet loaded, so a resource that is itself empty gets reread on
        // every call.
        if (prefsName == "")
            prefsName = readPrefsName(context)
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    private fun getCachedEnabled(context: Context): Boolean {
        if (cachedEnabled == null)
            cachedEnabled = readDefaultEnabled(context)
        return cachedEnabled ?: readDefaultEnabled(context)
    }

    private fun getKeyPrefix(context: Context): String {
        if (keyPrefix == "") {
            keyPrefix = readKeyPrefix(context)
        }
        return keyPrefix
    }

    fun isEnabledForApp(context: Context, appType: KnownBrowser): Boolean =
        isEnabledForPackage(context, appType.packageName)


    fun isEnabledForPackage(context: Context, packageName: String): Boolean {
        // Any cached value, including false, skips the prefs read; the key is the prefix plus the
        // package name.
        if (enabledCache[packageName] == null) {
            enabledCache[packageName] =
                getPrefs(context).getBoolean(getKeyPrefix(context) + packageName, getCachedEnabled(context))
        }
        return enabledCache[packageName] ?: getCachedEnabled(context)
    }

    fun setEnabledForApp(context: Context, appType: KnownBrowser, value: Boolean) =
        setEnabledForPackage(context, appType.packageName, value)


    fun setEnabledForPackage(context: Context, packageName: String, value: Boolean) {
        enabledCache[packageName] = value
        getPrefs(context).edit().putBoolean(getKeyPrefix(context) + packageName, value).apply()
    }

    companion object {
        private fun readDefaultEnabled(context: Context): Boolean =
            context.getString(R.string.default_enabled) == "true"

        private fun readPrefsName(context: Context): String =
            context.getString(R.string.prefs_name)

        private fun readKeyPrefix(context: Context): String =
            context.getString(R.string.key_prefix)
    }
}
