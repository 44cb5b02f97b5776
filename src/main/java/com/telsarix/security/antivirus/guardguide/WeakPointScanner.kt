/*
 * Checks device settings and antivirus engine state for security weak points and reports them as
 * an Int bitmask, where each set FLAG_ bit is one weak point found. Each check runs only if its
 * per-flag preference toggle is on; isFlagEnabled reads the toggle and saveFlagState writes it.
 * scanDeviceWeakPoint runs three jobs in parallel and ORs their results: the settings checks, the
 * combined root/magisk check, and the security patch check. scanAsync wraps the scan and hands the
 * mask and its bit count to a ScanListener. The open* methods launch system settings screens, and
 * each falls back to the main settings screen when its own screen cannot be started.
 */
package com.telsarix.security.antivirus.guardguide

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.telsarix.enginesdk.RootEngine
import com.telsarix.enginesdk.SDKManager
import com.telsarix.enginesdk.rc.RealtimeCheck
import com.telsarix.enginesdk.rc.RootCheckInfo
import com.telsarix.enginesdk.rc.RootCheckListener
import com.telsarix.enginesdk.rc.RootCheckMultiCallback
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AvEngineFactory
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.SdkWrapper
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class WeakPointScanner {

    /**
     * Each flag is a distinct power of two, so results combine with or and can be tested
     * independently.
     */
    companion object {
        const val FLAG_WEAK_RTS = 1
        const val FLAG_WEAK_RTS_ALT = 2
        const val FLAG_WEAK_ENGINE = 4
        const val FLAG_WEAK_BUILD = 8
        const val FLAG_LOCK = 16
        const val FLAG_WEAK_LOCK_TIME = 32
        const val FLAG_WEAK_AUTO_TIME = 64
        const val FLAG_UNKNOWN = 128
        const val FLAG_ROOTED = 256
        const val FLAG_WEAK_DEVELOPER = 512
        const val FLAG_WEAK_SECURITY_PATCH = 1024

        /**
         * Gives the number of weak points in a mask; for example FLAG_ROOTED or
         * FLAG_WEAK_DEVELOPER is 768, which gives 2.
         */
        fun countBits(flags: Int): Int {
            return Integer.bitCount(flags)
        }

        /**
         * Both lists hold ten flags; O and later swap FLAG_UNKNOWN for FLAG_WEAK_RTS_ALT. This
         * matches the scan, which checks unknown sources only below O and notifications only from
         * O.
         */
        fun getFlagsForSdk(): Array<Int> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                arrayOf(
                    FLAG_WEAK_RTS, FLAG_WEAK_RTS_ALT, FLAG_WEAK_ENGINE, FLAG_WEAK_BUILD, FLAG_LOCK,
                    FLAG_WEAK_LOCK_TIME, FLAG_WEAK_AUTO_TIME, FLAG_ROOTED, FLAG_WEAK_DEVELOPER, FLAG_WEAK_SECURITY_PATCH
                )
            } else {
                arrayOf(
                    FLAG_WEAK_RTS, FLAG_WEAK_ENGINE, FLAG_WEAK_BUILD, FLAG_LOCK, FLAG_WEAK_LOCK_TIME,
                    FLAG_WEAK_AUTO_TIME, FLAG_UNKNOWN, FLAG_ROOTED, FLAG_WEAK_DEVELOPER, FLAG_WEAK_SECURITY_PATCH
                )
            }
        }
    }

    /**
     * Also reused as the magisk callback, where a result of 1 means detected and count is ignored.
     */
    fun interface ScanListener {
        fun onResult(result: Int, count: Int)
    }

    /**
     * A missing setting reads as 0, so absent counts as blocked; any value of 1 or more means not
     * blocked.
     */
    private fun isUnknownSourcesBlocked(context: Context): Boolean {
        return Settings.System.getInt(context.contentResolver, "install_non_market_apps", 0) < 1
    }

    private fun logMessage(message: String) {
        AvLogger.logDebug({ prefixLog(message) })
    }

    private fun prefixLog(message: String): String {
        return "GuardGuide: $message"
    }

    /**
     * Flags 1 and 2 share the "weak_rts" key, so one toggle governs both. Any other value,
     * including combined masks, gives null, which makes isFlagEnabled false and saveFlagState do
     * nothing.
     */
    private fun flagToName(flag: Int): String? {
        return when (flag) {
            1, 2 -> "weak_rts"
            4 -> "weak_engine"
            8 -> "weak_build"
            16 -> "lock"
            32 -> "weak_lock_time"
            64 -> "weak_auto_time"
            128 -> "unknown"
            256 -> "rooted"
            512 -> "weak_developer"
            1024 -> "weak_security_patch"
            else -> null
        }
    }

    /**
     * A missing setting throws, and that is treated as enabled, so no weak point is reported.
     */
    private fun isAutoTimeEnabled(context: Context): Boolean {
        return try {
            Settings.System.getInt(context.contentResolver, "auto_time") == 1
        } catch (e: Exception) {
            true
        }
    }

    /**
     * An absent value defaults to 0, meaning disabled, and a read failure is also treated as
     * disabled.
     */
    private fun isDevelopmentSettingsDisabled(context: Context): Boolean {
        return try {
            Settings.Secure.getInt(context.contentResolver, "development_settings_enabled", 0) == 0
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Returns false if the app's notifications are off as a whole, or if the channel named by
     * AntiVirusModuleManager.getChannelId() is missing or has importance 0.
     */
    private fun areNotificationsEnabledFor(context: Context): Boolean {
        val from = NotificationManagerCompat.from(context)
        if (!from.areNotificationsEnabled()) {
            return false
        }
        val channel = from.getNotificationChannelCompat(AntiVirusModuleManager.getChannelId())
        return channel != null && channel.importance != 0
    }

    /**
     * The timeout is in milliseconds, and the default 30000 is 30 s. A stored 60000 gives false,
     * so the scan sets FLAG_WEAK_LOCK_TIME; an unreadable setting gives true.
     */
    private fun isScreenTimeoutAtMost(context: Context, timeout: Int = 30000): Boolean {
        return try {
            Settings.System.getInt(context.contentResolver, "screen_off_timeout") <= timeout
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Returns the DeviceSecureChecker result unchanged; the scan sets FLAG_LOCK when this returns
     * false.
     */
    private fun isSystemWeak(context: Context): Boolean {
        return DeviceSecureChecker().isDeviceSecure(context)
    }

    /**
     * The three jobs run in fresh CoroutineScopes, not as children of the caller, so cancelling
     * the caller does not stop them. A null provider leaves FLAG_WEAK_RTS, FLAG_WEAK_BUILD and
     * FLAG_WEAK_SECURITY_PATCH unset. FLAG_ROOTED can only come from combinedCheck.
     */
    suspend fun scanDeviceWeakPoint(context: Context): Int {
        val provider = AntiVirusModuleManager.createScanNotifier()
        val bitsAsync = CoroutineScope(Dispatchers.IO).async {
            var bits = 0
            if (isFlagEnabled(context, FLAG_WEAK_RTS)) {
                if (provider != null && !provider.isDeviceCheckRunning(context)) {
                    bits = bits or FLAG_WEAK_RTS
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !areNotificationsEnabledFor(context)) {
                    bits = bits or FLAG_WEAK_RTS_ALT
                }
            }
            // 86400000 ms is 24 hours; a missing "lastupdate" reads as 0, so a device that has
            // never updated is always reported as stale.
            if (isFlagEnabled(context, FLAG_WEAK_ENGINE) && System.currentTimeMillis() - AvPreferences.getLong(context, "lastupdate", 0L) > 86400000L) {
                bits = bits or FLAG_WEAK_ENGINE
            }
            if (isFlagEnabled(context, FLAG_WEAK_BUILD)) {
                if (provider != null && !provider.isDeviceCheckEnabled(context)) {
                    bits = bits or FLAG_WEAK_BUILD
                }
            }
            if (isFlagEnabled(context, FLAG_LOCK) && !isSystemWeak(context)) {
                bits = bits or FLAG_LOCK
            }
            if (isFlagEnabled(context, FLAG_WEAK_LOCK_TIME) && !isScreenTimeoutAtMost(context, 30000)) {
                bits = bits or FLAG_WEAK_LOCK_TIME
            }
            if (isFlagEnabled(context, FLAG_WEAK_AUTO_TIME) && !isAutoTimeEnabled(context)) {
                bits = bits or FLAG_WEAK_AUTO_TIME
            }
            // This check runs only below O, matching the list from getFlagsForSdk.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isFlagEnabled(context, FLAG_UNKNOWN) && !isUnknownSourcesBlocked(context)) {
                bits = bits or FLAG_UNKNOWN
            }
            if (isFlagEnabled(context, FLAG_WEAK_DEVELOPER) && !isDevelopmentSettingsDisabled(context)) {
                bits = bits or FLAG_WEAK_DEVELOPER
            }
            bits
        }
        val combinedAsync = CoroutineScope(Dispatchers.IO).async {
            combinedCheck(context)
        }
        val patchAsync = CoroutineScope(Dispatchers.IO).async {
            // The elvis turns a null provider into true, which means no flag; only a false from
            // checkDeviceAsync sets FLAG_WEAK_SECURITY_PATCH.
            if (!isFlagEnabled(context, FLAG_WEAK_SECURITY_PATCH) || (provider?.checkDeviceAsync(context) ?: true)) {
                0
            } else {
                FLAG_WEAK_SECURITY_PATCH
            }
        }
        val bitsFlags = bitsAsync.await()
        logMessage("scanDeviceWeakPoint, r1: $bitsFlags")
        val combinedFlags = combinedAsync.await()
        logMessage("scanDeviceWeakPoint, r2: $combinedFlags")
        val patchFlags = patchAsync.await()
        logMessage("scanDeviceWeakPoint, r3: $patchFlags")
        // For example, bits 64, combined 256 and patch 0 give 320.
        return bitsFlags or combinedFlags or patchFlags
    }

    /**
     * Runs the magisk and root checks concurrently. rootCheck receives magiskAsync so it can
     * cancel it when the root engine fails to start, and a five-second timer cancels it too.
     */
    private suspend fun combinedCheck(context: Context): Int {
        return coroutineScope {
            val magiskAsync = async {
                magiskCheck(context)
            }
            val rootAsync = async {
                rootCheck(context, magiskAsync)
            }
            // Gives up on the magisk check after five seconds
            val timeoutJob = launch(Dispatchers.Default) {
                delay(5000L)
                magiskAsync.cancel()
            }
            // Cancellation from the timer or from rootCheck surfaces as an exception from await.
            // It is caught here, the callback is cleared, and the result counts as 1, meaning not
            // detected.
            val magiskResult = try {
                val awaited = magiskAsync.await()
                timeoutJob.cancel()
                if (awaited) 1 else 0
            } catch (e: Exception) {
                SdkWrapper.obtain(context).registerMagiskCallback(null)
                timeoutJob.cancel()
                logMessage("scanDeviceWeakPoint, exception magisk async, e: $e")
                1
            }
            val rootResult = rootAsync.await()
            logMessage("scanDeviceWeakPoint, scanDeviceWeakPoint, c21: ${magiskResult != 0}, c22: $rootResult")
            // The infix and binds tighter than ==, so this reads (root and magisk) == 0. Both at 1
            // gives 1, so no flag is set. A false root result or a magisk result of 0 gives 0,
            // which sets FLAG_ROOTED; for example root true with magisk detected is 1 and 0, which
            // is 0, giving 256.
            if ((if (rootResult) 1 else 0) and magiskResult == 0) FLAG_ROOTED else 0
        }
    }

    /**
     * Returns true when nothing is detected. With the flag off it returns true without waiting;
     * otherwise it suspends until the callback arrives, and any result other than 1 means not
     * detected.
     */
    private suspend fun magiskCheck(context: Context): Boolean {
        var notDetected = true
        if (isFlagEnabled(context, FLAG_ROOTED)) {
            notDetected = suspendCancellableCoroutine { continuation ->
                val sdkWrapper = SdkWrapper.obtain(context)
                sdkWrapper.registerMagiskCallback(ScanListener { result, count ->
                    logMessage("scanDeviceWeakPoint, receive magiskListener: $result")
                    continuation.resume(result != 1)
                })
                // Clears the callback on cancellation so a late magisk result does not try to
                // resume this continuation.
                continuation.invokeOnCancellation {
                    SdkWrapper.obtain(context).registerMagiskCallback(null)
                    logMessage("scanDeviceWeakPoint, magisk async canceled, remove magiskListener")
                }
            }
        }
        // The callback is cleared after every outcome, so SdkWrapper keeps no reference to this
        // scan.
        SdkWrapper.obtain(context).registerMagiskCallback(null)
        return notDetected
    }

    /**
     * Returns true when no root is found, and true at once when the flag is off. Otherwise it
     * suspends until an engine callback resumes it; onStop also counts as not rooted.
     */
    private suspend fun rootCheck(context: Context, magiskAsync: Deferred<Boolean>): Boolean {
        return if (isFlagEnabled(context, FLAG_ROOTED)) {
            suspendCancellableCoroutine { continuation ->
                val rootCheckMultiCallback = object : RootCheckMultiCallback {
                    override fun onStop() {
                        logMessage("scanDeviceWeakPoint, onStop")
                        continuation.resume(true)
                    }

                    override fun onMultiCheck(result: Int, rootCheckElement: RealtimeCheck, rootCheckInfoList: ArrayList<RootCheckInfo>) {
                        logMessage("rootCheckElement, checkScopes: ${rootCheckElement.checkScopes}")
                        logMessage("scanDeviceWeakPoint, onMultiCheck, receive RootMultiCheckCallback: $result, rootCheckInfoList size: ${rootCheckInfoList.size}")
                        // These result codes end the check as not rooted.
                        if (result == -3017 || result == -28 || result == -26 || result == -17) {
                            continuation.resume(true)
                        } else {
                            // Every entry must have result 0, except entries with checkType 16 or
                            // 64, which are skipped. An empty list gives true.
                            val allValid = rootCheckInfoList.all {
                                it.result == 0 || it.checkType == 16 || it.checkType == 64
                            }
                            // Per-entry details are logged only when something was found.
                            if (!allValid) {
                                rootCheckInfoList.forEach {
                                    logMessage("scanDeviceWeakPoint, onMultiCheck, rootCheckInfoList result: ${it.result}, ${it.checkType}, ${it.detectionName}, ${it.detectionPath}, ${it.extraInfo}")
                                }
                            }
                            continuation.resume(allValid)
                        }
                    }

                    override fun onCheck(result: Int, rootCheckElement: RealtimeCheck, rootCheckInfo: RootCheckInfo) {
                        logMessage("rootCheckElement, checkScopes: ${rootCheckElement.checkScopes}")
                        logMessage("scanDeviceWeakPoint, onCheck, receive RootMultiCheckCallback: $result")
                        if (result == -3017 || result == -28 || result == -26 || result == -17) {
                            continuation.resume(true)
                        } else {
                            val valid = rootCheckInfo.result == 0 || rootCheckInfo.checkType == 16 || rootCheckInfo.checkType == 64
                            continuation.resume(valid)
                        }
                    }
                }
                // A non-zero start code resumes the continuation here instead of waiting for a
                // callback. It also cancels the magisk job, so combinedCheck is not left waiting
                // for its timeout.
                val startResult = checkDeviceRooted(context, rootCheckMultiCallback, false)
                if (startResult != 0) {
                    logMessage("scanDeviceWeakPoint, error checkDeviceRooted, ret: $startResult")
                    magiskAsync.cancel()
                    continuation.resume(true)
                }
            }
        } else {
            true
        }
    }

    /**
     * Fire-and-forget: it launches on Main, runs the scan on IO, and then calls the listener on
     * the main thread. With a null listener the scan still runs.
     */
    fun scanAsync(context: Context, listener: ScanListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            val scanResult = withContext(Dispatchers.IO) {
                scanDeviceWeakPoint(context)
            }
            listener?.onResult(scanResult, countBits(scanResult))
        }
    }

    /**
     * Flags 1 and 2 both write "weak_rts"; unknown flags are ignored.
     */
    fun saveFlagState(context: Context, flag: Int, isChecked: Boolean) {
        val flagName = flagToName(flag) ?: return
        AvPreferences.putBoolean(context, flagName, isChecked)
    }

    /**
     * Returns the engine's start code, or -1 when SDKManager yields no engine or anything throws.
     * useLegacy is passed on to AvEngineFactory.
     */
    fun checkDeviceRooted(context: Context, callback: RootCheckListener, useLegacy: Boolean = false): Int {
        return try {
            val rootEngine = SDKManager.getInstance()?.getEngine(2) as RootEngine?
            if (rootEngine != null) {
                val check = rootEngine.check(AvEngineFactory().createRealtimeCheck(context, useLegacy), callback)
                logMessage("checkDeviceRooted, startCheck res: $check")
                check
            } else {
                -1
            }
        } catch (e: Exception) {
            logMessage("checkDeviceRooted, exception: $e")
            -1
        }
    }

    fun isFlagEnabled(context: Context, flag: Int): Boolean {
        val flagName = flagToName(flag) ?: return false
        // Defaults to true, so every check runs until its toggle is saved as false.
        return AvPreferences.getBoolean(context, flagName, true)
    }

    /**
     * For example, on O or later with everything enabled except "weak_rts", the mask lacks both 1
     * and 2.
     */
    fun getEnabledFlags(context: Context): Int {
        var result = 0
        for (flag in getFlagsForSdk()) {
            if (isFlagEnabled(context, flag)) {
                result = result or flag
            }
        }
        return result
    }

    /**
     * Does nothing below O, where the per-app notification settings action is not used.
     */
    fun openNotificationSettings(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                context.startActivity(Intent("android.settings.SETTINGS"))
            }
        }
    }

    fun openDateSettings(context: Context) {
        val intent = Intent("android.settings.DATE_SETTINGS")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }

    fun openDeveloperSettings(context: Context) {
        val intent = Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS")
        // This is the only open method that adds NEW_TASK, which lets a non-Activity context start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }

    fun openDisplaySettings(context: Context) {
        val intent = Intent("android.settings.DISPLAY_SETTINGS")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }

    fun openScreenLockSettings(context: Context) {
        // This is the DevicePolicyManager action string for setting a new screen lock.
        val intent = Intent("android.app.action.SET_NEW_PASSWORD")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }

    fun openSecuritySettings(context: Context) {
        val intent = Intent("android.settings.SECURITY_SETTINGS")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }

    fun openSystemUpdateSettings(context: Context) {
        val intent = Intent("android.settings.SYSTEM_UPDATE_SETTINGS")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent("android.settings.SETTINGS"))
        }
    }
}
