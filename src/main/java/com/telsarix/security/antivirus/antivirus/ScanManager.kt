/*
 * Runs antivirus scans as one shared instance, sequencing an optional engine update, a device
 * weak-point check and an engine scan, and reports progress and results to listeners. startScan
 * picks the path by ScanType: manual and shortcut scans update first, device and init scans update
 * and then run the weak-point check, while real-time and threat-app scans go straight to
 * startSdkScan. Update outcomes return through onCompleteModule and onProgress(UpdateType), and
 * engine outcomes through onProgress, onScanFinished, onScanComplete and onScanError. All of these
 * share the scanning, curStep, curScanType and scanResultCode state, and getInstance must run
 * first because it sets appContext.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.security.antivirus.AntiVirusModuleManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.telsarix.enginesdk.EngineManagerOwner
import com.telsarix.enginesdk.RootEngine
import com.telsarix.enginesdk.av.DetectionInfo
import com.telsarix.enginesdk.av.ScanListener
import com.telsarix.enginesdk.av.ScanResult2
import com.telsarix.enginesdk.av.ScanTarget
import com.telsarix.enginesdk.av.ScanTask
import com.telsarix.enginesdk.rc.CreativeExtension
import com.telsarix.enginesdk.up.LicenseInfo
import com.telsarix.security.antivirus.AntivirusManager
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.DeviceUtils
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.AvEngineFactory
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.SdkWrapper
import com.telsarix.security.antivirus.ThreatAppScanResult
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import com.telsarix.security.antivirus.notification.NotificationHelper2
import com.telsarix.security.antivirus.notification.NotificationType
import com.telsarix.security.antivirus.smartupdate.UpdateManager
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as both the engine's scan listener and the update manager's progress listener, so one
 * instance receives every callback of the pipeline it starts.
 */
class ScanManager : ScanListener, UpdateProgressListener
{
    // Holds at most one listener per ScanType, so adding a listener for a type that is already
    // present replaces the earlier one. Every dispatch also reaches the map from
    // AntiVirusModuleManager.getScanListeners, so both sets are notified.
    private val listeners by lazy { ConcurrentHashMap<ScanType, AntivirusScanListener>() }

    internal val notifier by lazy { NotificationHelper2() }

    // True from a start method until a finish, cancel or error path resets it. While it is set,
    // backgroundScan and startThreatAppScan refuse to start and return 0, and the manual and
    // integration paths try to cancel the running scan instead.
    private var scanning = false

    // Set by startIntegrationScan and not cleared anywhere in this class.
    var integrationScanRequested = false
        private set

    private var scannedCount = 0

    private var totalCount = 0

    private var updateResult = 0

    // Value reported by the weak-point check. For DEVICE and INIT runs it is added to the engine's
    // infected count. It is reset to 0 before each check.
    private var deviceResult = 0

    // Set for manual scans and for DEVICE integration scans, and cleared on every finish, cancel
    // and error path.
    var deviceScanning = false
        private set

    // Phase of the current run. cancelScan reads it to decide whether to abort the engine, cancel
    // the update or simply finish.
    enum class ScanStep
    {
        STEP_READY,
        STEP_UPDATE,
        STEP_DEVICE,
        STEP_PRIVACY,
        STEP_SCAN,
        STEP_FINISH;
    }

    private var curStep = ScanStep.STEP_READY
    // NO_VALUE while a run may still move on. Once the run is cancelled or completed it holds 0 or
    // 1, and onCompleteModule and the weak-point callback then stop instead of starting the next
    // phase.
    private var scanResultCode = NO_VALUE
    var curScanType = ScanType.SCANTYPE_NOTHING
        private set
    // Starts true and is set true by every cancelScan. It becomes false only when a successful
    // cancel is followed at once by a restart, and while it is false onScanError ignores the -100
    // code from the aborted run.
    private var cancelRequested = true
    private var engineVer = ""
    private var engineName = ""
    private var mdtiMethod = ""

    // NO_VALUE until setDetectedCount stores a count; detectedCount exposes it.
    private var threatAppCount = NO_VALUE

    // Created on first use with appContext, so getInstance must already have run. It is passed
    // into the scan session that startSdkScan builds.
    private val handler by lazy { ScanHandler(appContext, this) }

    val detectedCount: Int
        get() = threatAppCount

    fun nowScanning(): Boolean
    {
        return scanning
    }

    // Runs on the main looper and turns detection messages into upload tasks. It holds the manager
    // only weakly, so a pending message does not keep the manager alive, and it skips messages
    // once the manager is gone.
    internal class ScanHandler(context: Context, mgr: ScanManager) : Handler(Looper.getMainLooper())
    {
        private val manager = WeakReference(mgr)

        private val context = context
        fun getContext(): Context
        {
            return context
        }
        /**
         * Filled on the first lookup and kept for the handler's lifetime; later lookups do not
         * reload it.
         */
        private var installedApps: List<ApplicationInfo>? = null

        /**
         * Compares the detection path with each installed app's sourceDir and returns the first
         * match. It returns null when the target is null or no app matches.
         */
        private fun getAppFromScanTarget(target: DetectionInfo?): ApplicationInfo?
        {
            if (installedApps == null)
            {
                installedApps = DeviceUtils.getInstalledApplications(context)
            }
            return installedApps?.find { target?.path == it.sourceDir }

        }

        /**
         * Does nothing for a null path. Otherwise it launches on the IO dispatcher, fetches engine
         * context 1 as EngineManagerOwner and queues one upload task with the given path and type,
         * skipping the task when the engine is null.
         */
        private fun sendAapkAsync(path: String?, aapkTypeValue: Int)
        {
            if (path != null)
            {
                try
                {
                    CoroutineScope(Dispatchers.IO).launch {
                        var engine = SdkWrapper.getInstance(getContext()).getEngineContext(1) as EngineManagerOwner?
                        engine?.addUploadTask(
                            ScanTask.Builder().setPath(path).setType(aapkTypeValue).build())
                    }
                } catch (e: Exception)
                {

                }
            }
        }

        override fun handleMessage(msg: Message)
        {
            super.handleMessage(msg)
            // Only message code 52 is handled. Its obj carries a DetectionInfo, which may be null.
            if (msg.what == 52)
            {
                val target: DetectionInfo? = msg.obj as DetectionInfo?

                if(manager.get() != null)
                {
                    // aapkType from the engine callback chooses both the upload type and the path
                    // to send. Value 0 sends the detection path with type 1, and 1 sends the
                    // matching installed app's sourceDir with type 1. Values 2 and 3 do the same
                    // with type 0. Any other value, or a null callback, yields a null path, so
                    // nothing is queued.
                    var aapkType = AntiVirusModuleManager.getEngineCallback()?.aapkType?.toInt()

                    val (typeValue, path) =
                        when (aapkType)
                        {
                            0 -> Pair(1, target?.path)
                            1 -> Pair(
                                1,
                                getAppFromScanTarget(target)?.sourceDir
                            )
                            2 -> Pair(0, target?.path)
                            3 -> Pair(
                                0,
                                getAppFromScanTarget(target)?.sourceDir
                            )
                            else -> Pair(-1, null)
                        }

                    sendAapkAsync(path,typeValue)
                }

            }
        }
    }

    // Builds a RealTimeScanLambda for the path and invokes it on the main dispatcher, passing an
    // empty package name when none is given. The caller suspends until it returns.
    suspend fun sendEngineRequest(path: String?, packageName: String?, type: Int)
    {
        withContext(Dispatchers.Main) {
            RealTimeScanLambda(path, this@ScanManager, type, packageName ?: "")()
        }
    }

    // Registration is posted to the main dispatcher, so it takes effect after this call returns. A
    // null type or listener is ignored.
    fun addListener(type: ScanType?, listener: AntivirusScanListener?)
    {
        CoroutineScope(Dispatchers.Main).launch {
            if (type != null && listener != null)
            {
                listeners[type] = listener
            }
        }
    }

    // Removal is posted to the main dispatcher in the same way; a null type is ignored.
    fun removeListener(type: ScanType?)
    {
        CoroutineScope(Dispatchers.Main).launch {
            if (type != null)
            {
                listeners.remove(type)
            }
        }
    }

    // Shared cancel ending: marks the result as finished (1), clears both scanning flags, tells
    // the listeners of the current type that the run ended with -100, then moves to STEP_FINISH.
    private fun finishCancelled()
    {

        scanResultCode = 1
        scanning = false
        deviceScanning = false
        dispatchCompleteModule(curScanType, -100, null)
        curStep = ScanStep.STEP_FINISH
    }

    // Returns true only when the engine accepted requestAbort, which lets the caller restart at
    // once. An INIT run returns false after only the two flags are set. A scan step or any
    // real-time scan aborts the engine, an update step cancels the update, and every other step
    // ends through finishCancelled. The update branch sets scanResultCode to 0 when cancelUpdate
    // returns non-zero and to 1 otherwise, and either value keeps onCompleteModule from going on
    // to the scan.
    suspend fun cancelScan(): Boolean = withContext(Dispatchers.Main) {
        logMessage("cancel, requested, scanType: $curScanType, scanStep: $curStep")
        // Set before any branch so that onScanError reports the -100 abort code instead of
        // dropping it.
        cancelRequested = true
        scanResultCode = 0
        if(curScanType == ScanType.SCANTYPE_INIT)
        {
            return@withContext false
        }
        if (curStep == ScanStep.STEP_SCAN || curScanType == ScanType.SCANTYPE_RTS)
        {
            try
            {
                logMessage("cancel, calling getEngine")
                var engine = SdkWrapper.getInstance(appContext).getEngineContext(1) as EngineManagerOwner?

                if (engine == null)
                {
                    finishCancelled()
                    return@withContext false
                }
                var client: EngineManagerOwner = engine
                // requestAbort runs on the IO dispatcher. The state below is reset only when it
                // returns without throwing; unlike finishCancelled, this path dispatches no
                // completion to listeners.
                withContext(Dispatchers.IO) {
                    client.requestAbort()
                }
                scanning = false
                scanResultCode = 1
                curStep = ScanStep.STEP_FINISH
                deviceScanning = false
                return@withContext true

            } catch (e: Exception)
            {
                finishCancelled()
                return@withContext false
            }
        }
        if (curStep != ScanStep.STEP_UPDATE)
        {
            finishCancelled()
            return@withContext false
        }
        logMessage("update cancel requested, scanType: $curScanType, scanStep: $curStep")

        scanning = false

        val update = UpdateManager.getInstance(appContext)
        val updateResult = update.cancelUpdate()
        scanResultCode = if (updateResult != 0)
        {
            0
        } else {
            1
        }

        deviceScanning = false
        false
    }

    // 무결성 체크
    suspend fun checkIntegrity(callback: CreativeExtension?): Int
    {
        // Returns whatever getAuthTokenDefault returns, or NO_VALUE when engine context 2 is
        // missing or the call throws. The callback receives the outcome separately: a token that
        // arrives is passed to verifyAuthToken, whose two values go to the callback. A missing
        // token, or an exception from the verify call, sends the token call's code with null
        // instead.
        return withContext(Dispatchers.IO) {
            logMessage("checkIntegrity, calling getEngine")
            var engine = SdkWrapper.getInstance(appContext).getEngineContext(2) as RootEngine?
            logMessage("checkIntegrity, getEngine is null")
            if (engine == null)
                return@withContext NO_VALUE

            var result = NO_VALUE
            try {
                result = engine.getAuthTokenDefault { code, tkn ->
                    if (tkn != null) {
                        logMessage("checkIntegrity, getAuthToken complete")
                        try {
                            engine.verifyAuthToken(tkn) { p0, p1 ->
                                logMessage("checkIntegrity, TamperDetectionCallback complete, p0: $p0, p1: $p1")
                                callback?.onResult(p0, p1)
                            }
                        } catch (e: Exception) {
                            logMessage("checkIntegrity, verifyAuthToken exception: $e")
                            callback?.onResult(code, null)
                        }
                    } else {
                        logMessage("checkIntegrity, getAuthToken is null")
                        callback?.onResult(code, null)
                    }
                }
            } catch (e: Exception) {
                logMessage("checkIntegrity, getAuthToken exception: $e")
            }

            logMessage("checkIntegrity, result: $result")
            return@withContext result
        }
    }

    // Used for real-time scans. It returns 0 without starting when a scan is already running.
    // Otherwise it marks the run as a scan step and goes straight to startSdkScan, with no update
    // and no device check.
    private suspend fun backgroundScan(type: ScanType): Int = withContext(Dispatchers.Main) {
        if (scanning)
        {
            return@withContext 0
        }
        scanning = true
        scanResultCode = NO_VALUE
        curStep = ScanStep.STEP_SCAN
        curScanType = type
        startSdkScan()
    }

    // Same start rule as backgroundScan, used for threat-app scans.
    private suspend fun startThreatAppScan(type: ScanType): Int = withContext(Dispatchers.Main) {
        if (scanning)
        {
            return@withContext 0
        }
        scanning = true
        scanResultCode = NO_VALUE
        curStep = ScanStep.STEP_SCAN
        curScanType = type
        startSdkScan()
    }

    // 가드가이드 실행
    private fun runGuardGuide(listener: WeakPointScanner.ScanListener)
    {
        // A new scanner is created on each call. Its listener receives the check result, and the
        // listener built in onCompleteModule uses that result to start the engine scan.
        WeakPointScanner().scanAsync(appContext, listener)
    }

    // Starts a DEVICE or INIT run by requesting a scan update, and returns startUpdate's value.
    // The update callbacks then run the weak-point check and the engine scan. When a scan is
    // already running, it cancels that scan and retries itself only if the engine abort succeeded;
    // otherwise it returns NO_VALUE.
    private suspend fun startIntegrationScan(type: ScanType): Int = withContext(Dispatchers.Main) {
        scanResultCode = NO_VALUE
        integrationScanRequested = true
        if (!nowScanning())
        {
            scanning = true
            curScanType = type
            if (curScanType == ScanType.SCANTYPE_DEVICE)
            {
                deviceScanning = true
            }
            notifier.showNotificationWithId(appContext, NotificationType.ALL_SCAN, 100)
            val update = UpdateManager.getInstance(appContext)
            curStep = ScanStep.STEP_UPDATE
            // INIT runs use their own update type. onCompleteModule and onProgress accept both
            // update types.
            val updateType = if (curScanType == ScanType.SCANTYPE_INIT)
            {
                UpdateType.UPDATETYPE_SCAN_INIT
            } else
            {
                UpdateType.UPDATETYPE_SCAN
            }
            // Removing the listener first keeps this manager from being registered twice for the
            // type. onCompleteModule removes it again when the update ends.
            update.removeListener(updateType)
            update.addListener(updateType, this@ScanManager)
            return@withContext update.startUpdate(updateType, false)
        }
        logMessage("startIntegrationScan request scan cancel")
        if (cancelScan())
        {
            cancelRequested = false
            return@withContext startIntegrationScan(type)
        }
        NO_VALUE
    }

    // Same flow as startIntegrationScan, using the plain scan update and without the weak-point
    // check. The exception is a running REMOTE scan: it is never cancelled, and the call returns
    // -3 instead.
    private suspend fun startManualScan(type: ScanType): Int = withContext(Dispatchers.Main) {
        logMessage("startManualScan, nowScanning(): " + nowScanning())
        if (!nowScanning())
        {
            scanning = true
            deviceScanning = true
            scanResultCode = NO_VALUE
            curScanType = type
            notifier.showNotificationWithId(appContext, NotificationType.ALL_SCAN, 100)
            curStep = ScanStep.STEP_UPDATE
            val update = UpdateManager.getInstance(appContext)
            val updateType = UpdateType.UPDATETYPE_SCAN
            update.removeListener(updateType)
            update.addListener(updateType, this@ScanManager)
            return@withContext update.startUpdate(updateType, false)
        }
        if (curScanType == ScanType.SCANTYPE_REMOTE)
        {
            return@withContext -3
        }
        logMessage("startManualScan request scan cancel")
        if (cancelScan())
        {
            cancelRequested = false
            return@withContext startManualScan(type)
        }
        NO_VALUE
    }

    // Reads the engine version, name and the mdti.mtd property, builds a scan target for
    // curScanType wired to handler, and runs engine.scan on IO with this manager as listener. A
    // result of 0 leaves finishing to the scan callbacks. A result of -3 triggers cancelScan, and
    // if the abort succeeded a fresh startSdkScan runs and its result is returned. Any other
    // non-zero result, or an exception, finishes at once through finishSdkScan. A null engine also
    // finishes and returns NO_VALUE.
    private suspend fun startSdkScan(): Int = withContext(Dispatchers.Main) {
        curStep = ScanStep.STEP_SCAN
        // Reset so that a retried scan starts counting from zero.
        scannedCount = 0
        logMessage("startSDKScan, calling getEngine: $curScanType")
        val engine = SdkWrapper.getInstance(appContext).getEngineContext(1) as EngineManagerOwner?
        if (engine == null)
        {
            logMessage("startSDKScan, antiVirus == null")
            finishSdkScan()
            return@withContext NO_VALUE
        }
        engineVer = engine.engineVersion
        engineName = engine.engineName
        mdtiMethod = (engine.properties["mdti.mtd"] as String?) ?: ""
        val target: ScanTarget = AvEngineFactory().createScanSession(appContext, curScanType, handler)
        var result = NO_VALUE
        try
        {
            result = withContext(Dispatchers.IO) {
                engine.scan(target, this@ScanManager)
            }
            logMessage("startSDKScan, scan result: $result")
            if (result == -3)
            {
                logMessage("startSDKScan request scan cancel")
                result = if (cancelScan())
                {
                    cancelRequested = false
                    startSdkScan()
                } else NO_VALUE
            } else if (result != 0)
            {
                finishSdkScan()
            }
        } catch (e: Exception)
        {
            logMessage("startSDKScan, Exception: $e")
            finishSdkScan()
        }
        result
    }

    // Ends a run the engine could not carry out. Weak-point findings count as threats only for
    // DEVICE and INIT runs, so deviceResult 2 shows a threat notification, and real-time scans get
    // no notification. It pushes 100 percent to local listeners only, then sends completion code
    // -1.
    private suspend fun finishSdkScan()
    {
        withContext(Dispatchers.Main) {
            scanning = false
            val threatCount = if (curScanType != ScanType.SCANTYPE_DEVICE && curScanType != ScanType.SCANTYPE_INIT)
            {
                0
            } else
            {
                deviceResult
            }
            if (curScanType != ScanType.SCANTYPE_RTS)
            {
                notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, threatCount > 0)
            }
            for (listener in listeners.values)
            {
                listener.onProgress(curScanType, ProgressInfo(100, 0, 0))
            }
            dispatchCompleteModule(curScanType, -1, null)
            curStep = ScanStep.STEP_FINISH
        }
    }

    // Fire-and-forget entry point: the chosen start method runs on the main dispatcher and its
    // result is only logged. It resets curStep and scanResultCode before choosing, and a null or
    // unhandled type starts nothing.
    fun startScan(type: ScanType?)
    {
        CoroutineScope(Dispatchers.Main).launch {
            curStep = ScanStep.STEP_READY
            scanResultCode = NO_VALUE
            val retResult = if (type == null) 0 else when (type)
            {
                ScanType.SCANTYPE_RTS -> backgroundScan(type)
                ScanType.SCANTYPE_MANUAL, ScanType.SCANTYPE_SHORTCUT -> startManualScan(type)
                ScanType.SCANTYPE_DEVICE, ScanType.SCANTYPE_INIT -> startIntegrationScan(type)
                ScanType.SCANTYPE_THREATAPP -> startThreatAppScan(type)
                else -> 0
            }

            logMessage("startScan scanType: $type, result: $retResult")

        }
    }

    // 로그 출력
    private fun logMessage(message: String)
    {
        AvLogger.logDebug { "ScanManager: $message" }
    }

    fun logScanMessage(message: String) = logMessage(message)

    fun setDetectedCount(count: Int)
    {
        threatAppCount = count
    }

    fun setEngineVersion(version: String)
    {
        engineVer = version
    }

    fun setEngineName(name: String)
    {
        engineName = name
    }

    fun setMdtiMethod(method: String)
    {
        mdtiMethod = method
    }

    internal fun handlerOf(): Handler = handler

    // Only unloads the SDK on the IO dispatcher; any exception is ignored.
    suspend fun reloadEngineSuspend()
    {
        try
        {
            withContext(Dispatchers.IO) {
                SdkWrapper.getInstance(appContext).unloadSdk()
            }

        } catch (e: Exception)
        {
        }
    }

    // Engine callback for a finished scan. The threat count is the infected count plus, for DEVICE
    // and INIT runs, the weak-point result, so 2 infected with deviceResult 3 reports 5. It parses
    // the optional threat-app JSON, dispatches completion, records the lastscan time and resets
    // the state to idle. Then, when the engine callback enables uploads, it queues the detections
    // for upload.
    override fun onScanFinished(retCode: Int, target: ScanTarget?, results: ScanResult2?)
    {
        scannedCount = results?.scannedCount ?: 0
        totalCount = results?.totalCount ?: 0
        var threatCount = results?.infectedCount ?: 0

        val scanType = curScanType
        if (scanType == ScanType.SCANTYPE_DEVICE || scanType == ScanType.SCANTYPE_INIT)
        {
            threatCount += deviceResult
        }

        if (scanType != ScanType.SCANTYPE_RTS && scanType != ScanType.SCANTYPE_THREATAPP)
        {
            notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, threatCount > 0)
        }

        var threatAppResult: ThreatAppScanResult? = null
        val threatAppJson = results?.threatAppResult
        if (threatAppJson != null)
        {
            // Converts the engine's threat-app object to a string so that Gson can parse it into
            // ThreatAppScanResult.
            threatAppResult = Gson().fromJson(threatAppJson.toString(), ThreatAppScanResult::class.java)
        }

        dispatchCompleteModule(curScanType, retCode, ScanResultInfo(results?.detectedList ?: emptyList(), scannedCount, threatCount, threatAppResult))

        AvPreferences.putLong(appContext, "lastscan", System.currentTimeMillis())

        scanning = false
        deviceScanning = false
        curScanType = ScanType.SCANTYPE_NOTHING
        curStep = ScanStep.STEP_FINISH

        val sdkEntry = AntiVirusModuleManager.getEngineCallback()
        if (sdkEntry == null)
        {
            return
        }
        if (!sdkEntry.aapkEnabled)
        {
            logMessage("Sending AAPK, option is OFF")
            return
        }
        // Same aapkType scheme as ScanHandler. Values 1 and 3 upload only detections tied to an
        // installed app (appInfo set), and 2 and 3 use file type 0 while all others use type 1.
        // For example, aapkType 3 means installed apps only, with type 0.
        val aapkType = sdkEntry.aapkType.toInt()
        val isOnlyInstalled: Boolean = aapkType == 1 || aapkType == 3
        val aapkFileType: Int = if (aapkType == 2 || aapkType == 3) 0 else 1
        logMessage("Sending AAPK, aapkType: $aapkType")
        logMessage("Sending AAPK, isOnlyInstalled: $isOnlyInstalled, AntiVirus.FILE_UPLOAD_FILE_TYPE: $aapkFileType")


        CoroutineScope(Dispatchers.IO).launch() {
            logMessage("Sending AAPK, calling getEngine")
            val engine = SdkWrapper.getInstance(appContext).getEngineContext(1) as EngineManagerOwner?
            if (engine != null) {
                results?.detectedList?.let { scanItems ->
                    val taskList = mutableListOf<ScanTask>()
                    for (scanItem in scanItems) {
                        val scanTask = if (isOnlyInstalled) {
                            if (scanItem.appInfo != null) {
                                ScanTask.Builder()
                                    .setPath(scanItem.path)
                                    .setType(aapkFileType)
                                    .build()
                            } else null
                        } else {
                            ScanTask.Builder()
                                .setPath(scanItem.path)
                                .setType(aapkFileType)
                                .build()
                        }
                        scanTask?.let { taskList.add(it) }
                    }
                    for (scanTask in taskList) {
                        engine.addUploadTask(scanTask)
                    }
                }

                val uploadCount = engine.uploadTaskCount
                val bm = appContext
                    .getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
                val batLevel =
                    bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
                logMessage("Sending AAPK: $uploadCount, batteryLevel: $batLevel")
                // The upload starts only when the engine holds queued tasks and the battery is
                // above 20 percent. If BatteryManager is unavailable, the level is -1, which
                // blocks the upload.
                if (uploadCount > 0 && batLevel > 20) {
                    try {
                        engine.startUpload(null) { code -> logAapkResult(code)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }


    private fun logAapkResult(code: Int)
    {
        logMessage("Sending AAPK done: $code")
    }

    // Maps engine progress onto the overall bar. Threat-app scans use cur as it is, while other
    // scans map it into 20 to 100 as 0.8 * cur + 20, so cur 50 gives 60. Nothing is reported while
    // the total is 0, and real-time scans report nothing. The notification value is clamped to 20
    // to 100 and is skipped for threat-app scans.
    override fun onProgress(cur: Int, s_cnt: Int, t_cnt: Int)
    {
        scannedCount = s_cnt
        totalCount = t_cnt
        if(t_cnt > 0)
        {
            var progress = 0;
            if(curScanType == ScanType.SCANTYPE_THREATAPP)
            {
                progress = cur;
            }
            else
            {
                progress = (( 0.8 * cur )).toInt() + PROGRESS_START;
            }

            if (curScanType != ScanType.SCANTYPE_RTS)
            {
                dispatchProgress(curScanType, ProgressInfo(progress, s_cnt, t_cnt));
                if (curScanType != ScanType.SCANTYPE_THREATAPP)
                {
                    notifier.updateProgress(appContext, if (progress < PROGRESS_START) PROGRESS_START else if (progress > PROGRESS_FULL) PROGRESS_FULL else progress)
                }
            }

        }


    }

    // A -100 that arrives while cancelRequested is false is dropped; that is the state right after
    // a cancel and restart, so the aborted run's error does not end the new run. Code -3017
    // restores the SDK. Code -17 resets and reinitialises it, and restores it when initialisation
    // returns non-zero. Both run in the background while the error is still reported and the scan
    // state is cleared.
    override fun onScanError(retCode: Int, target: ScanTarget?)
    {
        if (retCode == -100 && !cancelRequested) return;

        if (retCode == -3017)
        {
            logMessage("onScanError calling restoreSDK")

            CoroutineScope(Dispatchers.IO).launch {
                SdkWrapper.getInstance(appContext).restoreSdk()
            }
        }
        else if (retCode == -17) {
            CoroutineScope(Dispatchers.IO).launch {
                logMessage("onScanError calling initializeSDK")
                SdkWrapper.getInstance(appContext).resetInitialized();
                val res = SdkWrapper.getInstance(appContext).initializeSdk();
                if(res != 0){
                    SdkWrapper.getInstance(appContext).restoreSdk();
                }
            }
        }

        notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, false)

        dispatchCompleteModule(curScanType, retCode, null)

        scanning = false
        deviceScanning = false
        curStep = ScanStep.STEP_FINISH
    }

    // Posts to the main dispatcher. It notifies the local listener for the type, then the
    // module-level one. Only when the module-level listener exists, a real-time result also goes
    // to the module's THREATAPP listener, and that THREATAPP entry is then removed.
    internal fun dispatchCompleteModule(scanType: ScanType, retCode: Int, resultInfo: ScanResultInfo?)
    {
        CoroutineScope(Dispatchers.Main).launch {
            val commonListener = listeners[scanType];
            commonListener?.onCompleteModule(scanType, retCode, resultInfo)
            var threatlistener = AntiVirusModuleManager.getScanListeners()[scanType]
            if (threatlistener != null)
            {
                threatlistener.onCompleteModule(scanType, retCode, resultInfo)
                threatlistener = AntiVirusModuleManager.getScanListeners()[ScanType.SCANTYPE_THREATAPP]
                if (threatlistener != null && scanType == ScanType.SCANTYPE_RTS)
                {
                    threatlistener.onCompleteModule(scanType, retCode, resultInfo)
                }
                AntiVirusModuleManager.getScanListeners().remove(ScanType.SCANTYPE_THREATAPP)
            }
        }
    }


    // Sends the same update to the local listener and the module listener of the type, on the
    // calling thread rather than on the main dispatcher.
    private fun dispatchProgress(tp:ScanType, info:ProgressInfo)
    {
        listeners[tp]?.onProgress(tp, info)
        AntiVirusModuleManager.getScanListeners().get(tp)?.onProgress(tp, info)
    }
    private fun dispatchUpdateResult(tp:ScanType, resultCode:Int)
    {
        listeners[tp]?.onUpdateResult(tp, resultCode);
        AntiVirusModuleManager.getScanListeners().get(tp)?.onUpdateResult(tp, resultCode);
    }


    // Passes the raw weak-point value together with WeakPointScanner.countBits of it.
    private fun dispatchDeviceCheckResult(tp:ScanType, weakPoints:Int)
    {
        listeners[tp]?.onDeviceCheckResult(weakPoints, WeakPointScanner.countBits(weakPoints));
        AntiVirusModuleManager.getScanListeners().get(tp)?.onDeviceCheckResult(weakPoints, WeakPointScanner.countBits(weakPoints));
    }

    private fun showSilentNotification(tp: ScanType, threat:Boolean)
    {
        if (tp != ScanType.SCANTYPE_RTS) {
            notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, threat)
        }
    }

    override fun onStart(type: UpdateType, resultCode: Int)
    {

    }

    // Called when the pre-scan update ends, and decides the next phase. Codes -1031 and -100 end
    // the run at once. Other non-zero codes except 2 raise a foreground notification, but the run
    // continues. Unless scanResultCode is already 0 or 1, a scan update leads to startSdkScan for
    // non-DEVICE, non-INIT runs, or to the weak-point check for DEVICE and INIT. A run that was
    // stopped instead finishes with -100.
    override fun onCompleteModule(type : UpdateType, resultCode: Int, license: LicenseInfo?)
    {
        updateResult = resultCode
        // The listener was added just before startUpdate. Removing it here keeps later updates of
        // this type from reaching this manager.
        UpdateManager.getInstance(appContext).removeListener(type)
        if (resultCode == -1031 || resultCode == -100)
        {
            dispatchCompleteModule(curScanType,resultCode, null)
            notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, false)
            scanning = false
            deviceScanning = false
            curStep = ScanStep.STEP_FINISH
            return;
        }
        else if(resultCode != 0 && resultCode != 2)
        {
            notifier.startForegroundNotification(appContext);
        }
        else
        {
            if(curScanType == ScanType.SCANTYPE_DEVICE || curScanType == ScanType.SCANTYPE_INIT)
            {
                notifier.restoreNotifications(appContext)
            }
        }

        dispatchUpdateResult(curScanType, resultCode)

        val resultState = scanResultCode
        if(resultState != 0 && resultState != 1)
        {
            if (type == UpdateType.UPDATETYPE_SCAN || type == UpdateType.UPDATETYPE_SCAN_INIT) {
                if (curScanType != ScanType.SCANTYPE_DEVICE && curScanType != ScanType.SCANTYPE_INIT) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val res = startSdkScan()
                        logMessage("onCompleteModule and res: $res")
                    }
                }
                else if (resultState == NO_VALUE) {
                    deviceResult = 0
                    curStep = ScanStep.STEP_DEVICE
                    runGuardGuide(object : WeakPointScanner.ScanListener {
                        // Runs the scan only if no cancel happened during the check, first setting
                        // progress to the 20 percent mark where the engine scan's range begins.
                        // After a cancel it finishes without dispatching a completion.
                        override fun onResult(result: Int, resultVal: Int) {
                            deviceResult = resultVal;
                            dispatchDeviceCheckResult(curScanType, result)

                            if (scanResultCode != 0 && scanResultCode != 1) {

                                dispatchProgress(curScanType, ProgressInfo(PROGRESS_START, 0, 0));

                                notifier.updateProgress(appContext, PROGRESS_START)

                                CoroutineScope(Dispatchers.Main).launch {
                                    startSdkScan()
                                }
                                return
                            }
                            curStep = ScanStep.STEP_FINISH
                            notifier.showSilentNotification(
                                appContext, NotificationType.ALL_SCAN, false
                            )
                            scanResultCode = 1
                        }
                    })
                }
            }
            return
        }

        curStep = ScanStep.STEP_FINISH
        notifier.showSilentNotification(appContext, NotificationType.ALL_SCAN, false)
        scanResultCode = 1

        dispatchCompleteModule(curScanType, -100, null)
    }


    // Maps update progress onto the first part of the bar with weight 0.2, or 0.15 for DEVICE
    // runs. An update at 50 gives 10 percent, and a DEVICE update at 100 gives 15.
    override fun onProgress(type: UpdateType, progress: Int)
    {
        if (type == UpdateType.UPDATETYPE_SCAN || type == UpdateType.UPDATETYPE_SCAN_INIT)
        {
            val devCheckWeight = if (curScanType == ScanType.SCANTYPE_DEVICE) 0.15 else 0.2
            val dateCheckProgress = (devCheckWeight * progress).toInt()
            notifier.updateProgress(appContext, dateCheckProgress)

            dispatchProgress(curScanType, ProgressInfo(dateCheckProgress, 0, 0))

        }
    }

    // Second engine completion callback. Unlike onScanFinished, it counts only the engine's
    // infected items, sets scanResultCode to 0 and keeps curScanType. It attaches no threat-app
    // result and queues no uploads, and real-time scans get no notification.
    override fun onScanComplete(apical: Int, ci: ScanTarget?, scanResult: ScanResult2?)
    {
        scanning = false
        deviceScanning = false
        scanResultCode = 0

        scannedCount = scanResult?.scannedCount ?: 0
        totalCount = scanResult?.totalCount ?: 0

        var badApplications = 0
        if (scanResult != null)
        {
            badApplications = scanResult.infectedCount
        }
        showSilentNotification(curScanType, badApplications > 0)

        AvPreferences.putLong(appContext, "lastscan", System.currentTimeMillis())
        dispatchCompleteModule(
            curScanType,
            apical,
            ScanResultInfo(scanResult?.detectedList ?: emptyList(), scannedCount, badApplications, null)
        )

        curStep = ScanStep.STEP_FINISH

    }

    companion object
    {
        // Marks an unset result or count, and is returned when a run could not start.
        private const val NO_VALUE = -1
        private const val STATE_IDLE = 0
        private const val STATE_ACTIVE = 1
        // Start of the engine scan's range on the progress bar; update progress fills the range
        // below it.
        private const val PROGRESS_START = 20
        private const val PROGRESS_FULL = 100

        const val STATUS_CLEAN = 0

        const val STATUS_INFECTED = 1

        const val STATUS_CANCELED = 2

        const val STATUS_ERROR = 3

        @Volatile
        private var instance: ScanManager? = null

        // Set once, from the first getInstance call, to the application context. It is lateinit,
        // so reading it before that call throws.
        internal lateinit var appContext: Context
            private set

        // Double-checked locking on the volatile instance. Later calls ignore their context
        // argument.
        @JvmStatic
        fun getInstance(context: Context): ScanManager
        {
            return instance ?: synchronized(this) {
                instance ?: ScanManager().also {
                    appContext = context.applicationContext
                    instance = it
                }
            }
        }
    }

}
