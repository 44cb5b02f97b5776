/*
 * Gives one entry point to the antivirus engine SDK, the scan and update managers, and the user
 * settings stored in AvPreferences under fixed string keys. Each setting getter reads its key with
 * a default, and the matching setter writes the same key. Engine queries go through SDKManager:
 * engine 1 is cast to AntiVirus and engine 2 to RootEngine. Scan and update listeners are kept in
 * concurrent maps, one per type, and the maps are changed on background coroutines. Smart-update
 * scheduling always checks the "smartupdate" preference before it registers a listener and work
 * with SmartUpdateReceiver.
 */
package com.telsarix.security.antivirus

import android.content.Context
import android.os.Build
import com.telsarix.enginesdk.AntiVirus
import com.telsarix.enginesdk.RootEngine
import com.telsarix.enginesdk.SDKManager
import com.telsarix.enginesdk.secureview.SecureViewManager
import com.telsarix.security.antivirus.antivirus.RealTimeScanService
import com.telsarix.security.antivirus.antivirus.ScanManager
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.security.antivirus.notification.NotificationHelper2
import com.telsarix.security.antivirus.smartupdate.SmartUpdateReceiver
import com.telsarix.security.antivirus.smartupdate.UpdateManager
import engine.report.EngineReporter
import java.io.BufferedReader
import java.io.FileReader
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class AntivirusManager {

    /**
     * When AntivirusBuildConfig.DEFAULT_ENABLED is false, this returns true without reading
     * storage. Otherwise it returns the stored "integrity" flag, which defaults to true when
     * unset.
     */
    fun isIntegrityEnabled(context: Context): Boolean =
        if (AntivirusBuildConfig.DEFAULT_ENABLED)
            AvPreferences.getBoolean(context, "integrity", true)
        else
            true

    /**
     * Supplies the classes that the create methods instantiate by reflection. While this is null,
     * those methods return null.
     */
    private var engineFactory: AntivirusConfig? = null

    private var scanCallback: AdController? = null

    private var eventHandler: ScanEventListener? = null

    private var updateHandler: ActivityNotifier? = null

    private var engineCallback: ScanAapkOption? = null

    /**
     * Holds one listener per ScanType, so adding a listener for a type that already has one
     * replaces it. A concurrent map is used because IO coroutines write to it while other threads
     * may read it.
     */
    private val scanListeners = ConcurrentHashMap<ScanType, AntivirusScanListener>()

    private val updateListeners = ConcurrentHashMap<UpdateType, UpdateProgressListener>()

    fun setEngineFactory(factory: AntivirusConfig?) {
        this.engineFactory = factory
    }

    fun getEngineFactory(): AntivirusConfig? = engineFactory

    fun setScanCallback(callback: AdController?) {
        this.scanCallback = callback
    }

    fun getScanCallback(): AdController? = scanCallback

    fun setEventHandler(handler: ScanEventListener?) {
        this.eventHandler = handler
    }

    fun getEventHandler(): ScanEventListener? = eventHandler

    fun registerUpdateHandler(handler: ActivityNotifier?) {
        this.updateHandler = handler
    }

    fun getUpdateHandler(): ActivityNotifier? = updateHandler

    fun registerEngineCallback(callback: ScanAapkOption?) {
        this.engineCallback = callback
    }

    fun getEngineCallback(): ScanAapkOption? = engineCallback

    /**
     * Returns the field itself rather than a copy, so callers see later changes and can change the
     * map directly.
     */
    fun getScanListeners(): ConcurrentHashMap<ScanType, AntivirusScanListener> = scanListeners

    fun getUpdateListeners(): ConcurrentHashMap<UpdateType, UpdateProgressListener> = updateListeners

    fun getChannelId(): String {
        return "CHANNEL_AV"
    }

    fun isScanning(context: Context): Boolean =
        ScanManager.getInstance(context).deviceScanning

    fun isUpdating(context: Context): Boolean =
        UpdateManager.getInstance(context).isUpdating()

    suspend fun isSmartUpdateNeeded(context: Context?): Boolean {
        return SmartUpdateReceiver.hasSmartUpdateWork(context)
    }

    /**
     * Arguments are passed in the order detail, pua, cloud, showSafeNoti. On a fresh install with
     * no stored keys, the result is ScanOption(false, false, false, true). The keys must match
     * those written by saveScanOptions and the single-setting setters.
     */
    fun getScanOptions(context: Context): ScanOption = ScanOption(
        AvPreferences.getBoolean(
            context,
            "scandetail",
            false
        ),
        AvPreferences.getBoolean(context, "scanpua", false),
        AvPreferences.getBoolean(context, "scancloud", false),
        AvPreferences.getBoolean(
            context,
            "preinstallnoti",
            true
        )
    )

    fun saveScanOptions(context: Context, option: ScanOption) {
        AvPreferences.putBoolean(context, "scandetail", option.detail)
        AvPreferences.putBoolean(context, "scanpua", option.pua)
        AvPreferences.putBoolean(context, "scancloud", option.cloud)
        AvPreferences.putBoolean(
            context,
            "preinstallnoti",
            option.showSafeNoti
        )
    }

    fun isSmartUpdateEnabled(context: Context): Boolean =
        AvPreferences.getBoolean(context, "smartupdate", true)

    /**
     * Both values default to true. "smartupdate" is the same key read by isSmartUpdateEnabled and
     * by the scheduling methods, so saving autoUpdate here also controls whether later scheduling
     * goes ahead.
     */
    fun getSmartUpdateOptions(context: Context): UpdateOption = UpdateOption(
        AvPreferences.getBoolean(
            context,
            "smartupdate",
            true
        ),
        AvPreferences.getBoolean(
            context,
            "wifionly",
            true
        )
    )

    fun saveSmartUpdateOptions(context: Context, option: UpdateOption) {
        AvPreferences.putBoolean(
            context,
            "smartupdate",
            option.autoUpdate
        )
        AvPreferences.putBoolean(
            context,
            "wifionly",
            option.network
        )
    }

    /**
     * 0L means no scan time has been stored yet.
     */
    fun getLastScanTime(context: Context): Long =
        AvPreferences.getLong(context, "lastscan", 0L)

    fun getLastUpdateTime(context: Context): Long =
        AvPreferences.getLong(context, "lastupdate", 0L)

    suspend fun getEngineStatus(context: Context): Int =
        SdkWrapper.getInstance(context).reloadSdk()

    /**
     * Any exception, including a failed cast of engine 1 to AntiVirus, is turned into null.
     * Callers must therefore treat null as "unavailable".
     */
    fun getEngineVersion(): String? = try {
        val retManager = SDKManager.getInstance()
        (retManager.getEngine(1) as AntiVirus).getEngineVersion()
    } catch (e: Exception) {
        null
    }

    fun getEngineVersionInfo(): String? = try {
        val retManager = SDKManager.getInstance()
        (retManager.getEngine(1) as AntiVirus).getSignatureVersion()
    } catch (e: Exception) {
        null
    }

    /**
     * Returns null instead of throwing when the SDK cannot give library info. getEngineManagerPath
     * reads a key from this map.
     */
    fun getEngineInfo(): Map<String, String>? = try {
        SDKManager.getInstance().getLibraryInfo()
    } catch (e: Exception) {
        null
    }

    fun getRootCheckResult(): String? = try {
        // Any failure, including the engine not being a RootEngine, yields null.
        val rootEngine = SDKManager.getInstance().getEngine(2) as RootEngine
        rootEngine.getEngineVersion()
    } catch (e: Exception) {
        null
    }

    fun getRootCheckStatus(): String? = try {
        val rootEngine = SDKManager.getInstance().getEngine(2) as RootEngine
        rootEngine.getSignatureVersion()
    } catch (e: Exception) {
        null
    }

    // Falls back to restoring the SDK when initialization reports an error.
    suspend fun runEngineCheck(context: Context): Int {
        var errorCode = SdkWrapper.getInstance(context).initializeSdk()
        // Any nonzero code counts as failure. The restore result then replaces the first code. For
        // example, if init returns 5 and restore returns 0, the caller gets 0.
        if (errorCode != 0) {
            errorCode = SdkWrapper.getInstance(context).restoreSdk()
        }
        return errorCode
    }

    /**
     * Returns the code from unloading the SDK through SdkWrapper, so calling it unloads the SDK.
     */
    suspend fun checkSmartUpdateStatus(context: Context): Int =
        SdkWrapper.getInstance(context).unloadSdk()

    /**
     * The put runs on a new IO coroutine, so the listener may not be in the map yet when this
     * method returns. Separate add and remove calls each launch their own coroutine.
     */
    fun addScanListener(type: ScanType, listener: AntivirusScanListener) {
        CoroutineScope(Dispatchers.IO).launch {
            getScanListeners()[type] = listener
        }
    }

    fun addUpdateListener(type: UpdateType, listener: UpdateProgressListener) {
        CoroutineScope(Dispatchers.IO).launch {
            getUpdateListeners()[type] = listener
        }
    }

    fun removeScanListener(type: ScanType) {
        CoroutineScope(Dispatchers.IO).launch {
            getScanListeners().remove(type)
        }
    }

    fun removeUpdateListener(type: UpdateType) {
        CoroutineScope(Dispatchers.IO).launch {
            getUpdateListeners().remove(type)
        }
    }

    fun applyScanRequest(context: Context, request: UpdateCompletionListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            UpdateManager.getInstance(context).startAuthUpdate(request)
        }
    }

    /**
     * A null context or a non-positive interval returns at once without launching anything.
     * Scheduling happens only when smart update is enabled and SmartUpdateReceiver reports no
     * existing smart-update work. For example, interval 0 does nothing.
     */
    fun checkSmartUpdate(context: Context?, interval: Int, listener: UpdateProgressListener) {
        context?.let { ctx ->
            if (interval <= 0) return
            CoroutineScope(Dispatchers.Default).launch {
                if (!isSmartUpdateEnabled(ctx)) return@launch
                if (!isSmartUpdateNeeded(ctx)) {
                    scheduleSmartUpdate(ctx, interval, listener)
                }
            }
        }
    }

    /**
     * Follows the same checks as checkSmartUpdate but schedules through scheduleSmartUpdateOnce.
     */
    fun checkSmartUpdateAlt(context: Context?, interval: Int, listener: UpdateProgressListener) {
        context?.let { ctx ->
            if (interval <= 0) return
            CoroutineScope(Dispatchers.Default).launch {
                if (!isSmartUpdateEnabled(ctx)) return@launch
                if (!isSmartUpdateNeeded(ctx)) {
                    scheduleSmartUpdateOnce(ctx, interval, listener)
                }
            }
        }
    }

    fun setSmartUpdateEnabled(
        context: Context,
        enabled: Boolean,
        interval: Int,
        listener: UpdateProgressListener?
    ) {
        // The flag is written before scheduling because scheduleSmartUpdate reads this key again
        // inside its coroutine. If the order were reversed, enabling could be skipped.
        AvPreferences.putBoolean(context, "smartupdate", enabled)
        if (enabled) {
            scheduleSmartUpdate(context, interval, listener)
            // Besides scheduling, this starts one smart update right away when SmartUpdateReceiver
            // judges it due for the given interval in hours.
            if (SmartUpdateReceiver.shouldUpdateByHours(context, interval)) {
                CoroutineScope(Dispatchers.IO).launch {
                    UpdateManager.getInstance(context)
                        .startUpdate(UpdateType.UPDATETYPE_SMART, false)
                }
            }
        } else {
            disableSmartUpdate(context)
        }
    }

    fun setSmartUpdateEnabledWithDelay(
        context: Context,
        enabled: Boolean,
        interval: Int,
        listener: UpdateProgressListener?
    ) {
        AvPreferences.putBoolean(context, "smartupdate", enabled)
        if (enabled) {
            scheduleSmartUpdateOnce(context, interval, listener)
            // Uses the same order as setSmartUpdateEnabled, but checks the interval in minutes and
            // schedules through scheduleSmartUpdateOnce.
            if (SmartUpdateReceiver.shouldUpdateByMinutes(context, interval)) {
                CoroutineScope(Dispatchers.IO).launch {
                    UpdateManager.getInstance(context)
                        .startUpdate(UpdateType.UPDATETYPE_SMART, false)
                }
            }
        } else {
            disableSmartUpdate(context)
        }
    }

    fun setScanDetailEnabled(context: Context, enabled: Boolean) {
        AvPreferences.putBoolean(context, "scandetail", enabled)
    }

    fun setScanPuaEnabled(context: Context, enabled: Boolean) {
        AvPreferences.putBoolean(context, "scanpua", enabled)
    }

    fun setScanCloudEnabled(context: Context, enabled: Boolean) {
        AvPreferences.putBoolean(context, "scancloud", enabled)
    }

    fun setPreinstallNotificationEnabled(context: Context, enabled: Boolean) {
        AvPreferences.putBoolean(context, "preinstallnoti", enabled)
    }

    fun setWifiOnlyUpdate(context: Context, enabled: Boolean) {
        AvPreferences.putBoolean(context, "wifionly", enabled)
    }

    fun enableLogging(context: Context?) {
        AvPreferences.putBoolean(context, "enable_log", true)
    }

    fun startEngine(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            runEngineCheck(context)
        }
    }

    fun refreshEngineState(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            getEngineStatus(context)
        }
    }

    /**
     * Removes the listeners for both real-time scan types, then unregisters the service's
     * receivers. This undoes what stopRealtimeScan sets up.
     */
    fun stopRealtimeProtection(context: Context) {
        removeScanListener(ScanType.SCANTYPE_RTS)
        removeScanListener(ScanType.SCANTYPE_RTS_APK)
        RealTimeScanService.getInstance(context).unregisterReceivers()
    }

    /**
     * Calls startScan with 4 when enabled and with 5 when disabled.
     */
    fun setProtectionEnabled(context: Context, enabled: Boolean) {
        if (enabled) {
            RealTimeScanService.getInstance(context).startScan(4)
        } else {
            RealTimeScanService.getInstance(context).startScan(5)
        }
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Instantiation needs a public no-arg constructor on the configured class. A null factory or a
     * null class gives null. Reflection exceptions are declared here for Java callers, and they
     * propagate instead of being caught.
     */
    fun createScanNotifier(): DeviceCheckProvider? {
        return engineFactory?.scanActivity?.getConstructor()?.newInstance() as DeviceCheckProvider?
    }

    /**
     * Follows the same reflective path as createScanNotifier, using settingsActivity. Reflection
     * failures propagate to the caller.
     */
    fun createHelperEngine(): ScanHistoryStore? {
        return engineFactory?.settingsActivity?.getConstructor()?.newInstance() as ScanHistoryStore?
    }

    fun createCustomEngine(): AntivirusInfoProvider? {
        return engineFactory?.detailActivity?.getConstructor()?.newInstance() as AntivirusInfoProvider?
    }

    /**
     * Catches Throwable rather than Exception, so errors such as failed native linking also give
     * false instead of crashing.
     */
    fun isSdkAvailable(): Boolean = try {
        SDKManager.getInstance()
        true
    } catch (e: Throwable) {
        false
    }

    fun setScanCallbackCompat(callback: AdController?) = setScanCallback(callback)

    fun setEventHandlerCompat(handler: ScanEventListener?) = setEventHandler(handler)

    fun setEngineFactoryCompat(factory: AntivirusConfig?) = setEngineFactory(factory)

    /**
     * Passes the handler to AntiVirusModuleManager. This instance's updateHandler field is left
     * unchanged.
     */
    fun setGlobalUpdateHandler(handler: ActivityNotifier?) {
        AntiVirusModuleManager.registerUpdateHandler(handler)
    }

    /**
     * The preference is read when the coroutine runs, not when this method is called. A disable
     * saved in between therefore stops both the listener registration and the receiver
     * registration.
     */
    fun scheduleSmartUpdate(context: Context, interval: Int, listener: UpdateProgressListener?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (AvPreferences.getBoolean(
                    context,
                    "smartupdate",
                    true
                )
            ) {
                listener?.let { addUpdateListener(UpdateType.UPDATETYPE_SMART, it) }
                SmartUpdateReceiver.registerSmartUpdate(context, interval)
            }
        }
    }

    /**
     * Follows the same flow as scheduleSmartUpdate, but registers through
     * SmartUpdateReceiver.registerSmartUpdateForDebug.
     */
    fun scheduleSmartUpdateOnce(
        context: Context,
        interval: Int,
        listener: UpdateProgressListener?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            if (AvPreferences.getBoolean(
                    context,
                    "smartupdate",
                    true
                )
            ) {
                listener?.let { addUpdateListener(UpdateType.UPDATETYPE_SMART, it) }
                SmartUpdateReceiver.registerSmartUpdateForDebug(context, interval)
            }
        }
    }

    fun disableSmartUpdate(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // removeUpdateListener launches its own coroutine, so the listener removal can finish
            // after the receiver is unregistered.
            removeUpdateListener(UpdateType.UPDATETYPE_SMART)
            SmartUpdateReceiver.unregisterSmartUpdate(context)
        }
    }

    fun setLastUpdateTime(context: Context, time: Long): Boolean =
        AvPreferences.putLong(context, "lastupdate", time)

    /**
     * Returns null when engine info is unavailable or has no entry for that library name.
     */
    fun getEngineManagerPath(): String? = getEngineInfo()?.get("libEngineManager.so")

    fun createNotificationChannel(context: Context) {
        // Does nothing below API 26. On API 26 and above it clears notifications through
        // NotificationHelper2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper2().clearNotifications(context)
        }
    }

    fun reportEngineError(ctx: Context, productCode: Int, errorCode: Int, errorCodeExt: Int) {
        EngineReporter().reportEngineError(ctx, productCode, errorCode, errorCodeExt)
    }

    fun refreshNotification(context: Context) {
        val helper = NotificationHelper2()
        helper.cancelAll(context)
    }

    // Checks whether the current process name contains "hunting".
    fun isHuntingProcess(): Boolean {
        // Only the first line of the file is read. A read failure or an empty file yields an empty
        // string, so the method then returns false.
        val cmdline = try {
            BufferedReader(FileReader("/proc/self/cmdline")).use { reader ->
                reader.readLine() ?: ""
            }
        } catch (ex: Exception) {
            ""
        }
        return cmdline.contains("hunting")
    }

    fun applyGuardGuideFlags(
        context: Context,
        critical: Boolean,
        medium: Boolean,
        low: Boolean
    ) {
        // Each severity flag is saved as its own state on a new WeakPointScanner: critical with
        // 256, medium with 16, low with 128.
        val scanner = WeakPointScanner()
        scanner.saveFlagState(context, 256, critical)
        scanner.saveFlagState(context, 16, medium)
        scanner.saveFlagState(context, 128, low)
    }

    fun openGuardGuide(context: Context, listener: WeakPointScanner.ScanListener?) {
        WeakPointScanner().scanAsync(context, listener)
    }

    /**
     * With only a context, all three options are passed as true.
     */
    fun startSecureView(
        context: Context,
        phone: Boolean = true,
        storage: Boolean = true,
        permission: Boolean = true
    ) {
        SecureViewManager.getInstance().start(context, phone, storage, permission)
    }

    fun stopSecureView(context: Context) {
        SecureViewManager.getInstance().stop(context)
    }

    /**
     * Registers the real-time receivers and adds the same listener for both real-time scan types.
     * stopRealtimeProtection removes them again.
     */
    fun stopRealtimeScan(context: Context, listener: AntivirusScanListener?) {
        RealTimeScanService.getInstance(context).registerReceivers()
        listener?.let {
            addScanListener(ScanType.SCANTYPE_RTS, it)
            addScanListener(ScanType.SCANTYPE_RTS_APK, it)
        }
    }

    fun startThreatAppScan(context: Context, listener: AntivirusScanListener?) {
        // The listener is added on a background coroutine while the scan starts right away on this
        // thread. The listener may therefore be registered after the scan has begun.
        listener?.let { addScanListener(ScanType.SCANTYPE_THREATAPP, it) }
        ScanManager.getInstance(context).startScan(ScanType.SCANTYPE_THREATAPP)
    }

    fun setFirstUpdateFailedCode(context: Context?, code: Int) {
        // Stores the code under "firstUpdateFailedCode". A later call overwrites the earlier
        // value.
        AvPreferences.putInt(context, "firstUpdateFailedCode", code)
    }
}
