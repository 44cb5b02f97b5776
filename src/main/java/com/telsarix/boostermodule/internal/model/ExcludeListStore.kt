/*
 * Holds the exclude list as one semicolon-terminated string in the module's preferences, cached
 * after the first read. setExcludeList replaces it wholesale, isExcluded matches it the same way
 * as the exception list, and getExcludeItems splits it back into names.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

object ExcludeListStore {
    private var cachedExcludeList: String? = null

    private fun getExcludeList(context: Context): String {
        if (cachedExcludeList == null) {
            val prefs = context.getPrefs()
            cachedExcludeList = prefs.getString("boost_module_exclude_list", "") ?: ""
        }
        return cachedExcludeList ?: ""
    }

    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences(getPrefsName(this), Context.MODE_PRIVATE)
    }

    fun isExcluded(context: Context, packageName: String): Boolean {
        return if (packageName == "") {
            false
        } else {
            val exclusions = getExcludeList(context)

            exclusions.contains(";$packageName;") || exclusions.startsWith("$packageName;")
        }
    }

    fun getExcludeItems(context: Context) : List<String> {
        // Splitting "a;b;" yields "a", "b" and a trailing empty piece, which the blank check below
        // drops, giving [a, b].
        val exclusions: List<String> = getExcludeList(context).split(";")
        val results: MutableList<String> = mutableListOf()

        for (id: String in exclusions) {
            if ("${id.trim()}" != "") {
                results.add(id)
            }
        }

        return results
    }

    fun setExcludeList(context: Context, packageName: List<String>) {
        // Each name is trimmed and the result always ends with ';'; an empty list stores ";",
        // which reads back as no items.
        val newList: String = packageName.joinToString(separator = ";") { "${it.trim()}" } + ";"
        val editor = context.getPrefs().edit()

        editor.putString("boost_module_exclude_list", newList)
        editor.apply()

        cachedExcludeList = newList
    }
}
