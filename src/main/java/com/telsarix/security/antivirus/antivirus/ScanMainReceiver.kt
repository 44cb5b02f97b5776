package com.telsarix.security.antivirus.antivirus

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.telsarix.enginesdk.rc.CreativeExtension
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.DeviceUtils
import com.telsarix.security.antivirus.SdkWrapper
import com.telsarix.security.antivirus.notification.NotificationHelper2
import com.telsarix.security.antivirus.notification.NotificationType
import com.telsarix.security.antivirus.notification.PendingIntentFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 트리거 브로드캐스트 수신기
 *
 * 주요 기능:
 * 1. 앱 설치 이벤트 감지 및 스캔 요청
 * 2. 파일 관찰 이벤트 처리 (Downloads 폴더)
 * 3. 부팅 완료 시 무결성 검사 수행
 * 4. 스캔 결과에 따른 알림 처리
 */
class ScanMainReceiver : BroadcastReceiver() {

    /**
     * 로그 출력 함수
     * @param aMsg 출력할 메시지
     */
    private fun logMessage(aMsg: String) {
        AvLogger.logDebug {
            withTag(aMsg)
        }
    }

    private fun withTag(aMsg: String) : String {
        return "ScanMainReceiver: $aMsg"
    }

    /**
     * 무결성 검사 결과 처리 함수
     * @param context 애플리케이션 컨텍스트
     * @param notiHelperEx 알림 처리 헬퍼
     * @param result 검사 결과 코드
     * @param creativeId 콜백으로 전달되는 문자열
     */
    private fun handleScanResult(
        context: Context,
        notiHelperEx: NotificationHelper2,
        result: Int,
        creativeId: String,
    ) {
        // Only the four listed codes count as threats. 0 means a clean check, and every other code
        // is handled as an integrity failure.
        when (result) {
            // 위협으로 처리되는 결과 코드
            -2011,
            -2004,
            -2009,
            -2008 -> {

                // 무결성 상태 업데이트
                SdkWrapper.obtain(context).setIntegrityEnabled(false)

                // This branch catches any Exception. The failure branch below catches only
                // PendingIntent.CanceledException, so other errors there propagate.
                try {
                    // Android 10 이상에서는 알림으로 처리
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        notiHelperEx.showNotification(context, NotificationType.THREATS_DETECTED)
                    } else {
                        // 하위 버전에서는 직접 실행 Intent 사용
                        PendingIntentFactory.getLaunchPendingIntentWithFlags(context, 0, 0)
                            ?.send()
                    }
                } catch (_: Exception) {}
            }

            // This is the only path that sets integrity back to enabled.
            0 -> {
                // 정상 상태 처리: 무결성 확인 활성화
                SdkWrapper.obtain(context).setIntegrityEnabled(true)
            }

            else -> {

                // 알림이 억제되지 않은 경우 무결성 실패 알림 표시
                if (AntiVirusModuleManager.isIntegrityEnabled(context)) {
                    // Unlike the threat branch, this notice can be suppressed through
                    // AntiVirusModuleManager.
                    try {
                        // Android 10 이상에서는 알림으로 처리
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            notiHelperEx.showNotification(context, NotificationType.INTEGRITY_FAILED)
                        } else {
                            // 하위 버전에서는 직접 실행 Intent 사용
                            val pendingIntent: PendingIntent? =
                                PendingIntentFactory.getLaunchPendingIntentWithFlags(
                                    context,
                                    0,
                                    0
                                )
                            pendingIntent?.send()
                        }
                    } catch (_: PendingIntent.CanceledException) {}
                }
            }
        }

    }

    /**
     * 브로드캐스트 수신 처리 함수
     * @param context 애플리케이션 컨텍스트
     * @param intent 수신된 Intent
     */
    override fun onReceive(
        context: Context,
        intent: Intent?,
    ) {
        // An absent intent logs "null" and matches no branch below, so nothing else runs.
        logMessage("onReceive action: ${intent?.action}")

        when (intent?.action) {
            // APK 설치 이벤트 수신
            Intent.ACTION_PACKAGE_ADDED -> {
                // 1. 설치된 패키지명과 교체 여부 추출
                val pkgName = intent.data?.schemeSpecificPart
                // EXTRA_REPLACING is true when an installed package is updated in place. It
                // defaults to false for a fresh install.
                val isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                // The package name comes from the data URI: "package:com.example" gives
                // "com.example". If no APK path is found, the event is dropped without a scan.
                val apkPath = DeviceUtils.getApkPath(context, pkgName)

                // 2. APK 설치 이벤트는 백그라운드에서 처리
                if (apkPath != null) {
                    // This work runs on a new scope that nothing cancels, so it continues after
                    // onReceive has returned.
                    CoroutineScope(Dispatchers.Default).launch {
                        // 3. APK 스캔 수행
                        ScanManager.getInstance(context)
                            .sendEngineRequest(
                                apkPath,
                                pkgName,
                                if (isReplace) {
                                    // 교체
                                    2
                                } else {
                                    // 설치
                                    1
                                },
                            )
                    }
                }
            }

            // 시스템 부팅 완료 이벤트 수신
            Intent.ACTION_BOOT_COMPLETED -> {
                // 1. 부팅 완료 이벤트는 백그라운드에서 처리
                CoroutineScope(Dispatchers.Default).launch {

                    // Each boot check gets one helper, which is shared by the callback and the
                    // code after it.
                    val notiHelperEx = NotificationHelper2()
                    val creativeExtension = CreativeExtension { result: Int, creativeId: String ->
                        // 검사 결과 처리
                        handleScanResult(context, notiHelperEx, result, creativeId)
                    }

                    // The callback reports per-result codes through handleScanResult. The return
                    // value is checked separately, and only 3 triggers the failure notice below.
                    val resultCheckIntegrity =
                        ScanManager.getInstance(context).checkIntegrity(creativeExtension)

                    // 2. 무결성 검사 결과가 3이면 알림 처리
                    if (resultCheckIntegrity == 3) {
                        if (AntiVirusModuleManager.isIntegrityEnabled(context)) {

                            try {
                                // Android 10 이상에서는 알림으로 처리
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    notiHelperEx.showNotification(context, NotificationType.INTEGRITY_FAILED)
                                } else {
                                    // 하위 버전에서는 직접 실행 Intent 사용
                                    val pendingIntent: PendingIntent? =
                                        PendingIntentFactory.getLaunchPendingIntentWithFlags(
                                            context,
                                            0,
                                            0
                                        )
                                    pendingIntent?.send()
                                }
                            } catch (_: PendingIntent.CanceledException) {}

                        }
                    }
                }
            }

            // 파일 관찰 이벤트 수신 (Downloads 폴더)
            com.telsarix.security.antivirus.antivirus.ScanConstants.ACTION_RTS_OBSERVING -> {
                val fileName = intent.getStringExtra(com.telsarix.security.antivirus.antivirus.ScanConstants.PARAM_NAME)
                val filePath = intent.getStringExtra(com.telsarix.security.antivirus.antivirus.ScanConstants.PARAM_PATH)

                logMessage("OBSERVER_SCAN_ACTION, name: $fileName, path: $filePath")

                // 2. 유효성 검사 후 스캔 요청
                if (!fileName.isNullOrEmpty() && !filePath.isNullOrEmpty()) {
                    // Request type 3 marks an observer-originated scan, as opposed to 1 for an
                    // install and 2 for a replace.
                    CoroutineScope(Dispatchers.Default).launch {
                        ScanManager.getInstance(context)
                            .sendEngineRequest(
                                filePath,
                                fileName,
                                3,
                            )
                    }

                    // This is logged once the coroutine is launched, not when the scan finishes.
                    logMessage("OBSERVER_SCAN_ACTION, call RTS_TYPE_OBSERVER")
                }
            }
        }
    }
}
