/*
 * Runs a long-lived service that keeps a status notification in the foreground and holds two
 * static registries of ScanTask callbacks: one-shot tasks, and periodic tasks grouped by interval
 * in milliseconds. Callers add or remove tasks through the companion functions, which change the
 * shared collections and then start the service with a request code in an intent extra.
 * onStartCommand branches on that code to send events to tasks or to start and stop the
 * ScanHandler tick loop. ScanHandler reschedules itself every tickIntervalMillis and sends event 3
 * to the periodic tasks whose interval divides the elapsed time, rounded down to a whole tick.
 * Whether the service stays up depends on isStatusIconEnabled, checked on create, on each start
 * and on each state change; on O and later a false result stops the service rather than letting it
 * run without a notification.
 */
package com.telsarix.v3mobilesecurity.service

import android.app.ActivityOptions
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.ScanOption
import com.telsarix.security.antivirus.UpdateOption
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.callblock.CallStateTracker
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.donotdisturb.RingerModeController
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainEventReceiver
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import com.telsarix.v3mobilesecurity.main.UpdateHandler
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.observer.RealTimeImageObserver
import com.telsarix.v3mobilesecurity.utils.VibrationHelper
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import java.lang.ref.WeakReference

class StaticService : Service() {

    /**
     * Created on first use, so the no-argument Handler binds to the looper of the thread that
     * first touches it; that happens inside onStartCommand, which runs on the main thread.
     */
    private val scanHandler by lazy {
        ScanHandler(this)
    }

    /**
     * Builds the notification used when the quick setting is on, and reports whether DND is active
     * so startForegroundNotification can choose between cancelling and showing the DND
     * notification.
     */
    private val notificationFactory = QuickNotification()

    /**
     * Non-null only while the package add/remove receiver is registered; registerPackageReceiver
     * checks it to avoid a second registration, and onDestroy clears it after unregistering.
     */
    private var packageReceiver: MainEventReceiver? = null
    /**
     * Current image observer; registerImageScanObserver replaces it, and notifyImageUri forwards
     * single-image requests to it.
     */
    private var imageObserver: RealTimeImageObserver? = null

    /**
     * 서비스에 전달된 intent 에 있는 [REQ_CODE_KEY] 를 읽은 뒤 해당 값에 따라 분기 처리한다.
     * intent 가 null 인 경우(서비스 재시작)에는 각 모듈을 다시 초기화한다.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The foreground state is settled before the request is read: with the icon setting active
        // the notification is posted, on O and later an inactive setting stops the service before
        // the intent is handled, and on older versions the service keeps running without the
        // foreground notification.
        if (isStatusIconEnabled(this@StaticService)) {
            startForegroundNotification()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf()
            return START_STICKY
        } else {
            updateNotificationDisabled()
        }

        // A null intent arrives when the system restarts the sticky service, so every module is
        // registered again; the analytics value is the number of interval keys still present in
        // periodicTasks.
        if (intent == null) {
            AnalyticsLabels()
                .nullLabel
                .nullCategory
                .serviceRestart
                .withValue("${StaticService.periodicTasks.size}")
                .send(this)

            AppLockService.start(this)

            CallStateTracker.register(this)
            RingerModeController.getInstance(this)
            registerImageScanObserver()
            initialize(this)
            registerPackageReceiver()
            // After re-initialization, event 2 goes to every one-shot and periodic task that is
            // still registered.
            dispatchEvent(2)
            return START_STICKY
        }

        // The default NO_REQ_CODE for a missing extra, and any code without a branch here, fall
        // through to START_STICKY with no action.
        when (intent.getIntExtra(REQ_CODE_KEY, NO_REQ_CODE)) {
            REQ_SCAN_START -> {
                dispatchEvent(4)
            }

            // 예약된 주기 메시지 제거
            REQ_SCAN_STOP -> {
                // Message 1 makes ScanHandler drop pending tick messages; if periodicTasks is
                // already empty the handler returns first, but the next tick then also returns
                // without rescheduling, so the loop still ends.
                scanHandler.sendEmptyMessage(1)
            }

            REQ_SCAN_RESUME, REQ_SCAN_PAUSE -> {
                // addOneShotTask sends REQ_SCAN_RESUME, and addPeriodicTask sends REQ_SCAN_PAUSE
                // when a loop already runs, so every registered task, not only the new one,
                // receives event 0.
                dispatchEvent(0)
            }

            // 포그라운드 알림 시작
            REQ_FOREGROUND -> {
                startForegroundNotification()
            }

            // 포그라운드 알림 해제
            REQ_NOTIFY_REFRESH -> {
                updateNotificationDisabled()
            }

            // DND 변경 브로드캐스트 전송
            REQ_DND_CHANGE -> {
                val vibrator = VibrationHelper(this@StaticService)
                vibrator.vibrate(50)
                // Only receivers that hold the named permission get this broadcast.
                sendBroadcast(Intent("action_change_dnd"), "com.telsarix.v3mobilesecurity.soda.APP_PERMISSION")
            }

            // 주기 작업 틱 시작
            REQ_CODE_HANDLER -> {
                // Starts the tick loop; addPeriodicTask sends this code only for the first
                // periodic task, after resetting startTimeMillis.
                scanHandler.sendEmptyMessage(3)
            }

            // 이미지 스캔 옵저버 등록
            REQ_REGISTER_OBSERVER -> registerImageScanObserver()

            // 이미지 스캔 옵저버 등록 해제
            REQ_UNREGISTER_OBSERVER -> unregisterImageScanObserver()

            // 단일 이미지 스캔 요청
            REQ_OPEN_URI -> {
                // A missing extra skips the request; otherwise the string is parsed back into a
                // Uri and passed to the current observer as a change, and nothing happens if no
                // observer is set.
                intent.getStringExtra(PARAM_URI_KEY)?.let {
                    VmdLogger.logger.log {
                        "StaticService, SET_REQUEST_SINGLE_IMAGE_SCAN, uri: $it"
                    }

                    notifyImageUri(it.toString())
                }
            }
        }

        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        VmdLogger.logger.log { "StaticService, onCreate" }

        // Mirrors the start checks in onStartCommand; on O and later clearTasks empties both
        // static registries before the modules are registered, so tasks left in the process from
        // an earlier instance are dropped.
        if (isStatusIconEnabled(this)) {
            startForegroundNotification()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                clearTasks()
                AppLockService.start(this)
                CallStateTracker.register(this)
                RingerModeController.getInstance(this)
                registerImageScanObserver()
            }
        } else {
            // Returning here skips receiver registration and initialize, because the service is
            // stopping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopSelf()
                return
            }
            updateNotificationDisabled()
        }

        registerPackageReceiver()
        
        // Runs on every create, including below O, where the module registration above is skipped.
        StaticService.initialize(this)
        val deviceInfo = DeviceInfo()
        deviceInfo.checkPostNotificationPermission(this, 366366)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * 서비스가 소멸되는 시점에 다음의 행동을 수행한다.
     * 1. 등록된 작업에 종료 이벤트 전달 후 모든 작업 목록 clear
     * 2. 알림 해제 및 패키지 리시버 등록 해제
     * 3. 이미지 스캔 옵저버 등록 해제
     * 4. 백신 모듈 정리
     */
    override fun onDestroy() {
        super.onDestroy()
        VmdLogger.logger.log { "StaticService, onDestroy" }

        // Event 1 reaches all tasks while they are still registered, before clearTasks empties
        // both sets.
        dispatchEvent(1)
        clearTasks()
        val dnd = NotificationHelper()
        dnd.cancelDnd(this@StaticService)

        packageReceiver?.let {
            unregisterReceiver(it)
        }
        packageReceiver = null
        unregisterImageScanObserver()
        AntiVirusModuleManager.stopRealtimeProtection(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh start request re-posts or removes the notification, so a rebuilt notification
        // picks up string resources for the new configuration.
        notifyStateChanged(this@StaticService)
    }

    /**
     * Registers one MainEventReceiver for package added and removed broadcasts; the package data
     * scheme is needed because those broadcasts carry a package URI, without which the filter
     * would not match.
     */
    private fun registerPackageReceiver() {
        if (packageReceiver == null) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addDataScheme("package")
            val receiver = MainEventReceiver()
            ContextCompat.registerReceiver(this@StaticService, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
            packageReceiver = receiver
        }
    }

    /**
     * Any existing observer is unregistered first, so repeated calls from onCreate and
     * onStartCommand leave a single active observer.
     */
    private fun registerImageScanObserver() {
        imageObserver?.let {
            ImageScanner().unregisterImageObserver(this, it)
        }

        val observer = RealTimeImageObserver(this)
        ImageScanner().registerImageObserver(this, observer)
        imageObserver = observer

        VmdLogger.logger.log { "StaticService, registerImageScanObserver" }
    }

    private fun unregisterImageScanObserver() {
        imageObserver?.let {
            ImageScanner().unregisterImageObserver(this,it)
        }

        VmdLogger.logger.log { "StaticService, unregisterImageScanObserver" }
    }

    private fun notifyImageUri(imageUri: String) {
        imageObserver?.let {
            it.onChange(false, Uri.parse(imageUri))
        }
    }

    /**
     * For API levels above O the DND notification is never requested, so both notification paths
     * cancel it; only at O and below is the stored flag read.
     */
    private fun isDndEnabled(): Boolean {
        return if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            false
        }else{
            PreferenceStore.getBoolean(this@StaticService, "dnd_enable_now", false)
        }
    }

    /**
     * Posts notification 1105, built by QuickNotification or by buildNotification depending on the
     * quick setting, with the special-use type on API 34 and later. Exceptions from
     * startForeground are swallowed, so the DND handling and the listener start below still run
     * when the foreground start is refused.
     */
    private fun startForegroundNotification() {
        val dnd = NotificationHelper()
        if (isQuickEnabled(this@StaticService)) {
            try {
                ServiceCompat.startForeground(this@StaticService, 1105, notificationFactory.buildNotification(this@StaticService), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0)
            } catch (ignored: Exception) {
            }
            if(isDndEnabled()) {
                // In quick mode the DND notification is shown only while QuickNotification reports
                // DND inactive, and cancelled otherwise.
                if (notificationFactory.isDndActive()) {
                    dnd.cancelDnd(this@StaticService)
                } else {
                    dnd.showDndNotification(this@StaticService)
                }
            }else{
                dnd.cancelDnd(this@StaticService)
            }
        } else {
            try {
                ServiceCompat.startForeground(this@StaticService, 1105, buildNotification(this@StaticService), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0)
            } catch (ignored: Exception) {
            }
            if(isDndEnabled()) {
                dnd.showDndNotification(this@StaticService)
            }else{
                dnd.cancelDnd(this@StaticService)
            }
        }

        SodaNotificationListenerService.ensureListenerStarted(this@StaticService)
    }

    /**
     * On O and later a disabled icon setting means the service cannot stay, so it cancels DND and
     * stops itself. Otherwise it leaves the foreground, removing the notification, and keeps
     * running, showing the DND notification only if the flag is set.
     */
    private fun updateNotificationDisabled() {
        val dnd = NotificationHelper()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isStatusIconEnabled(this@StaticService)) {
            dnd.cancelDnd(this@StaticService)
            stopSelf()
            return
        }

        ServiceCompat.stopForeground(this@StaticService, ServiceCompat.STOP_FOREGROUND_REMOVE)

        if(isDndEnabled()) {
            dnd.showDndNotification(this@StaticService)
        }else{
            dnd.cancelDnd(this@StaticService)
        }
    }

    /**
     * 등록된 일회 작업과 주기 작업 모두에 [event] 를 전달한다.
     * [event] 가 4 인 경우에는 전달 후 일회 작업 목록을 비워준다.
     */
    private fun dispatchEvent(event: Int) {
        // Iterates the shared set directly, so a task's onEvent must not add or remove one-shot
        // tasks during delivery, or the HashSet iterator throws ConcurrentModificationException.
        if (oneShotTasks.isNotEmpty()) {
            oneShotTasks.forEach {
                it.onEvent(this@StaticService, event)
            }
           if(event == 4) {
               try {
                   oneShotTasks.clear()
               } catch (e: Exception) {
               }
           }
        }

        // Periodic tasks receive every dispatched event regardless of their interval; only the
        // tick event 3 from ScanHandler is filtered by interval.
        if (periodicTasks.isNotEmpty()) {
            periodicTasks.entries.forEach {
                it.value?.forEach { t ->
                    t.onEvent(this, event)
                }
            }
        }
    }

    private fun clearTasks() {
        try {
            oneShotTasks.clear()
            periodicTasks.clear()
        } catch (e: Exception) {
        }
    }

    /**
     * 서비스 상주 알림을 생성한다.
     */
    private fun buildNotification(context: Context): Notification {
        // The request code varies with the current time, and FLAG_CANCEL_CURRENT in
        // createLaunchIntent replaces any earlier PendingIntent.
        val launch = createLaunchIntent(context, System.currentTimeMillis().toInt() - 15)
        // The no-report text is chosen only when the report database holds zero or fewer
        // non-special events and the engine integrity check passes; otherwise the standard
        // description is used.
        val updateTime =
            if (0 >= ReportDbHandler().countNonSpecialEvents() && AntiVirusModuleManager.isIntegrityEnabled(context)) {
                getString(R.string.static_noti_desc_no_report)
            } else {
                getString(R.string.static_noti_desc)
            }
        val channelId = NotificationHelper.getDefaultChannelId()
        val builder = NotificationCompat.Builder(context, channelId)
        // From API 31, FOREGROUND_SERVICE_IMMEDIATE shows the notification without the system's
        // display delay; older versions use maximum priority and set a timestamp that
        // setShowWhen(false) keeps hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            builder.setSmallIcon(R.drawable.ic_static_noti)
                .setContentTitle(context.getString(R.string.static_noti_title))
                .setContentIntent(launch)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setShowWhen(false)
                .setOngoing(true)
                .setContentText(updateTime)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        } else {
            builder.setSmallIcon(R.drawable.ic_static_noti)
                .setContentTitle(context.getString(R.string.static_noti_title))
                .setContentIntent(launch)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setOngoing(true)
                .setContentText(updateTime)
        }
        return builder.build()
    }

    /**
     * Builds a PendingIntent that opens DummyMain as a launcher MAIN intent carrying the extra
     * from; on API 34 and later the options allow the creator's background activity start, and the
     * final false makes the PendingIntent immutable.
     */
    fun createLaunchIntent(context: Context, requestCode: Int): PendingIntent? {
        val intent = Intent("android.intent.action.MAIN").also {
            it.addCategory("android.intent.category.LAUNCHER")
            it.component = ComponentName(context, DummyMain::class.java)
            it.putExtra("from", 15)
        }
        val options: ActivityOptions? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions.makeBasic().apply {
                    setPendingIntentCreatorBackgroundActivityStartMode(
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    )
                }
            } else {
                null
            }

        return PendingIntentCompat.getActivity(
            context, requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT,
            options?.toBundle(),
            false
        )
    }

    /**
     * Holds the service weakly so pending delayed messages do not keep a destroyed service alive;
     * all task state it reads lives in the companion object.
     */
    private class ScanHandler(ctx: StaticService) : Handler() {

        private val serviceRef = WeakReference(ctx)

        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            // With no periodic tasks every message, the stop message included, is ignored and no
            // further tick is scheduled, which ends the loop.
            if (periodicTasks.values.isEmpty()) {
                return
            }

            // Message 1 stops the loop; any other what, in practice 3 from REQ_CODE_HANDLER or
            // from rescheduling, runs a tick.
            when (message.what) {
                // 예약된 틱 메시지 제거
                1 -> {
                    removeMessages(3)
                }

                else -> {
                    dispatchTicks()
                }
            }
        }

        /**
         * 시작 시점부터 경과된 누적 시간을 계산하고,
         * 현재 실행 주기가 도래한 인터발에 연관된 잡에 이벤트를 전달한 뒤 다음 틱을 예약한다.
         */
        private fun dispatchTicks() {
            // If the service has been collected, the loop ends without rescheduling.
            val ctx = serviceRef.get()
                ?: return
            if (periodicTasks.isEmpty()) {
                return
            }

            // Elapsed time is rounded down to a multiple of the tick: with a tick of 400 and 1250
            // ms elapsed, 1250 / 400 = 3 gives 1200, so intervals 1200 and 600 fire (remainder 0)
            // and 800 does not (remainder 400). Each addPeriodicTask and movePeriodicTask sets the
            // tick to its interval, so other intervals fire only when the rounded time happens to
            // divide by them.
            val counter =
                (System.currentTimeMillis() - startTimeMillis) / tickIntervalMillis * tickIntervalMillis
            periodicTasks.entries.forEach {
                val interval = it.key
                val tasks = it.value
                if (counter % interval == 0L && tasks != null) {
                    for (task in tasks) {
                        task.onEvent(ctx, 3)
                    }
                }
            }

            // 기존 메시지를 지운 뒤 다음 틱을 다시 예약한다.
            removeMessages(3)
            // Removing first keeps a single pending tick even when REQ_CODE_HANDLER also queued
            // one.
            sendEmptyMessageDelayed(3, tickIntervalMillis)
        }
    }

    /**
     * The registries and tick timing live in the companion object, so they are shared across the
     * process and outlive service instances; no synchronization is used around them.
     */
    companion object {

        /**
         * Intent extra that holds the request code read by onStartCommand.
         */
        const val REQ_CODE_KEY = "req_code"

        /**
         * Extra holding the URI string for REQ_OPEN_URI.
         */
        const val PARAM_URI_KEY = "paramUri"

        const val REQ_SCAN_START = 0

        const val REQ_SCAN_STOP = 1

        const val REQ_SCAN_RESUME = 2

        const val REQ_SCAN_PAUSE = 3

        const val REQ_FOREGROUND = 4

        const val REQ_NOTIFY_REFRESH = 5

        const val REQ_CODE_6 = 6

        const val REQ_CODE_7 = 7

        const val REQ_TICK_UPDATE = 8

        const val REQ_DND_CHANGE = 9

        const val REQ_CODE_10 = 10

        const val REQ_CODE_11 = 11

        const val REQ_REGISTER_OBSERVER = 12

        const val REQ_UNREGISTER_OBSERVER = 13

        const val REQ_OPEN_URI = 14

        /**
         * Default when the request extra is absent; it matches no branch.
         */
        private const val NO_REQ_CODE = -1

        /**
         * 일회성 작업 집합. 관련 메서드 호출 시 [oneShotTasks] 에 동일한 객체가 없는지 검사하여,
         * 중복으로 추가되지 않도록 한다.
         */
        private val oneShotTasks = hashSetOf<ScanTask>()
        /**
         * 인터발 주기별로 해쉬셋을 관리하는 맵. 관련 메서드 호출 시 접근하고자 하는 사용자 객체가 주기마다 존재할 수 있으므로,
         * 먼저 해당 주기별로 key 가 존재하는 지 인덱싱해야 한다. 여기에 등록된 잡은 주기적인 간격으로 [ScanHandler] 에 의해 재실행된다.
         */
        private val periodicTasks = hashMapOf<Long, HashSet<ScanTask>>()

        /**
         * Private request code that starts the tick loop; only addPeriodicTask sends it.
         */
        private const val REQ_CODE_HANDLER = 100
        /**
         * Private preference file holding the quick and icon toggles, both of which default to
         * true.
         */
        private const val PREFS_NAME = "ss"
        private const val PREF_QUICK_KEY = "quick"
        private const val PREF_ICON_KEY = "icon"

        /**
         * 주기 작업 목록이 비어 있는 상태에서 첫 작업이 추가된 시점. 경과 시간 계산의 기준으로 사용된다.
         */
        private var startTimeMillis: Long = 0
        /**
         * [startTimeMillis] 으로 부터 특정 시간 단위를 기준으로 현재 흐름이 어디에 위치하는 지 추출한다.
         */
        private var tickIntervalMillis = 400L

        /**
         * [removeFromInterval] 메서드를 호출하여 모든 인터발에 연관된 인덱스를 살핀다.
         * 가장 첫 번째로 발견된 해쉬셋에서 처리가 완료되면 true 를 반환하고 반복문이 종료되며,
         * [removeFromInterval] 의 반환 값이 모두 실패했다면 false.
         */
        private fun removeFromAllIntervals(task: ScanTask): Boolean {
            var retval = false
            if (periodicTasks.isEmpty()) {
                return retval
            }

            for (interval in periodicTasks.keys) {
                val remove = removeFromInterval(interval, task)
                if (remove) {
                    retval = true
                    // Stops at the first interval that held the task, so a task registered under
                    // several intervals is removed from only one per call; breaking at once also
                    // matters because removeFromInterval may have just deleted the key being
                    // iterated.
                    break
                }
            }

            return retval
        }

        /**
         * 인자로 전달된 [interval] 값에 대한 [ScanTask] 객체 Set 인덱싱을 하여, 여기에 전달된 오브젝트가
         * 현재 등록된 집합체에 포함되어 있었는 지에 대한 여부를 처리 즉시 반환한다.
         * @param interval 주기적으로 실행되는 잡의 실행주기
         */
        private fun removeFromInterval(interval: Long, task: ScanTask): Boolean {
            var retval = false
            // Empty sets are removed together with their key, so periodicTasks.isEmpty() means no
            // periodic task remains, which the stop checks rely on.
            val tasks = periodicTasks[interval]
            if (tasks != null) {
                retval = tasks.remove(task)
                if (tasks.isEmpty()) {
                    periodicTasks.remove(interval)
                }
            }

            return retval
        }

        /**
         * 일회 작업 목록에 작업을 추가하고 서비스에 알린다.
         * @param task null 검사 후 전달된 작업 인스턴스
         */
        @JvmStatic
        fun addOneShotTask(context: Context?, task: ScanTask?): Boolean {
            if (context == null) {
                return false
            }

            if (task == null) {
                return false
            }

            // A task already present by equals/hashCode is rejected with false, and no service
            // request is sent.
            if (oneShotTasks.contains(task)) {
                return false
            }

            oneShotTasks.add(task)
            startServiceWithRequest(context, REQ_SCAN_RESUME)
            return true
        }

        /**
         * 인자로 전달된 주기로 작업을 등록하고 서비스에 알린다.
         * @param interval millis 주기적으로 실행되는 잡의 실행주기
         */
        @JvmStatic
        fun addPeriodicTask(context: Context?, task: ScanTask?, interval: Long): Boolean {
            if (context == null) {
                return false
            }

            if (task == null) {
                return false
            }

            if (interval < 0) {
                return false
            }

            val requestCode: Int
            // The first periodic task resets the origin of elapsed time and starts the tick loop;
            // later tasks only trigger delivery of event 0.
            if (periodicTasks.values.isEmpty()) {
                startTimeMillis = System.currentTimeMillis()
                requestCode = REQ_CODE_HANDLER
            } else {
                requestCode = REQ_SCAN_PAUSE
            }

            // The tick is set before the duplicate check, so even a rejected add changes
            // tickIntervalMillis to this interval.
            setTickInterval(interval)

            // Tasks sharing an interval are kept in one set. A task already registered under the
            // interval returns false and is not stored again.
            var tasks = periodicTasks[interval]
            if (tasks == null) {
                tasks = hashSetOf()
                periodicTasks[interval] = tasks
            }

            if (!tasks.add(task)) {
                return false
            }

            startServiceWithRequest(context, requestCode)
            return true
        }

        /**
         * 주기 작업 목록 또는 일회 작업 목록에서 삭제를 시도하고, 그 결과를 반환한다.
         * @param task null 검사 후 전달된 작업 인스턴스
         */
        @JvmStatic
        fun removeOneShotTask(context: Context?, task: ScanTask?): Boolean {
            if (context == null) {
                return false
            }

            if (task == null) {
                return false
            }

            var retval = false
            // Periodic intervals are searched first, and the one-shot set is tried only when none
            // held the task, because || short-circuits.
            retval = removeFromAllIntervals(task) || oneShotTasks.remove(task)
            if (!retval) {
                return false
            }

            // The stop request is sent only when no periodic task is left; removing a one-shot
            // task while periodic tasks exist sends nothing.
            if (!periodicTasks.isEmpty()) {
                return true
            }

            startServiceWithRequest(context, REQ_SCAN_STOP)
            return true
        }

        /**
         * 매개로 전달된 주기와 작업을 바탕으로 일치하는 항목을 검색하여 리스트에서 삭제해준다.
         * @param interval millis 주기적으로 실행되는 잡의 실행주기
         */
        @JvmStatic
        fun removePeriodicTask(context: Context?, task: ScanTask?, interval: Long): Boolean {
            if (context == null) {
                return false
            }

            if (task == null) {
                return false
            }

            if (interval < 0) {
                return false
            }

            var retval = false
            retval = removeFromInterval(interval, task)
            if (!retval) {
                return false
            }

            if (periodicTasks.isEmpty()) {
                startServiceWithRequest(context, REQ_SCAN_STOP)
            }

            return true
        }

        /**
         * 매개로 전달된 주기에 해당하는 항목을 삭제한 후,
         * 주기값을 수정하고 다시 그 주기로 등록한다.
         * @param task null 검사 후 전달된 작업 인스턴스
         * @param from 변경하기 전의 주기
         * @param to 변경하고자 하는 주기
         */
        @JvmStatic
        fun movePeriodicTask(context: Context?, task: ScanTask?, from: Long, to: Long): Boolean {
            if (context == null) {
                return false
            }

            if (task == null) {
                return false
            }

            if (from < 0 || to < 0) {
                return false
            }

            var retval = false
            // The tick changes to the new value even when the removal fails and false is returned.
            // On success addPeriodicTask sets it again; if the moved task was the only periodic
            // one, the map is empty, so the loop restarts with a new start time. If the task
            // already sits under the new interval, the add returns false and the task stays only
            // there.
            setTickInterval(to)
            retval = removeFromInterval(from, task)
            if (!retval) {
                return false
            }

            retval = addPeriodicTask(context, task, to)
            if (!retval) {
                return false
            }

            return true
        }

        /**
         * One tick for all intervals; the last caller's value wins.
         */
        fun setTickInterval(millis: Long) { tickIntervalMillis = millis }

        /**
         * 서비스 실행/중지 요청을 위한 유틸성 메서드.
         * 서비스 활성화 여부에 따라 서비스를 시작하거나 중지한다.
         */
        fun startServiceWithRequest(context: Context, requestCode: Int) {
            // On O and later the intent is sent only while isStatusIconEnabled holds; otherwise
            // the service is stopped and the request code is lost, so added tasks get no event
            // from it. Failures of startForegroundService are ignored, and below O the service is
            // always started.
            val intent = Intent(context, StaticService::class.java)
            intent.putExtra(REQ_CODE_KEY, requestCode)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isStatusIconEnabled(context)) {
                    try {
                        context.startForegroundService(intent)
                    } catch (ignored: Exception) {
                    }
                } else {
                    context.stopService(intent)
                }
            } else {
                context.startService(intent)
            }
        }

        /**
         * 백신 모듈 설정을 로드하고, 초기 검사가 완료된 상태라면 스캔 핸들러와 업데이트를 등록한다.
         */
        @JvmStatic
        fun initialize(context: Context?): Boolean {
            if (context == null) {
                return false
            }

            // Settings are copied into the module before anything below reads its options.
            loadSettings(context)

            val lastScanCompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
            // Only after the initial scan has completed are the module calls made, each with new
            // ScanEventHandler and UpdateHandler instances.
            if (lastScanCompleted) {
                AntiVirusModuleManager.stopRealtimeScan(context, ScanEventHandler())
                AntiVirusModuleManager.checkSmartUpdate(context, 8, UpdateHandler())
            }
            return true
        }
        /**
         * 엔진 사용 가능 여부, 아이콘 설정값, 초기 검사 완료 여부로 본 서비스의 활성화 유무를 결정짓는 메서드
         * @return 서비스 활성화 여부
         */
        @JvmStatic
        fun isStatusIconEnabled(context: Context) : Boolean {
            // All three must hold: engine integrity, the icon toggle (default true) and the
            // initial-scan flag (default false), so a fresh install stays disabled until that flag
            // is set.
            val isEngineSupported = AntiVirusModuleManager.isIntegrityEnabled(context)
            if (!isEngineSupported) {
                return false
            }

            val quickServiceEnabled = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PREF_ICON_KEY, true)
            val lastScanCompleted = PreferenceStore.getBoolean(context, "initscancompleted", false)
            return quickServiceEnabled && lastScanCompleted
        }

        @JvmStatic
        fun isQuickEnabled(context:Context) : Boolean {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

            return prefs.getBoolean(PREF_QUICK_KEY, true)
        }

        /**
         * 마지막 업데이트 시간이 설정되지 않은 경우에만, 저장된 설정값을 백신 모듈에 반영한다.
         */
        @JvmStatic
        fun loadSettings(context: Context) {
            // Returns early whenever the module already has a nonzero last-update time, so stored
            // preferences are copied only while it is zero. Each of the three scan options uses
            // the stored value when present and otherwise keeps the module's own; a missing
            // scanpua, for example, keeps opts.pua.
            if (AntiVirusModuleManager.getLastUpdateTime(context) != 0L) {
                return
            }

            val prefs = PreferenceStore

            val lastUpdate = prefs.getLong(context, "lastupdate", 0L)
            AntiVirusModuleManager.setLastUpdateTime(context, lastUpdate)

            // scanOptions
            val opts = AntiVirusModuleManager.getScanOptions(context)

            val scanDetail = if (prefs.contains(context, "scandetail")) {
                prefs.getBoolean(context, "scandetail", false)
            } else {
                opts.detail
            }
            val scanPua = if (prefs.contains(context, "scanpua")) {
                prefs.getBoolean(context, "scanpua", false)
            } else {
                opts.pua
            }
            val scanCloud = if (prefs.contains(context, "scancloud")) {
                prefs.getBoolean(context, "scancloud", false)
            } else {
                opts.cloud
            }
            // Unlike the three options above, the preinstall flag and the flags below fall back to
            // a fixed true rather than to the module's current value.
            val scanPreinstall = prefs.getBoolean(context, "preinstallnoti", true)
            val op = ScanOption(scanDetail,
                scanPua,
                scanCloud,
                scanPreinstall)
            AntiVirusModuleManager.saveScanOptions(context, op)

            // flags
            val rooted = prefs.getBoolean(context, "rooted", true)
            val system = prefs.getBoolean(context, "system.lock", true)
            val unknown = prefs.getBoolean(context, "unknown.src.on", true)
            AntiVirusModuleManager.applyGuardGuideFlags(context, rooted, system, unknown)

            // update options
            val updateAuto = prefs.getBoolean(context, "smartupdate", true)
            val updateWifi = prefs.getBoolean(context, "wifionly", true)
            val smartUpdateOpt = UpdateOption(updateAuto,
                updateWifi)
            AntiVirusModuleManager.saveSmartUpdateOptions(context, smartUpdateOpt)
        }

        /**
         * 아이콘 표시 설정값을 업데이트한 후,
         * 서비스 상태 반영을 위해 [notifyStateChanged] 메서드를 호출한다.
         *
         * @param iconActive 아이콘 표시 여부
         */
        @JvmStatic
        fun setIconEnabled(context: Context, iconActive: Boolean) {
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so notifyStateChanged already reads the new value.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_ICON_KEY, iconActive)
                .apply()
            notifyStateChanged(context = context)
        }

        @JvmStatic
        fun setQuickEnabled(context: Context, isEnabled: Boolean) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_QUICK_KEY, isEnabled)
                .apply()
            notifyStateChanged(context = context)
        }

        /**
         * 활성화 여부에 따라 포그라운드 시작 또는 해제 요청을 서비스에 전달한다.
         */
        @JvmStatic
        fun notifyStateChanged(context: Context) {
            // Sends REQ_FOREGROUND when enabled and REQ_NOTIFY_REFRESH otherwise; on O and later
            // the disabled case stops the service instead of delivering the intent, so the
            // foreground notification goes with the stopped service and onDestroy cancels the DND
            // notification.
            val isEnabled = isStatusIconEnabled(context)
            val intent = Intent(context, StaticService::class.java)
            if (isEnabled) {
                intent.putExtra(REQ_CODE_KEY, REQ_FOREGROUND)
            } else {
                intent.putExtra(REQ_CODE_KEY, REQ_NOTIFY_REFRESH)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isEnabled) {
                    try {
                        context.startForegroundService(intent)
                    } catch (ignored: Exception) {
                    }
                } else {
                    context.stopService(intent)
                }
            } else {
                context.startService(intent)
            }
        }
    }
}
