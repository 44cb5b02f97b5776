/*
 * Reports whether the device has a secure lock through KeyguardManager.isDeviceSecure, and treats
 * a missing keyguard service as secure.
 */
package com.telsarix.security.antivirus.guardguide

import android.app.KeyguardManager
import android.content.Context
import android.annotation.SuppressLint

class DeviceSecureChecker {
    @SuppressLint("PrivateApi")
    fun isDeviceSecure(context: Context): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return km?.isDeviceSecure ?: true
    }
}
