/*
 * Stores whether the warning dialog has been suppressed, default false, reading the flag from
 * preferences on every call.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import androidx.core.content.edit

object WarningDialogPrefs {
    private var cachedPrefsName: String? = null

    private fun getPrefsName(context: Context): String {
        // The file name is built from the first context passed in and reused for all later calls,
        // whatever context they pass.
        if (cachedPrefsName.isNullOrEmpty()) {
            cachedPrefsName = "${context.packageName}_preferences_booster"
        }
        return cachedPrefsName!!
    }

    fun isWarningDialogSuppressed(context: Context): Boolean {
        val prefs = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
        return prefs.getBoolean("boost_module_warning_dialog_anymore", false)
    }

    fun setWarningDialogSuppressed(context: Context, suppressed: Boolean) {
        val prefs = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE)
        prefs.edit { putBoolean("boost_module_warning_dialog_anymore", suppressed) }
    }
}
