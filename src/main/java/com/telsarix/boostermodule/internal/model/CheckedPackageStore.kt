package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

/** The packages the user checked in the booster's app list, kept between boosts. */
object CheckedPackageStore {
    private const val KEY_CHECKED = "boost_module_checked_packages"

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences("${packageName}_preferences_booster", Context.MODE_PRIVATE)
    }

    private fun getChecked(context: Context): Set<String> {
        return context.getPrefs().getStringSet(KEY_CHECKED, emptySet()) ?: emptySet()
    }

    fun isPackageChecked(context: Context, packageName: String): Boolean {
        return packageName in getChecked(context)
    }

    fun setPackageChecked(context: Context, packageName: String, checked: Boolean) {
        val packages = getChecked(context).toMutableSet()
        if (checked) packages.add(packageName) else packages.remove(packageName)
        context.getPrefs().edit().putStringSet(KEY_CHECKED, packages).apply()
    }

    fun addCheckedPackages(context: Context, packageNames: List<String>) {
        val packages = getChecked(context) + packageNames
        context.getPrefs().edit().putStringSet(KEY_CHECKED, packages).apply()
    }

    fun clearCheckedPackages(context: Context) {
        context.getPrefs().edit().remove(KEY_CHECKED).apply()
    }
}
