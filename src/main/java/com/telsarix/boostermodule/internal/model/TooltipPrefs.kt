/*
 * Stores a one-time flag for whether a tooltip has been shown; only the preferences file name is
 * cached, so each check reads preferences afresh.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import androidx.core.content.edit

object TooltipPrefs {
    private var cachedPrefsName: String? = null

    private fun getPrefsName(context: Context): String {
        if (cachedPrefsName.isNullOrEmpty()) {
            cachedPrefsName = "${context.packageName}_preferences_booster"
        }
        return cachedPrefsName!!
    }

    fun hasShownTooltip(context: Context): Boolean {
        val prefs = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
        return prefs.getBoolean("boost_module_shown_tooltip", false)
    }

    fun markTooltipShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)

        // The core-ktx edit block applies asynchronously by default; the method always returns
        // true.
        prefs.edit { putBoolean("boost_module_shown_tooltip", true) }
        return true
    }
}
