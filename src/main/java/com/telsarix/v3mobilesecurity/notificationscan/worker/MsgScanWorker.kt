/*
 * Scans one received notification message through the client from buildSafeMessageClient and, when
 * the result is flagged, stores the encrypted sender and body and posts an alert. doWork reads the
 * input data and may replace the title and text with a temporary DB row keyed by tempId. It builds
 * scan info on the IO dispatcher, sends it, and retries once after a device-hash resync when the
 * device is reported as unregistered. Flagged results are encrypted by encryptMessage, stamped by
 * clampTimestamp and written through ReportDbHandler, whose returned unchecked count sets the text
 * built by showNotification.
 */
package com.telsarix.v3mobilesecurity.notificationscan.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.telsarix.msgclient.StatusCodes
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notimgr.NotificationIgnoreReceiver
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationMsgModel
import report.ErrorReporter

/**
 * 수신 알림 메시지를 SafeMessage 서버로 검사하고, 침해 메시지이면 암호화해 DB에 저장한 뒤 알림을 띄우는 Worker.
 */
class MsgScanWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Builds the debug log lines, each prefixed with TAG.
     */
    private object MsgScanLogs {
        fun start(packageName: String?, title: String?, text: String?, installedTime: Long): String =
            "${TAG}, received data: packageName: $packageName, title: $title, text: $text, tempId: $installedTime"

        fun safeMessageResult(resultCode: Int): String =
            "${TAG}, doWork, msgscan result code : $resultCode"

        /**
         * Logs maxTime both as raw milliseconds and in the form produced by
         * AppHelper.formatTimestamp.
         */
        fun unchecked(count: Int, maxTime: Long): String {
            val time = AppHelper().formatTimestamp(maxTime)
            return "${TAG}, doWork, unchecked Count: $count, unchecked Time: $maxTime, $time"
        }

        fun record(content: CharSequence): String =
            "${TAG}, doWork, msgscan, $content"
    }

    override suspend fun doWork(): Result {

        // 1. inputData 수신
        val packageName = inputData.getString(KEY_PACKAGE_NAME)
        val phoneNumber = inputData.getString(KEY_NUMBER)
        // The default of -1 means no tempId was given. Any negative value reads title and text
        // straight from the input data.
        val installedTime = inputData.getLong(KEY_TEMP_ID, -1L)

        val reportDbHandler = ReportDbHandler()
        val sender: String?
        val message: String?

        if (installedTime < 0) {
            sender = inputData.getString(KEY_TITLE)
            message = inputData.getString(KEY_TEXT)
        } else {
            // tempId가 있으면 DB에 임시 저장된 제목/본문을 사용
            val lookedUpEntry = reportDbHandler.getNotificationTemp(installedTime)
            if (lookedUpEntry != null) {
                sender = lookedUpEntry.title
                message = lookedUpEntry.text
                // The temporary row is deleted once it is read. A rerun with the same tempId then
                // falls back to the title and text in the input data.
                reportDbHandler.deleteNotificationTemp(lookedUpEntry)
            } else {
                sender = inputData.getString(KEY_TITLE)
                message = inputData.getString(KEY_TEXT)
            }
        }

        VmdLogger.d { MsgScanLogs.start(packageName, sender, message, installedTime) }

        // 2. 유효성 검사
        if (message == null) return Result.failure()
        // These checks run after the start log, so rejected input is still logged. Sender and
        // phoneNumber may be null and are passed on as they are.
        if (packageName == null) return Result.failure()

        // Captured before any network call, so the stored time is the start of the scan rather
        // than when the server replied.
        val currentTime = System.currentTimeMillis()

        // 3. generateScanInfo 생성
        val urlScanUtil = UrlScanUtil()
        val smsClient = urlScanUtil.buildSafeMessageClient(applicationContext)

        val scanInfo = withContext(Dispatchers.IO) {
            smsClient.generateScanInfo(
                applicationContext,
                sender,
                message,
                phoneNumber,
                packageName,
                NotificationScanPrefs().isMsgScanPrivacyAgreed(applicationContext)
            )
        }

        // 4. sendScanInfo
        var safeMsgResult = smsClient.sendScanInfo(scanInfo)!!
        val resultCode = safeMsgResult.major
        VmdLogger.d { MsgScanLogs.safeMessageResult(resultCode) }
        if (resultCode == 0) {
            logDebug("0, " + safeMsgResult.getFirstScanResult())
        } else {
            logDebug("" + resultCode + ", " + safeMsgResult.title)
        }

        // RC=-1 && 디바이스 해시 필요 → KEY_DEVICE_HASH 제거 → 디바이스 해시 재동기화 → 성공 시 동일건 1회 재시도
        if (safeMsgResult.major == -1 && StatusCodes.isUnregisteredCode(safeMsgResult.minor)) {
            PreferenceStore.impl.putString(applicationContext, "KEY_DEVICE_HASH", null)
            val recheckResult = urlScanUtil.syncDeviceHash(applicationContext)
            // A -1 from syncDeviceHash ends the work as failed. Otherwise the same scanInfo built
            // earlier is sent a second time, with no regeneration.
            if (recheckResult == -1) {
                return Result.failure()
            }
            safeMsgResult = smsClient.sendScanInfo(scanInfo)!!
        }

        // Reached by a -1 result that was not an unregistered code, or by a retry that also
        // returned -1.
        if (safeMsgResult.major == -1) {
            ErrorReporter().report(applicationContext, safeMsgResult.title)
            return Result.failure()
        }

        // Results that are not flagged end successfully without storing anything.
        if (!safeMsgResult.hasFlagged()) {
            return Result.success()
        }

        // 5. 침해메시지: title/text 암호화 후 DB insert
        val contents = encryptMessage(sender, message) ?: return Result.failure()
        val notificationMsgModel = NotificationMsgModel().apply {
            setContents(contents)
            result = safeMsgResult.getFirstScanResult()
            setPackageName(packageName)
            setTime(currentTime)
        }

        val timestamp = clampTimestamp(currentTime)
        // A non-positive timestamp skips the insert and the notification but still reports
        // success.
        if (timestamp <= 0L) return Result.success()

        // The handler returns the unchecked count, which feeds the log and the notification text.
        val uncheckedCount = withContext(Dispatchers.IO) {
            reportDbHandler.updateNotificationMessage(notificationMsgModel, timestamp)
        }

        // 6. 신규 검출 표시 및 알림 노출
        NotificationScanPrefs().setMsgScanHasNew(applicationContext, true)
        VmdLogger.d { MsgScanLogs.unchecked(uncheckedCount, timestamp) }
        showNotification(uncheckedCount)

        return Result.success()
    }

    private suspend fun encryptMessage(
        title: String?,
        text: String?
    ): String? = withContext(Dispatchers.IO) {
        val secretKey =
            CryptoUtils.getOrCreateKey("key-soda-notification") ?: return@withContext null

        StringBuilder().apply {
            if (title != null) {
                CryptoUtils.encryptAesGcm(title.toByteArray(Charsets.UTF_8), secretKey)?.let { encrypted ->
                    append(String(Base64.encode(encrypted, Base64.URL_SAFE), Charsets.UTF_8))
                    append("@")
                }
            }
            if (text != null) {
                CryptoUtils.encryptAesGcm(text.toByteArray(Charsets.UTF_8), secretKey)?.let { encrypted ->
                    val encoded = Base64.encode(encrypted, Base64.URL_SAFE)
                    // When the title is null or failed to encrypt, the separator is added first,
                    // so the text always follows "@".
                    if (!endsWith("@")) append("@")
                    append(String(encoded, Charsets.UTF_8))
                }
            }
        }.takeIf { it.isNotEmpty() }?.toString()
    }

    /**
     * Below API 24 it returns time when setSessionIdOnce accepts it, and otherwise the stored
     * session id. From API 24 on, it returns whatever updateSessionId yields.
     */
    private fun clampTimestamp(time: Long): Long {
        return if (Build.VERSION.SDK_INT < 24) {
            if (V3MobileSecurityApp.getApp().setSessionIdOnce(time)) {
                time
            } else {
                V3MobileSecurityApp.getApp().getSessionId()
            }
        } else {
            V3MobileSecurityApp.getApp().updateSessionId(time)
        }
    }

    /**
     * Writes the same line to logcat under the tag "VMD" and to VmdLogger.
     */
    private fun logDebug(content: CharSequence) {
        Log.d("VMD", content.toString())
        VmdLogger.d { MsgScanLogs.record(content) }
    }

    private fun showNotification(count: Int) {
        // The "noti.id" extra matches the tag passed to notify, so dismissing the alert tells
        // NotificationIgnoreReceiver which notification was ignored.
        val ignoreIntent = Intent(applicationContext, NotificationIgnoreReceiver::class.java)
        ignoreIntent.putExtra("noti.id", "msg_scan.black")
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 29 and refreshes its extras
        // on each detection.
        val deleteIntent = PendingIntent.getBroadcast(
            applicationContext,
            29,
            ignoreIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val contentIntent = AppHelper()
            .createDummyPendingIntent(applicationContext, "from", 31, 29, PendingIntent.FLAG_UPDATE_CURRENT)

        // 2건 이상이면 건수(최대 100)를 함께 표시
        val contentText = if (count < 2) {
            // A count of 0 or 1 shows only the base text, with no number.
            applicationContext.getString(R.string.msg_scan_detected_text)
        } else {
            applicationContext.getString(R.string.msg_scan_detected_text) +
                "(" + (if (count > 100) 100 else count) + ")"
        }

        val notification = NotificationCompat.Builder(applicationContext, "soda_notification_channel_msg_scan")
            .setContentTitle(applicationContext.getString(R.string.msg_scan_notification_title))
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)
            .setSmallIcon(R.drawable.ic_msg_scan_notification)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Without POST_NOTIFICATIONS granted, nothing is shown, yet the row has already been
        // stored and doWork still returns success.
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                "android.permission.POST_NOTIFICATIONS"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The fixed tag and id make each new detection replace the earlier alert, and
            // setOnlyAlertOnce keeps that replacement from alerting again.
            notificationManager.notify("msg_scan.black", 1105, notification)
        }
    }

    companion object {
        private val TAG = MsgScanWorker::class.java.simpleName

        /**
         * Keys the enqueuing code must use in the worker's input data. Package name and text are
         * required, and title and number are optional.
         */
        const val KEY_PACKAGE_NAME = "packageName"

        const val KEY_TITLE = "title"

        const val KEY_TEXT = "text"

        const val KEY_NUMBER = "number"

        /**
         * Read with getLong, so callers must put a Long under this key, or the -1 default applies.
         */
        const val KEY_TEMP_ID = "tempId"
    }

}
