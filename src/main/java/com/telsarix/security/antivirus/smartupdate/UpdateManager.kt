/*
 * Runs engine updates. startUpdate first reconciles the license timestamps, which may unload and
 * reinitialize the SDK, then starts an engine update that reports back through the UpdateListener
 * callbacks this class implements. Those callbacks pass into notifyProgress and
 * handleUpdateFinish, which record update times or report errors and post results to both the
 * local listener map and AntiVirusModuleManager's listeners on the main thread. The updating and
 * pendingUnload flags are shared state, and every path that ends a run clears them through
 * resetFlags. getInstance must be called before anything else because it is what sets appContext.
 */
package com.telsarix.security.antivirus.smartupdate

import android.content.Context
import com.telsarix.enginesdk.up.LicenseInfo
import com.telsarix.enginesdk.up.UpdateListener
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusBuildConfig
import com.telsarix.security.antivirus.AvEngineFactory
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.SdkWrapper
import com.telsarix.security.antivirus.UpdateCompletionListener
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.security.antivirus.antivirus.RealTimeScanService
import com.telsarix.security.antivirus.notification.NotificationHelper2
import engine.report.EngineReporter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Update Manager
 *
 *
 * Manages engine updates for the antivirus SDK.
 * Handles update triggers, progress notification, license changes and authentication.
 *
 *
 * **Threading:** Update operations switch to the main thread internally and
 * can be called from any coroutine. Listener callbacks are dispatched on the main thread.
 *
 */
class UpdateManager private constructor() : UpdateListener {
    companion object {
        /**
         * Volatile, so the unlocked first read in getInstance sees an instance that is fully
         * published once another thread has written it.
         */
        @Volatile
        private var instance: UpdateManager? = null
        /**
         * Set only once, inside the lock together with the instance; every member reads it, so
         * nothing works before getInstance has run.
         */
        private lateinit var appContext: Context

        /**
         * Gets the singleton instance of UpdateManager.
         *
         * @param context Context whose application context is kept
         * @return UpdateManager instance
         */
        @JvmStatic
        fun getInstance(context: Context): UpdateManager {
            // Double-checked locking: once set, the lock is skipped. The second check inside the
            // lock means concurrent first calls create one instance, and contexts passed on later
            // calls are ignored.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    appContext = context.applicationContext
                    instance = UpdateManager()
                }
                instance!!
            }
        }
    }

    /**
     * True from startUpdate until resetFlags; while it is true, further startUpdate calls return 0
     * without starting anything.
     */
    private var updating: Boolean = false
    /**
     * Only ever raised by startUpdate and cleared by resetFlags; it decides whether the end of a
     * run hides, restores or stops notifications.
     */
    private var pendingUnload: Boolean = false
    /**
     * Keyed by type, so each type holds one listener and a second addListener for the same type
     * replaces the first.
     */
    private val listeners by lazy { ConcurrentHashMap<UpdateType, UpdateProgressListener>() }
    private val notifier: NotificationHelper2 by lazy { NotificationHelper2() }

    /**
     * Adds an update progress listener for a specific update type.
     *
     * This method dispatches the listener registration to the main thread internally.
     * You can call it from any thread.
     *
     * @param type Update type to listen for
     * @param listener Listener to add (null values are ignored)
     */
    fun addListener(type: UpdateType, listener: UpdateProgressListener?) {
        if (listener == null) return
        // The map changes only when this main-thread task runs, which can be after addListener has
        // returned.
        CoroutineScope(Dispatchers.Main).launch {
            listeners[type] = listener
        }
    }

    /**
     * Removes an update progress listener.
     *
     * This method dispatches the listener removal to the main thread internally.
     * You can call it from any thread.
     *
     * @param type Update type listener to remove
     */
    fun removeListener(type: UpdateType) {
        // Removal is deferred the same way, which also affects when isUserUpdateQueued stops
        // seeing the type.
        CoroutineScope(Dispatchers.Main).launch {
            listeners.remove(type)
        }
    }

    /**
     * Returns -1 without a helper engine, and 0 with no SDK work when both stored timestamps are
     * equal. Otherwise it unloads and reinitializes the SDK, falling back to restoreSdk on
     * failure. Example: unload gives 5, so restoreSdk runs and its result is saved and returned.
     */
    private suspend fun changeLicense(): Int = withContext(Dispatchers.Main) {
        val store = AntiVirusModuleManager.createHelperEngine() ?: return@withContext -1
        val (initialTime, requestedTime) = store.loadTimestamps(appContext)
        var resultLicense = 0
        if (initialTime != requestedTime) {
            logDebug("changeLicense getChangedLicense() not null, calling unload()")
            resultLicense = SdkWrapper.getInstance(appContext).unloadSdk()
            // Child of the withContext scope, so changeLicense waits for this save to finish
            // before it returns.
            launch {
                store.saveTimestampRange(appContext, initialTime, requestedTime, resultLicense)
            }
            logDebug("changeLicense unload: $resultLicense")
            if (resultLicense != 0) {
                // For the -3 result that the log calls busy, only the timestamp range is saved; no
                // restore or reinitialization follows.
                if (resultLicense == -3) {
                    logDebug("changeLicense unload busy, pass")
                    return@withContext resultLicense
                }
                logDebug("changeLicense unload failed, calling restoreWithInitialize()")
                resultLicense = SdkWrapper.getInstance(appContext).restoreSdk()
                logDebug("changeLicense unload failed, restoreWithInitialize: $resultLicense")
                launch {
                    store.saveTimestamp(appContext, requestedTime, resultLicense)
                }
                return@withContext resultLicense
            }
            logDebug("changeLicense calling initializeSDK()")
            // Reached only after a successful unload. The last result obtained, from initializeSdk
            // or the restoreSdk fallback, is stored with requestedTime.
            resultLicense = SdkWrapper.getInstance(appContext).initializeSdk()
            logDebug("changeLicense initializeSDK: $resultLicense")
            if (resultLicense != 0) {
                logDebug("changeLicense initializeSDK failed, calling restoreWithInitialize()")
                resultLicense = SdkWrapper.getInstance(appContext).restoreSdk()
                logDebug("changeLicense initializeSDK failed, restoreWithInitialize: $resultLicense")
            }
            launch {
                store.saveTimestamp(appContext, requestedTime, resultLicense)
            }
        }
        resultLicense
    }

    private fun saveUpdateTimes(startRealtimeScan: Boolean) {
        // Both values come from one clock reading, so nextupdate minus lastupdate is always
        // 604800000 ms (7 × 24 × 3600 × 1000).
        val now = System.currentTimeMillis()
        AvPreferences.putLong(appContext, "lastupdate", now)
        // one week later
        val next = now + 604800000L
        AvPreferences.putLong(appContext, "nextupdate", next)

        if (AntivirusBuildConfig.UPDATE_ENABLED) SmartUpdateReceiver.rescheduleAlarm(appContext)
        // Only handleUpdateFinish's result-code-0 branch passes true here.
        if (startRealtimeScan && AntivirusBuildConfig.SCAN_ENABLED)
            RealTimeScanService.getInstance(appContext).startScan(0)
    }

    /**
     * A result of 0 or -3 counts as started: listeners get onStart and completion is left to the
     * engine callbacks. Any other result or an exception finishes the run here so that updating
     * does not stay true.
     */
    private suspend fun startSdkUpdate(): Int = withContext(Dispatchers.Main) {
        val ue = AvEngineFactory().createUpdateManager(appContext)
        // Stays -1 when getEngineContext returns null, which sends the run into the failure branch
        // with -1.
        var res = -1
        try {
            logDebug("startSDKUpdate, calling getEngine")
            val upe = SdkWrapper.getInstance(appContext).getEngineContext(3)
            if (upe != null) {
                // Passing this as the UpdateListener is what routes engine results back into
                // onProgress2, onSuccess, onFailure and onRetry.
                res = withContext(Dispatchers.IO) { upe.update(ue, this@UpdateManager) }
            }
            logDebug("startSDKUpdate, calling update res: $res")
            if (!((res == 0) || (res == -3))) {
                handleUpdateFinish(res, null)
                resetFlags()
                return@withContext res
            }
            CoroutineScope(Dispatchers.Main).launch {
                // Local listeners are called first, then the module-wide ones.
                listeners.forEach { (type, listener) -> listener.onStart(type, res) }
                AntiVirusModuleManager.getUpdateListeners().forEach { (type, listener) -> listener.onStart(type, res) }
            }
            return@withContext res
        } catch (e: Exception) {
            res = -1
            handleUpdateFinish(-1, null)
            resetFlags()
            return@withContext res
        }
    }

    private fun resetFlags(){
        updating = false
        pendingUnload = false
    }

    private fun logDebug(message: String) {
        AvLogger.logDebug { "UpdateManager: $message" }
    }

    /**
     * Codes 0 and 2 record update times, and only 0 starts the real-time scan. -100 records
     * nothing. Any other code goes to EngineReporter. Every code then reaches listeners through
     * onCompleteModule.
     */
    private fun handleUpdateFinish(resultCode: Int, info: LicenseInfo?) {
        val authResult = info?.getAuthResult()
        val licenseVer = info?.getLicenseVersion()
        logDebug("callbackUpdateFinish resultCode: $resultCode, authResult: $authResult, licenseVer: $licenseVer")

        when (resultCode) {
            2 -> {
                saveUpdateTimes(false)
            }
            -100 -> {
                //단순 취소 시에는 다음 번 업데이트 갱신하지 않음
            }
            0 -> {
                saveUpdateTimes(true)
            }
            else -> {
                val reporter = EngineReporter()
                // Falls back to -1 when there is no engine factory or it has no color.
                val _color = AntiVirusModuleManager.getEngineFactory()?.notificationColor ?: -1
                reporter.reportEngineError(appContext, _color, 4440, resultCode)
            }
        }

        // Posted asynchronously, so only listeners still in the map when this task runs are
        // called.
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach { (type, listener) -> listener.onCompleteModule(type, resultCode, info) }
            AntiVirusModuleManager.getUpdateListeners().forEach { (type, listener) -> listener.onCompleteModule(type, resultCode, info) }
        }
    }

    /**
     * Only the percentage is forwarded; the stage and file and byte counters from onProgress2 go
     * no further.
     */
    private fun notifyProgress(progress: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach { (type, listener) -> listener.onProgress(type, progress) }
            AntiVirusModuleManager.getUpdateListeners().forEach { (type, listener) -> listener.onProgress(type, progress) }
        }
    }

    /**
     * True only while a MANUAL or SCAN listener is registered.
     */
    private suspend fun isUserUpdateQueued(): Boolean {
        return withContext(Dispatchers.Main) {
            listeners.containsKey(UpdateType.UPDATETYPE_MANUAL) || listeners.containsKey(
                UpdateType.UPDATETYPE_SCAN
            )
        }
    }

    @Suppress("unused")
    suspend fun cancelUpdate(): Int = withContext(Dispatchers.Main) {
        // With no run in progress, cancelling still reports -100 to listeners and clears the
        // flags, then returns -1.
        if (!updating) {
            if (pendingUnload) notifier.stopNotificationService(appContext)
            handleUpdateFinish(-100, null)
            resetFlags()
            return@withContext -1
        }
        var result = -3
        // A run with no MANUAL or SCAN listener registered is left alone; -3 is returned and the
        // flags are untouched.
        if (!isUserUpdateQueued()) {
            return@withContext result
        }
        try {
            logDebug("cancel, calling getEngine")
            val updater = SdkWrapper.getInstance(appContext).getEngineContext(3)
            if (updater != null) {
                // The engine call runs on IO. If getEngineContext returns null, result keeps its
                // -3.
                result = withContext(Dispatchers.IO) { updater.cancelUpdate() }
            }
            logDebug("cancel, calling result: $result")
        } catch (e: Exception) {
            result = -1
        }
        // For -1052, -1051, -3 and 0 the run is left open. Any other result, including -1 from an
        // exception, ends it locally as a -100 cancellation.
        if ((result != -1052) &&
            (result != -1051) &&
            (result != -3) &&
            (result != 0)
        ) {
            if (pendingUnload) notifier.stopNotificationService(appContext)
            handleUpdateFinish(-100, null)
            resetFlags()
        }
        result
    }

    /**
     * Triggers an update operation.
     *
     * Update progress and completion are reported to the registered
     * [UpdateProgressListener]s on the main thread.
     *
     * @param type Update type, used for logging
     * @param pendingUnload Whether notifications are handled when the update ends
     * @return 0 if an update is already running, otherwise the result of starting the update
     */
    suspend fun startUpdate(type: UpdateType, pendingUnload: Boolean) = withContext(Dispatchers.Main) {
        // Runs on the main thread. The license step always comes before the engine update, and the
        // value returned is startSdkUpdate's result.
        logDebug("startUpdate start, type: $type")
        // Can only raise the flag: a false argument keeps a true left by an earlier call.
        if (pendingUnload) this@UpdateManager.pendingUnload = pendingUnload

        // Returns the same 0 that a started update returns.
        if (updating) {
            return@withContext 0
        }

        updating = true
        logDebug("startUpdate not now updating")
        // Its result is ignored, so the update proceeds whatever the license step returned.
        changeLicense()
        startSdkUpdate()
    }

    /**
     * Reads the flag without switching threads.
     */
    fun isUpdating(): Boolean {
        return updating
    }

    /**
     * Triggers authentication refresh.
     *
     * The authentication result is reported to [listener] on the main thread.
     */
    suspend fun startAuthUpdate(listener: UpdateCompletionListener?) =
        withContext(Dispatchers.IO) {
            // Runs on IO; changeLicense switches to the main thread itself and is awaited before
            // authentication starts.
            changeLicense()
            val ue = AvEngineFactory().createUpdateEngine(appContext)
            var result = -1
            try {
                logDebug("startAuth, calling getEngine")
                val upe =
                    SdkWrapper.getInstance(appContext).getEngineContext(3)
                if (upe != null) {
                    // The authentication result is passed to the listener on the main thread as
                    // UDPATETYPE_AUTH, and serverTime is not used. The value returned is
                    // authenticate's immediate result, or -1 if there is no engine context or an
                    // exception.
                    result = upe.authenticate(ue) { res, serverTime, svcInfo ->
                        CoroutineScope(Dispatchers.Main).launch {
                            listener?.onCompleteModule(UpdateType.UDPATETYPE_AUTH, res, svcInfo)
                        }
                    }
                }
            } catch (e: Exception) {
                result = -1
            }
            return@withContext result
        }

    override fun onProgress2(
        progress: Int, stage: Int,
        totalFiles: Int, currentFiles: Int, totalBytes: Int, currentBytes: Int
    ) {
        // Only the overall progress value is passed on.
        notifyProgress(progress)
    }

    /**
     * Finish handling comes first; notifications are restored only for pendingUnload runs ending
     * with 0 or 2, and the flags are cleared last.
     */
    override fun onSuccess(resultCode: Int, updateResult: LicenseInfo) {
        handleUpdateFinish(resultCode, updateResult)
        if (pendingUnload &&
            ((resultCode == 0) || (resultCode == 2))
        ) notifier.restoreNotifications(appContext)
        resetFlags()
    }

    override fun onFailure(resultCode: Int, updateResult: LicenseInfo) {
        if ((resultCode == -3017) || (resultCode == -401)) {
            try {
                // restoreSdk runs on IO without being awaited, so reporting continues immediately.
                CoroutineScope(Dispatchers.IO).launch { SdkWrapper.getInstance(appContext).restoreSdk() }
            } catch (e: Exception) {
            }
        }
        handleUpdateFinish(resultCode, updateResult)
        if (pendingUnload) {
            // Failed pendingUnload runs hide the notification rather than restoring it.
            notifier.hideNotification(appContext)
        }
        resetFlags()
    }

    override fun onRetry(resultCode: Int, updateResult: LicenseInfo) {
        if (pendingUnload) {
            // The notification service is stopped before listeners hear the result.
            notifier.stopNotificationService(appContext)
        }
        handleUpdateFinish(resultCode, updateResult)
        resetFlags()
    }
}
