/*
 * Tracks a set of checked package names in the module's private preferences file, loaded once into
 * a process-wide cache. Every change edits that cached set first and then writes the whole set
 * back under one key with apply, so later reads in the same process see the change without waiting
 * for the disk write.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

object AppCategoryResolver {
    /**
     * Null until the first read; afterwards the only in-memory copy, and it is never reloaded from
     * preferences.
     */
    private var cachedCheckedPackages: MutableSet<String>? = null

    /** 체크된 패키지 목록 */
    private fun getCheckedPackages(context: Context): MutableSet<String> {
        if (cachedCheckedPackages == null) {
            val prefs = context.getPrefs()
            cachedCheckedPackages = prefs.getStringSet("boost_module_checked_list", mutableSetOf())?.toMutableSet()
        }
        return cachedCheckedPackages ?: mutableSetOf()
    }

    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences(getPrefsName(this), Context.MODE_PRIVATE)
    }

    /**
     * Always returns true; names already present are absorbed by the set, but the preference is
     * still rewritten.
     */
    fun addCheckedPackages(context: Context, packageNames: Collection<String>): Boolean {
        getCheckedPackages(context).addAll(packageNames)

        val editor = context.getPrefs().edit()

        editor.putStringSet("boost_module_checked_list", getCheckedPackages(context))
        editor.apply()

        return true
    }

    fun clearCheckedPackages(context: Context) {
        cachedCheckedPackages?.clear()

        val editor = context.getPrefs().edit()
        editor.putStringSet("boost_module_checked_list", cachedCheckedPackages)
        editor.apply()
    }

    fun isPackageChecked(context: Context, packageName: String): Boolean {
        if (packageName == "") {
            return false
        }
        return getCheckedPackages(context).contains(packageName)
    }

    /**
     * Returns early when the state already matches, so checking a package that is already checked
     * writes nothing; an empty name counts as unchecked, so unchecking it is a no-op.
     */
    fun setPackageChecked(context: Context, packageName: String, checked: Boolean) {
        if (checked) {
            if (isPackageChecked(context, packageName)) {
                return
            }
            getCheckedPackages(context).add(packageName)
        } else {
            if (!isPackageChecked(context, packageName)) {
                return
            }
            getCheckedPackages(context).remove(packageName)
        }

        val editor = context.getPrefs().edit()
        editor.putStringSet("boost_module_checked_list", getCheckedPackages(context))
        editor.apply()
    }
}
