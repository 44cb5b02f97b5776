/*
 * Runs a booster session from inside an accessibility service, working through a list of apps one
 * at a time. A start intent carries two label lists and the app list as JSON; startBooster loads
 * the apps into the session queue and hands the first package to eventProcessor. Each per-app
 * result comes back through onStateUpdate, which updates the counters and then either starts the
 * next package or ends the session. finishWithResult closes every session: it hides the overlay,
 * releases the wake lock, reports a memory snapshot and opens the result screen. session.isActive
 * is shared state that gates event forwarding, and only events from the settings package reach
 * eventProcessor, as copies handled on a background coroutine.
 */
package com.telsarix.boostermodule.open.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import app.booster.model.BoosterUnSupportedData
import app.booster.model.BoosterUnSupportedItemData
import app.display.DeviceMemory
import app.items.BoostAppInfoSimple
import app.items.OperationResult
import app.brirenor.AppSettingsIntents
import app.brirenor.Logger
import app.brirenor.NodeTreeBuilder
import com.telsarix.boostermodule.BoosterFacade
import com.telsarix.boostermodule.internal.model.RecentUsageTracker
import com.telsarix.boostermodule.internal.service.AccessibilityActor
import com.telsarix.boostermodule.internal.service.BoostJobController
import com.telsarix.boostermodule.internal.service.ProcessQueue
import com.telsarix.boostermodule.internal.service.WakeLockHolder
import com.telsarix.boostermodule.internal.ui.activity.BoosterMainActivity
import com.telsarix.boostermodule.internal.ui.cover.BoosterCoverController
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * 접근성 서비스에서 부스터 명령과 이벤트를 처리함.
 */
class BoosterAccessibilityService : ServiceCallbacks {

    /**
     * Created lazily by ensureOverlay and set back to null wherever it is hidden, so the next
     * session gets a fresh controller whose close listener points to onUserClose.
     */
    private var overlay: BoosterCoverController? = null
    /**
     * Acquired only when a session with at least one target starts, and released in
     * finishWithResult and in the stop branch of the window monitor.
     */
    private val timerHelper = WakeLockHolder()

    /**
     * Holds the target queue, the active flag and the completed and skipped counters; command
     * handling, the result callback and the event filter all read and write it.
     */
    private val session = ProcessQueue()
    private val eventProcessor = AccessibilityActor()
    /**
     * startMonitor is called on every forwarded settings event and receives the block that
     * restarts the current app or stops the session.
     */
    private var windowWatcher = BoostJobController()

    /**
     * Passed to windowWatcher as a function reference, so the monitor reads the live flag each
     * time instead of a value captured when it started.
     */
    private fun isSessionActive(): Boolean {
        return session.isActive
    }

    private fun restartMessage(): String {
        return "홈으로 이동했다가 재시작 합니다"
    }

    private fun stopMessage(): String {
        return "부스터를 종료합니다"
    }

    private fun logCreate(): String {
        return "BoosterAccService, onCreate"
    }

    private fun logDestroy(): String {
        return "BoosterAccService, onDestroy"
    }

    private fun logServiceConnected(): String {
        return "BoosterAccService, onServiceConnected"
    }

    private fun logInterrupt(): String {
        return "BoosterAccService, onInterrupt"
    }

    private fun logStateChanged(isRunning: Boolean): String {
        return "BoosterAccService, onStateChanged: $isRunning"
    }

    private fun logUnbind(): String {
        return "BoosterAccService, onUnbind"
    }

    // 오버레이를 닫고 결과 화면을 띄움
    private fun finishWithResult(context: Context, result: OperationResult) {
        // The overlay is hidden with a 600 ms argument and then dropped, so a later ensureOverlay
        // builds a new one.
        overlay?.hideOverlay(context, 600L, true)
        overlay = null
        timerHelper.release()

        // Memory is read after the apps have been processed, and createSnapshot combines it with
        // the session's own figures.
        val totalInfo = DeviceMemory.getTotalMemory(context)
        val afterFreeInfo = DeviceMemory.getAvailableMemory(context)
        val reported = session.createSnapshot(totalInfo, afterFreeInfo)
        // The item callback gets the snapshot before the result activity is started.
        BoosterFacade.callbacks.getItemCallback()(reported)

        val activityIntent = BoosterMainActivity.createCloseIntent(context, result)
        // A service is not an activity context, so Android needs NEW_TASK to start an activity
        // from it; REORDER_TO_FRONT brings an existing instance of the activity forward instead of
        // stacking a new one.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(activityIntent)
    }

    // 설정 앱의 이벤트도 받도록 패키지 목록에 추가
    override fun onServiceConnected(service: AccessibilityService) {
        Logger.debug { logServiceConnected() }

        val info = service.serviceInfo
        val existingPackages = info.packageNames
        // The info is written back only when the settings package is missing, so reconnecting does
        // not add it twice; plus returns a new array that includes the entry.
        if (!existingPackages.contains("com.android.settings")) {
            info.packageNames = existingPackages.plus("com.android.settings")
            service.serviceInfo = info
        }
    }

    override fun onStartCommand(service: AccessibilityService, intent: Intent?, flags: Int, startId: Int) {
        if (null != intent) {
            // A null intent, a missing command or an unknown command does nothing.
            val command = intent.getStringExtra(EXTRA_KEY_COMMAND)

            if (null != command) {
                if (command == COMMAND_START) {
                    // If any extra is missing the method returns before the start callback, so
                    // listeners hear nothing.
                    val btn0 = intent.getStringExtra(EXTRA_KEY_BTN0) ?: return
                    val btn1 = intent.getStringExtra(EXTRA_KEY_BTN1) ?: return
                    // These two parses are not wrapped in try, unlike the app list below, so
                    // malformed label JSON throws out of onStartCommand.
                    val isRegexBtn0 = Gson().fromJson(btn0, Array<String>::class.java).toList()
                    val isRegexBtn1 = Gson().fromJson(btn1, Array<String>::class.java).toList()
                    val appsList = intent.getStringExtra(EXTRA_KEY_APPS) ?: return
                    // Malformed app JSON becomes an empty list, and startBooster then fires the
                    // start callback and returns without a session.
                    val targets = try {
                        Gson().fromJson(appsList, Array<BoostAppInfoSimple>::class.java).toList()
                    }
                    catch (e: Exception) {
                        emptyList<BoostAppInfoSimple>()
                    }
                    startBooster(service, targets, isRegexBtn0, isRegexBtn1)
                }

                if (command == COMMAND_STOP) {
                    // The session is marked inactive before the actor stops, so any settings
                    // events that arrive later are dropped by onAccessibilityEvent.
                    session.isActive = false
                    eventProcessor.stop()
                    BoosterFacade.callbacks.getStopCallback().invoke()
                    finishWithResult(service, OperationResult.USER_CLOSE)
                }
            }
        }
    }

    private fun startBooster(
        service: AccessibilityService,
        targets: List<BoostAppInfoSimple>,
        isRegexBtn0: List<String>,
        isRegexBtn1: List<String>
    ) {
        // The start callback fires even when targets is empty.
        BoosterFacade.callbacks.getStartCallback().invoke()
        if (targets.isEmpty()) {
            return
        }
        val appContext = service.applicationContext
        session.items = targets
        session.isActive = true
        ensureOverlay().showOverlay(service, session.totalCount)
        timerHelper.acquire(service)
        // Taken once per session and recorded by onStateUpdate for every package that is handled.
        val startTimestamp = System.currentTimeMillis()

        // nextItem advances the queue, so the first target is consumed here and onStateUpdate
        // handles the rest.
        val firstPackage = session.nextItem().packageName
        ensureOverlay().loadAppName(service.applicationContext, firstPackage)
        // Only the first start passes 200L; later starts in onStateUpdate use the actor's default.
        eventProcessor.start(appContext, firstPackage, 200L)
        eventProcessor.setLabels(isRegexBtn0, isRegexBtn1)
        // The callback closes over this session's service, context and start time, so each result
        // is counted against this run.
        eventProcessor.setResultCallback { packageName, success ->
            onStateUpdate(service, appContext, startTimestamp, packageName, success)
        }
    }

    // 앱 하나의 처리 결과를 받음
    private fun onStateUpdate(service: AccessibilityService, appContext: Context, startTimestamp: Long, packageName: String, success: Boolean) {
        // A success adds to the processed size and the completed count; a failure only adds to the
        // skipped count.
        if (success) {
            session.addProcessedSize()
            session.incrementCompleted()
        } else {
            session.incrementSkipped()
        }

        // currentItem is read before nextItem() is called below, so the timestamp is recorded for
        // the package whose result just arrived.
        val nextItem = session.currentItem
        if (nextItem != null) {
            RecentUsageTracker.recordTimestamp(nextItem.packageName, startTimestamp)
        }

        // 첫 앱부터 완료 없이 건너뛰면 미지원 기기로 보고 화면 구조를 보고함
        if (session.completedCount == 0 && session.skippedCount == 1) {
            // For example, if the first app fails the counts are completed 0 and skipped 1, and
            // the run ends as UNSUPPORTED; if the first app succeeds and the second fails, the
            // counts are 1 and 1 and the run continues.
            session.isActive = false
            eventProcessor.stop()
            BoosterFacade.callbacks.getStopCallback().invoke()
            finishWithResult(service, OperationResult.UNSUPPORTED)
            reportNodeTree(service)
        }
        else {
            // 완료 건이 없으면 진행도는 0
            val progressDone = if(session.completedCount == 0) 0 else session.completedCount + session.skippedCount
            overlay?.dismissOverlay(service.applicationContext)
            overlay?.updateOverlayProgress(session.totalCount, progressDone)
            // If a stop or close already cleared the flag, only the progress is updated, because
            // that path has already called finishWithResult.
            if (session.isActive) {
                if (session.hasNext()) {
                    val nextPackage = session.nextItem().packageName
                    overlay?.loadAppName(service.applicationContext, nextPackage)
                    eventProcessor.start(appContext, nextPackage)
                }
                else {
                    session.isActive = false
                    eventProcessor.stop()
                    BoosterFacade.callbacks.getStopCallback().invoke()
                    finishWithResult(service, OperationResult.SUCCEED)
                }
            }
        }
    }

    // 현재 화면의 노드 목록을 기기 정보와 함께 보고
    private fun reportNodeTree(service: AccessibilityService) {
        // If building the node list fails, the error is logged and an empty list is reported, so
        // the string callback still fires.
        val unsupportedItems: List<BoosterUnSupportedItemData> = try {
            NodeTreeBuilder.buildNodeList(
                service,
                service.rootInActiveWindow,
                BoosterFacade.settings.toggles
            )
        } catch (e: Exception) {
            Logger.logException(false, e.message.toString(), e)
            mutableListOf<BoosterUnSupportedItemData>()
        }
        // Manufacturer, model and SDK level come from Build, so the report identifies the device
        // whose screen could not be handled.
        val unsupportedData = BoosterUnSupportedData(
            manufacture = android.os.Build.MANUFACTURER,
            model = android.os.Build.MODEL,
            os = android.os.Build.VERSION.SDK_INT,
            items = unsupportedItems
        )
        val json = com.google.gson.Gson().toJson(unsupportedData)
        // The JSON callback and the overlay hide run on the main dispatcher.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            BoosterFacade.callbacks.getStringCallback().invoke(json);
            overlay?.hideOverlay(service)
            overlay = null
        }
    }

    /**
     * Returns the existing controller while one is alive, so showOverlay and loadAppName in one
     * session act on the same overlay.
     */
    private fun ensureOverlay(): BoosterCoverController {
        val current = overlay
        if (current != null) return current
        val cover = BoosterCoverController()
        cover.setCloseListener { service -> onUserClose(service) }
        overlay = cover
        return cover
    }

    // 오버레이에서 사용자가 닫았을 때
    private fun onUserClose(service: AccessibilityService) {
        // Follows the same sequence as the stop command and also reports USER_CLOSE.
        session.isActive = false
        eventProcessor.stop()
        BoosterFacade.callbacks.getStopCallback().invoke()
        finishWithResult(service, OperationResult.USER_CLOSE)
    }

    override fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent?) {
        // Events pass on only if they come from the settings package while a session is active.
        if (event == null) return
        val pkg = event.packageName?.toString() ?: return
        if (pkg != "com.android.settings") return
        if (!session.isActive) return

        // 홈으로 이동 후 재시작은 최대 두 번
        var retryCount = 2
        // The block captures retryCount, so each restart decrements it; once two restarts have
        // run, or on API 27 (O_MR1) and lower, the block takes the stop branch.
        windowWatcher.startMonitor(service, ::isSessionActive) {

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1 && retryCount != 0) {
                val currentItem = session.currentItem
                if (currentItem != null) {
                    Logger.info { restartMessage() }
                    // The actor is reset and the device goes home; after 100 ms the details screen
                    // for the same package is opened again on the main thread with clearTask set.
                    eventProcessor.reset()
                    retryCount--
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
                    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
                        kotlinx.coroutines.delay(100)
                        withContext(Dispatchers.Main) {
                            try {
                                val nextIntent = AppSettingsIntents.appDetailsIntent(
                                    packageName                = currentItem.packageName,
                                    clearTask     = true,
                                )
                                service.startActivity(nextIntent)
                            } catch (e: Exception) {
                                Logger.logException(false, e.message.toString(), e)
                            }
                        }
                    }
                }
            }
            else {
                // This stop path only clears the session and the overlay and releases the wake
                // lock. It does not call onStop or show a result screen.
                Logger.info { stopMessage() }
                session.isActive = false
                eventProcessor.stop()
                overlay?.hideOverlay(service, 600L, true)
                overlay = null
                timerHelper.release()
            }
        }

        // Android recycles the event after this callback returns, so the coroutine needs its own
        // copy.
        val eventCopy = AccessibilityEvent.obtain(event)
        CoroutineScope(Dispatchers.Default).launch { eventProcessor.handleAccessibilityEvent(service, eventCopy) }
    }

    /**
     * Only logs the new state; the session is not touched.
     */
    override fun onStateChanged(service: AccessibilityService, isRunning: Boolean) {
        Logger.debug { logStateChanged(isRunning) }
    }

    override fun onInterrupt(service: AccessibilityService) {
        Logger.debug { logInterrupt() }
        session.isActive = false
        // A session only finishes with INTERRUPTED while the actor is running; otherwise the
        // overlay is just hidden.
        if (eventProcessor.isRunning()) {
            eventProcessor.stop()
            BoosterFacade.callbacks.getStopCallback().invoke()
            finishWithResult(service, OperationResult.INTERRUPTED)
        }
        overlay?.hideOverlay(service)
        overlay = null
    }

    override fun onCreate(service: AccessibilityService) {
        Logger.debug { logCreate()}
    }

    override fun onUnbind(service: AccessibilityService) {
        Logger.debug { logDestroy() }
    }

    override fun onBind(service: AccessibilityService, intent: Intent?) {
        Logger.debug { logUnbind() }
    }

    companion object {
        /**
         * These keys and commands are shared by the intent builders below and onStartCommand, so a
         * change here must reach both sides.
         */
        private const val EXTRA_KEY_COMMAND = "booster_extra_key_command"
        private const val EXTRA_KEY_BTN0 = "booster_extra_key_btn0"
        private const val EXTRA_KEY_BTN1 = "booster_extra_key_btn1"
        private const val EXTRA_KEY_APPS = "booster_extra_key_apps"
        private const val COMMAND_START = "BOOSTER_COMMAND_START"
        private const val COMMAND_STOP = "BOOSTER_COMMAND_STOP"

        /**
         * Throws IllegalAccessException when the accessibility service is not enabled, so no start
         * intent is built for a service that is not running.
         */
        @Throws(IllegalAccessException::class)
        fun createStartIntent(
            context: Context,
            accClass: KClass<out Any>,
            apps: List<BoostAppInfoSimple>,
            regexBtn0: List<String>,
            regexBtn1: List<String>
        ) : Intent {
            // 접근성 서비스가 실행중인지 검사
            if (!BoosterFacade.permissions.isAccessibilityServiceEnabled(context, accClass)) {
                throw IllegalAccessException("접근성 서비스가 실행되지 않았습니다")
            }
            val intent = Intent(context, accClass.java)
            intent.putExtra(EXTRA_KEY_COMMAND, COMMAND_START)
            // The lists are encoded with Gson here and decoded with Gson in onStartCommand.
            intent.putExtra(EXTRA_KEY_BTN0, Gson().toJson(regexBtn0))
            intent.putExtra(EXTRA_KEY_BTN1, Gson().toJson(regexBtn1))
            intent.putExtra(EXTRA_KEY_APPS, Gson().toJson(apps))
            return intent
        }

        @Throws(IllegalAccessException::class)
        fun createStopIntentForService(
            context: Context,
            accClass: Class<out AccessibilityService>
        ) : Intent {
            // Converts the Java class to a KClass and reuses the same enabled check and stop
            // command.
            return createStopIntent(context, accClass.kotlin)
        }

        @Throws(IllegalAccessException::class)
        fun createStopIntent(
            context: Context,
            accClass: KClass<out Any>
        ) : Intent {
            // Makes the same enabled check as createStartIntent before building the stop intent.
            if (!BoosterFacade.permissions.isAccessibilityServiceEnabled(context, accClass)) {
                throw IllegalAccessException("접근성 서비스가 실행되지 않았습니다")
            }
            val intent = Intent(context, accClass.java)
            intent.putExtra(EXTRA_KEY_COMMAND, COMMAND_STOP)
            return intent
        }
    }
}
