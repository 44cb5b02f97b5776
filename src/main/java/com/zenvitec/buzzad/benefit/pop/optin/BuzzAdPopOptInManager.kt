/*
 * Keeps the user's pop opt-in flag under one DataStore key and answers whether pop is enabled,
 * optionally also requiring the pop permission. An unset flag counts as disabled.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop

import javax.inject.Inject

class BuzzAdPopOptInManager @Inject constructor(private val dataStore: DataStore) {

    /**
     * A missing value returns false without checking the permission. Otherwise the stored flag and
     * hasPermission must both be true, and a false flag skips the permission check.
     */
    fun isPopEnabledAndHasPermission(context: Context): Boolean {
        return if (dataStore.get(PREF_KEY_ENABLED_POP, Boolean::class.java) != null) {
            dataStore.get(
                PREF_KEY_ENABLED_POP,
                Boolean::class.java
            ) && BuzzAdPop.hasPermission(context)
        } else {
            false
        }
    }

    fun isPopEnabled(): Boolean {
        return dataStore.get(PREF_KEY_ENABLED_POP, Boolean::class.java) ?: false
    }

    fun enablePop() {
        dataStore.set(PREF_KEY_ENABLED_POP, true)
    }

    fun disablePop() {
        dataStore.set(PREF_KEY_ENABLED_POP, false)
    }

    companion object {
        const val PREF_KEY_ENABLED_POP = "enabled-pop"
    }
}
