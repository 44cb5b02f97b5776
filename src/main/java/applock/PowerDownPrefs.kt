/*
 * Stores the pref_powerdown preference, defaulting to true, and starts or stops the AppLockService
 * power-down monitor to match it each time it is set.
 */
package applock

import android.content.Context
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.main.PreferenceStore

object PowerDownPrefs {
    private const val PREF_POWERDOWN_KEY: String = "pref_powerdown"

    fun isPowerDownEnabled(context: Context): Boolean {
        return PreferenceStore.getBoolean(context, PREF_POWERDOWN_KEY, true)
    }

    fun setPowerDownEnabled(context: Context, enabled: Boolean) {
        PreferenceStore.putBoolean(context, PREF_POWERDOWN_KEY, enabled)

        if (enabled) AppLockService.startPowerDownMonitor(context)
        else {
            // Turning power-down off also empties the APK cache, though clearApks does nothing if
            // caching itself is off.
            AppLockService.stopPowerDownMonitor(context)

            // 캐시된 APK 목록을 비운다.
            ApkCacheManager.clearApks(context)
        }
    }
}
