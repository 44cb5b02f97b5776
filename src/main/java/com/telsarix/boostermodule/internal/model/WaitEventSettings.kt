/*
 * Holds the event wait time in milliseconds, default 3000, with the same load-once cache as
 * TimeUtils but under its own key.
 */
package com.telsarix.boostermodule.internal.model

import android.content.Context
import android.content.SharedPreferences

object WaitEventSettings {
    private var cachedWaitEventMillis: Long? = null

    private fun getPrefsName(context: Context): String {
        return "${context.packageName}_preferences_booster"
    }

    private fun Context.getPrefs(): SharedPreferences {
        return getSharedPreferences(getPrefsName(this), Context.MODE_PRIVATE)
    }

    fun getWaitEventMillis(context: Context?): Long {
        // A null context with nothing cached yields 3000 without caching, so a later call with a
        // context still reads the stored value; setWaitEventMillis fills the cache directly.
        var result: Long = 3000L

        if (cachedWaitEventMillis != null) {
            result = cachedWaitEventMillis!!
        } else if (context != null) {
            cachedWaitEventMillis = context.getPrefs().getLong("boost_module_wait_event_millis", 3000L)
            result = cachedWaitEventMillis!!
        }

        return result
    }

    fun setWaitEventMillis(context: Context, millis: Long) {
        cachedWaitEventMillis = millis
        val editor: SharedPreferences.Editor? = context.getPrefs().edit()

        editor?.putLong("boost_module_wait_event_millis", millis)
        editor?.apply()
    }
}
