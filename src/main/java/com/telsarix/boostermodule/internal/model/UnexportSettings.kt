/*
 * Exposes six tuning values kept in the module's preferences file: two export switches, a text
 * size, a click-failure delay, a retry count and a retry delay. Each getter loads its key once,
 * falling back to a default when the key is absent, and then serves the in-memory copy; each
 * setter updates that copy first and then writes through, so getters reflect it at once.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object UnexportSettings {
    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun getPrefs(context: Context): SharedPreferences {
        val prefsName = getPrefsName(context)
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    /**
     * A null field means not yet loaded; once set it is not reloaded, so changes to these keys
     * made outside the setters are not seen by this process.
     */
    private var cachedExportHierarchy: Boolean? = null
    private var cachedExportResId: Boolean? = null
    private var cachedExportTextSize: Int? = null
    private var cachedClickFailedMillis: Long? = null
    private var cachedRetryCount: Int? = null
    private var cachedRetryMillis: Long? = null

    fun isExportHierarchy(context: Context): Boolean {
        if (cachedExportHierarchy == null) {
            // Both export switches default to true when the key has never been written.
            cachedExportHierarchy = getPrefs(context).getBoolean("boost_module_un_export_hierarchy", true)
        }
        return cachedExportHierarchy!!
    }

    fun isExportResId(context: Context): Boolean {
        if (cachedExportResId == null) {
            cachedExportResId = getPrefs(context).getBoolean("boost_module_un_export_res_id", true)
        }
        return cachedExportResId!!
    }

    fun getExportTextSize(context: Context): Int {
        if (cachedExportTextSize == null) {
            // Text size defaults to 10; no range is checked here or in the setter.
            cachedExportTextSize = getPrefs(context).getInt("boost_module_un_export_text_size", 10)
        }
        return cachedExportTextSize!!
    }

    fun getClickFailedMillis(context: Context): Long {
        if (cachedClickFailedMillis == null) {
            // Defaults are 1000 ms here, and 3 retries and 500 ms in the two retry getters below;
            // the setters accept any value, including zero or negative ones.
            cachedClickFailedMillis =
                getPrefs(context).getLong("boost_module_un_click_failed_millis", 1000L)
        }
        return cachedClickFailedMillis!!
    }

    fun getRetryCount(context: Context): Int {
        if (cachedRetryCount == null) {
            cachedRetryCount = getPrefs(context).getInt("boost_module_un_retry_count", 3)
        }
        return cachedRetryCount!!
    }

    fun getRetryMillis(context: Context): Long {
        if (cachedRetryMillis == null) {
            cachedRetryMillis =
                getPrefs(context).getLong("boost_module_un_retry_millis", 500L)
        }
        return cachedRetryMillis!!
    }

    fun setExportHierarchy(context: Context, enabled: Boolean) {
        cachedExportHierarchy = enabled
        getPrefs(context).edit { putBoolean("boost_module_un_export_hierarchy", enabled) }
    }

    fun setExportResId(context: Context, enabled: Boolean) {
        cachedExportResId = enabled
        getPrefs(context).edit { putBoolean("boost_module_un_export_res_id", enabled) }
    }

    fun setExportTextSize(context: Context, textSize: Int) {
        cachedExportTextSize = textSize
        getPrefs(context).edit { putInt("boost_module_un_export_text_size", textSize) }
    }

    fun setClickFailedMillis(context: Context, millis: Long) {
        cachedClickFailedMillis = millis
        getPrefs(context).edit { putLong("boost_module_un_click_failed_millis", millis) }
    }

    fun setRetryCount(context: Context, count: Int) {
        cachedRetryCount = count
        getPrefs(context).edit { putInt("boost_module_un_retry_count", count) }
    }

    fun setRetryMillis(context: Context, millis: Long) {
        cachedRetryMillis = millis
        getPrefs(context).edit { putLong("boost_module_un_retry_millis", millis) }
    }
}
