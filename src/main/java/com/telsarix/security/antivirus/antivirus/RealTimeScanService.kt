/*
 * Runs the real-time scanning service as a single shared instance built from the application
 * context. Registering it hooks a broadcast receiver to install, boot and Downloads-observer
 * actions, and starts a Downloads folder observer that sends the observer action to that receiver.
 * startScan records the mode, arms the pendingComplete flag and subscribes this object to
 * ScanManager for the real-time scan type. The completion callback then turns the scan result into
 * notifications once and disarms the flag. getInstance must run before any other method, because
 * it is the only place appContext is set.
 */
package com.telsarix.security.antivirus.antivirus

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.ProgressInfo
import com.telsarix.security.antivirus.ScanResultInfo
import com.telsarix.security.antivirus.ScanType
import com.telsarix.security.antivirus.notification.NotificationHelper2
import com.telsarix.security.antivirus.notification.NotificationType
import com.telsarix.security.antivirus.notification.PendingIntentFactory
import com.telsarix.security.antivirus.smartupdate.SmartUpdateReceiver
import kotlin.jvm.JvmStatic

class RealTimeScanService : AntivirusScanListener {

    /**
     * Created in initComponents. It is set back to null on unregister, so registerReceivers
     * creates a new one when needed.
     */
    private var scanReceiver: ScanMainReceiver? = null
    // Downloads 폴더 변경 감지
    private var downloadsObserver: DownloadsObserver? = null

    /**
     * Set by startScan. Only MODE_RTS lets an empty result show the silent RTS_ON notification.
     */
    private var scanMode = com.telsarix.security.antivirus.antivirus.ScanConstants.MODE_IDLE
    private var progress = com.telsarix.security.antivirus.antivirus.ScanConstants.RESULT_OK

    /**
     * Armed by startScan and cleared after one completion is handled, so completions without a
     * preceding startScan do nothing.
     */
    private var pendingComplete = false

    private fun initComponents(context: Context) {
        scanReceiver = ScanMainReceiver()
        // 스마트 업데이트 초기화
        SmartUpdateReceiver.rescheduleAlarm(context)
    }

    /**
     * 로그 출력
     * @param aMsg 로그 메시지
     */
    private fun logMessage(
        aMsg: String,
    ) {
        AvLogger.logDebug {
            withTag(aMsg)
        }
    }

    private fun withTag(aMsg: String) : String {
        return "RealTimeScanService: $aMsg"
    }

    override fun onDeviceCheckResult(
        result: Int,
        detail: Int,
    ) {}

    override fun onUpdateResult(
        type: ScanType,
        result: Int,
    ) {
    }

    /**
     * 스캔 완료 시 결과 처리
     * @param type 스캔 타입
     * @param result 스캔 결과 코드
     * @param aInfo 스캔 결과 정보
     */
    override fun onCompleteModule(
        type: ScanType,
        result: Int,
        aInfo: ScanResultInfo?,
    ) {
        // A non-null result with a non-empty scanResult counts as a detection. Anything else is
        // treated as clean.
        if (pendingComplete) {
            val notiHelperEx = NotificationHelper2()

            // 1. 스캔 결과 유효성 검사
            if (aInfo != null &&
                (aInfo.scanResult.isNotEmpty())
            ) {
                // 2. 스캔 결과가 있는 경우 알림 표시
                notiHelperEx.showSilentNotification(
                    appContext,
                    NotificationType.RTS_ON,
                    true,
                )

                try {
                    // On API 29 and above a THREATS_DETECTED notification is shown. On older
                    // versions the launch PendingIntent is sent directly. A cancelled intent is
                    // silently ignored.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        notiHelperEx.showNotification(
                            appContext,
                            NotificationType.THREATS_DETECTED,
                        )
                    } else {
                        val pendingIntent: PendingIntent? =
                            PendingIntentFactory.getLaunchPendingIntentWithFlags(
                                appContext,
                                0,
                                0,
                            )
                        pendingIntent?.send()
                    }
                } catch (_: PendingIntent.CanceledException) {}
            } else {
                // 3. 스캔 결과가 없는 경우 알림 표시
                if (scanMode == com.telsarix.security.antivirus.antivirus.ScanConstants.MODE_RTS) {
                    // With no detection, the silent RTS_ON notification gets false, and only in
                    // real-time mode. Other modes show nothing.
                    notiHelperEx.showSilentNotification(
                        appContext,
                        NotificationType.RTS_ON,
                        false,
                    )
                }
            }

            // 4. 대기 상태 초기화
            pendingComplete = false
        }
    }

    override fun onProgress(type: ScanType, progressData: ProgressInfo) {

    }

    /**
     * 실시간 스캔 서비스 등록
     */
    fun registerReceivers() {
        // 1. ScanMainReceiver 초기화 (없는 경우에만)
        if (scanReceiver == null) {
            logMessage("registerRealTimeScanService, mScanMainReceiver null")
            // 1. Broadcast Receiver 인스턴스 초기화
            scanReceiver = ScanMainReceiver()
        }

        // 2. Broadcast Receiver 등록
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // The package scheme lets ACTION_PACKAGE_ADDED intents, whose data is a package URI, match
        // this filter.
        intentFilter.addDataScheme("package")
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED)
        intentFilter.addAction(com.telsarix.security.antivirus.antivirus.ScanConstants.ACTION_RTS_OBSERVING)

        // The receiver is not exported, so broadcasts from other apps are not delivered to it. The
        // observer's own broadcast comes from this app.
        ContextCompat.registerReceiver(
            appContext,
            scanReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )

        logMessage("registerRealTimeScanService, mScanMainReceiver registered")

        // 2. 파일 시스템 이벤트 감지를 위한 FileObserver 등록 (없는 경우에만)
        if (downloadsObserver == null) {
            // setContext must come before startWatching, because onEvent reads the observer's
            // lateinit context when it builds the broadcast.
            val observer = DownloadsObserver().createObserver()
            observer.setContext(appContext)
            observer.startWatching()
            downloadsObserver = observer
        }
    }

    /**
     * 실시간 스캔 서비스 등록 해제
     */
    fun unregisterReceivers() {
        // If unregisterReceiver throws, the exception is only logged. The observer is then not
        // stopped and both fields keep their values.
        try {
            // 1. Broadcast Receiver 등록 해제
            val receiver = scanReceiver
            if (receiver != null) {
                // 1. 브로드캐스트 리시버 등록 해제
                appContext.unregisterReceiver(receiver)
                logMessage("unRegisterRealTimeScanServer, mScanMainReceiver unregistered")
            }

            // 2. FileObserver 중지
            downloadsObserver?.stopWatching()

            scanReceiver = null
            downloadsObserver = null
        } catch (e: Exception) {
            logMessage("unRegisterRealTimeScanServer, e: $e")
        }
    }

    /**
     * 실시간 스캔 서비스 시작
     */
    fun startScan(
        scanMode: Int,
    ) {
        progress = com.telsarix.security.antivirus.antivirus.ScanConstants.RESULT_OK

        // 스캔 매니저 인스턴스 획득
        val scanManager = ScanManager.getInstance(appContext)

        // 스캔 모드 설정
        this.scanMode = scanMode
        // 완료 결과 처리 대기 상태 설정
        pendingComplete = true

        val scanType = ScanType.SCANTYPE_RTS

        // 스캔 결과 처리를 위한 리스너 등록 후 스캔 시작
        scanManager.addListener(scanType, this)
        // The flag and mode are set before the scan starts, so the completion callback sees them
        // armed.
        scanManager.startScan(scanType)
    }

    companion object {
        /**
         * The application context is stored rather than the caller's context, so the singleton
         * never holds an Activity.
         */
        private lateinit var appContext : Context

        @Volatile
        private var instance : RealTimeScanService? = null

        @JvmStatic
        fun getInstance(_context: Context): RealTimeScanService {
            // Double-checked locking: the unlocked read skips synchronization once the instance
            // exists. The second read inside the lock stops two threads from each creating one.
            val preInstance = instance
            if (preInstance == null) {
                synchronized(this) {
                    val postInstance = instance
                    if (postInstance == null) {
                        val createdInstance = RealTimeScanService()
                        // appContext is assigned before the volatile instance is published, so a
                        // thread that sees the instance also sees the context.
                        appContext = _context.applicationContext

                        instance = createdInstance

                        createdInstance.initComponents(appContext)

                        return createdInstance
                    }
                }
            }
            return instance!!
        }
    }
}
