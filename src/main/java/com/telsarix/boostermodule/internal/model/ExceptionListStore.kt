/*
 * Keeps exception package names as one string in the module's preferences, each name followed by a
 * semicolon, e.g. "a;b;". The string is cached after the first read, and every successful add or
 * remove updates preferences, the cache and lastUpdatedMillis together.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

object ExceptionListStore {
    private var cachedExceptionList: String? = null

    /**
     * Set to the time this object is initialised and refreshed only when add or remove actually
     * changes the list.
     */
    var lastUpdatedMillis: Long = System.currentTimeMillis()
        private set

    private fun getExceptionList(context: Context): String {
        if (cachedExceptionList == null) {
            val prefs = context.getPrefs()
            cachedExceptionList = prefs.getString("boost_module_exception_list", "") ?: ""
        }
        return cachedExceptionList ?: ""
    }

    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences(getPrefsName(this), Context.MODE_PRIVATE)
    }

    fun addException(context: Context, packageName: String): Boolean {
        var result = false

        if (!isException(context, packageName)) {
            // Appending the name plus ';' keeps every entry terminated, which the matching in
            // isException relies on; e.g. "a;" plus "b" gives "a;b;".
            val newList = getExceptionList(context) + packageName + ';'
            val editor = context.getPrefs().edit()

            editor.putString("boost_module_exception_list", newList)
            editor.apply()

            cachedExceptionList = newList
            lastUpdatedMillis = System.currentTimeMillis()

            result = true
        }

        return result
    }

    fun isException(context: Context, packageName: String): Boolean {
        return if (packageName == "") {
            false
        } else {
            val exceptions = getExceptionList(context)

            // The first entry has no leading ';', so it is matched by prefix; e.g. in "a;b;", "a"
            // matches by prefix and "b" by ";b;", while "xa;" does not match "a".
            exceptions.contains(";$packageName;") || exceptions.startsWith("$packageName;")
        }
    }

    fun removeException(context: Context, packageName: String): Boolean {
        var result = false

        if (isException(context, packageName)) {
            // Inner entries collapse ";b;" to ";"; the first entry is cut off by length instead,
            // e.g. removing "a" from "a;b;" leaves "b;".
            var newList = getExceptionList(context).replace(";$packageName;", ";")
            if (newList.startsWith("$packageName;")) {
                newList = newList.substring("$packageName;".length)
            }

            val editor = context.getPrefs().edit()
            editor.putString("boost_module_exception_list", newList)
            editor.apply()

            cachedExceptionList = newList
            lastUpdatedMillis = System.currentTimeMillis()

            result = true
        }

        return result
    }
}
