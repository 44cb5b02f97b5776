/*
 * Holds one duration in milliseconds, default 60000, cached in memory after the first load from,
 * or write to, the module's preferences.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

object TimeUtils {
    private var cachedCacheMillis: Long? = null

    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences(getPrefsName(this), Context.MODE_PRIVATE)
    }

    fun getCacheMillis(context: Context?): Long {
        // With no cached value and a null context, the default 60000 is returned without caching,
        // so a later call with a context still loads the stored value.
        var result: Long = 60000L

        if (cachedCacheMillis != null) {
            result = cachedCacheMillis!!
        } else if (context != null) {
            cachedCacheMillis = context.getPrefs().getLong("boost_module_boosted_app_cache_millis", 60000L)
            result = cachedCacheMillis!!
        }

        return result
    }

    fun setCacheMillis(context:Context, millis: Long) {
        cachedCacheMillis = millis
        val editor: SharedPreferences.Editor? = context.getPrefs().edit()

        editor?.putLong("boost_module_boosted_app_cache_millis", millis)
        editor?.apply()
    }
}
