package com.telsarix.v3mobilesecurity.callblock

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.main.PreferenceStore

/**
 * Keeps the call block state in line with the phone permissions: without READ_PHONE_STATE no call
 * can be checked, so the blocking options are switched off; with it, the call state tracker is
 * registered.
 */
object CallBlockChecker {
    private fun hasPhonePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun checkPermission(context: Context) {
        if (!hasPhonePermission(context)) {
            PreferenceStore.edit(context)
                .putBoolean(CallBlockSettings.PREF_CLIR_BLOCK, false)
                .putBoolean(CallBlockSettings.PREF_NONE_CONTACT, false)
                .putBoolean(CallBlockSettings.PREF_INTERNATIONAL_BLOCK, false)
                .apply()
        }
    }

    @JvmStatic
    fun checkService(context: Context) {
        if (hasPhonePermission(context)) {
            CallStateTracker.register(context)
        }
    }
}
