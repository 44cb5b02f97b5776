/*
 * Persists, per group, an ordered list of start-button strings and a single service name in a
 * private SharedPreferences file whose name is derived from the package name. Each list is stored
 * as one semicolon-joined string under a group-specific key and split back on read, so
 * getStartButtons returns what saveStartButtons wrote, minus empty entries.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import androidx.core.content.edit

object StartActivityPrefs {
    private fun preferencesName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences(preferencesName(context), Context.MODE_PRIVATE)

    fun getStartButtons(context: Context, group: Int): List<String> {
        val str = preferences(context).getString("boost_module_start_activity_button_$group", "") ?: ""
        // An unset key yields "", which splits to [""] and so returns an empty list; "a;;b"
        // returns [a, b], and an entry that itself contains ';' comes back as two entries.
        return str.split(";").filter { it != "" }
    }

    fun getServiceName(context: Context): String {
        return preferences(context).getString("boost_module_start_activity_service_name", "") ?: ""
    }

    fun saveStartButtons(context: Context, group: Int, value: List<String>) {
        val prefs = preferences(context)
        // With commit = false the write goes through apply(), so it returns before reaching disk
        // while later reads see the new value.
        prefs.edit(commit = false) {
            putString("boost_module_start_activity_button_$group", value.joinToString(";"))
        }
    }

    fun saveServiceName(context: Context, value: String) {
        val prefs = preferences(context)
        prefs.edit(commit = false) {
            putString("boost_module_start_activity_service_name", value)
        }
    }
}
