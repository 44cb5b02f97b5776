/*
 * Watches notifications posted by other apps and, for each clearable, non-ongoing one, decides
 * whether to send its text to a message-scan worker and whether to cancel it and log why.
 * onNotificationPosted drives the flow. A remote-config package filter picks messages for
 * MsgScanWorker. Privacy detection, a blocked-package set and a keyword lookup are then tried in
 * that order, and the first hit sets a numeric type that cancels the notification and queues a
 * LoggingWorker. Disconnects and the rebind command from ensureListenerStarted call requestRebind,
 * which counts attempts and sets the shared rebindFailed flag. A connect or any non-null posted
 * notification resets the counter and the flag.
 */
package com.telsarix.v3mobilesecurity.notificationscan.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.notification2.NotificationText
import app.remoteconfig.RemoteUtil
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.data.MsgScanFilter
import com.telsarix.v3mobilesecurity.notificationscan.worker.LoggingWorker
import com.telsarix.v3mobilesecurity.notificationscan.worker.MsgScanWorker
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import permission.NotificationAccessChecker
import lorrador.ContentType
import lorrador.LorraDor
import lorrador.PrivacyType
import java.util.Locale

class SodaNotificationListenerService : NotificationListenerService() {

    /**
     * Created in onCreate and cancelled and cleared in onDestroy; launches made while it is null
     * are skipped by the safe call.
     */
    private var scope: CoroutineScope? = null
    /**
     * Built lazily on the first detectPrivacy call and reused by every later notification.
     */
    private var privacyScanner: LorraDor? = null
    /**
     * True only between onListenerConnected and a disconnect, unbind or destroy; onStartCommand
     * reads it so that a rebind is requested only while not connected.
     */
    private var isBound = false
    private var superBinder: IBinder? = null
    /**
     * Counts requestRebind calls since the last connect or posted notification; reaching 3 marks
     * the rebind as failed.
     */
    private var rebindCount = 0

    override fun onBind(intent: Intent?): IBinder? {
        logDebug("onBind")

        // Kept only so onStartCommand can log whether a binder was handed out.
        superBinder = super.onBind(intent)
        return superBinder
    }

    override fun onCreate() {
        super.onCreate()
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Default)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope?.cancel()
        scope = null
        isBound = false
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        isBound = true

        rebindCount = 0
        // rebindFailed lives in the companion, so this reset is visible to isRebindFailed callers
        // as well.
        rebindFailed = false

        logDebug("onListenerConnected")

        DeviceInfo().removeNotifications(this)

        logDebug("SodaNotificationListenerService, remove notification")
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        isBound = false

        logDebug("onListenerDisconnected, requestRebind")
        // Every disconnect triggers a rebind attempt; counting and the failure warning happen
        // inside requestRebind.
        requestRebind()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        logDebug("onLowMemory")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) {
            super.onNotificationPosted(sbn)
            return
        }

        rebindCount = 0
        rebindFailed = false

        // Persistent or non-clearable notifications are neither scanned nor cancelled.
        if (sbn.isOngoing || !sbn.isClearable) {
            super.onNotificationPosted(sbn)
            return
        }

        val notification = sbn.notification
        val key = sbn.key
        val packageName = sbn.packageName

        // Keeps the app from scanning or cancelling its own notifications.
        if (packageName == this.packageName) {
            // ignore notification from this app
            super.onNotificationPosted(sbn)
            return
        }

        // With integrity disabled, nothing below runs, and super.onNotificationPosted is not
        // called on this path.
        if (!AntiVirusModuleManager.isIntegrityEnabled(this)) {
            return
        }

        logDebug("onNotificationPosted, StaticService.notifyStateChanged(this) call")
        StaticService.notifyStateChanged(this)
        logDebug("--------------------")
        logDebug(packageName)

        // Counts the notification for the chart and the weekly report; runs only once onCreate has
        // created the scope, before that the count is skipped.
        scope?.launch { ReportDbHandler().deleteByName(packageName) }

        // Assumes the posted StatusBarNotification always carries a Notification.
        val text = NotificationText(notification!!)

        if (isPackageInFilter(packageName) && NotificationScanPrefs().isMsgScanActive(this)) {
            val texts = text.lines
            // Only notifications whose text yields exactly one line are sent to the message scan.
            if (texts.size == 1) {
                val msgText = texts.firstOrNull()
                logDebug("urlData size start, packageName size: " + packageName?.length)
                logDebug("urlData size start, title size: " + text.buildTitleAsciiText()?.length)
                logDebug("urlData size start, text size: " + msgText?.length)
                // workDataOf throws when the serialized Data exceeds WorkManager's size limit. The
                // fallback then stores the title and text in the database and passes only the row
                // id as tempId.
                val urlData = try {

                    workDataOf(
                        "packageName" to packageName,
                        "title" to text.buildTitleAsciiText(),
                        "text" to msgText,
                    )

                } catch (e: Exception) {
                    val tempId = ReportDbHandler().insertUrlRecord(text.buildTitleAsciiText(), msgText)
                    workDataOf(
                        "packageName" to packageName,
                        "tempId" to tempId
                    )
                }

                // toByteArray serializes the Data only so its size can be logged.
                logDebug("urlData end size: " + urlData.toByteArray().size)
                val urlWorkRequest = OneTimeWorkRequestBuilder<MsgScanWorker>()
                    .setInputData(urlData)
                    .build()

                val workManager = WorkManager.getInstance(this)
                workManager.enqueue(urlWorkRequest)
            }

        }

        // Result codes: 2000 to 2002 come from privacy detection, 1000 from a blocked package and
        // 1001 from a blocked word, while null keeps the notification. For example, a passport
        // number posted by a blocked app gets 2001 with privacyText set, and neither the package
        // nor the word check runs.
        var type: Int? = null
        var privacyText: String? = null
        if (NotificationScanPrefs().isPrivacyScanAllowed(this)) {
            val retPart = detectPrivacy(text)
            type = retPart?.first
            privacyText = retPart?.second
        }
        // check privacy
        if (type != null) {
            cancelNotification(key)
        } else if (NotificationScanPrefs().isBlockPackageActive(this)) {
            // The package is looked up only when privacy detection found nothing.
            if (isPackageBlocked(packageName!!)) {
                cancelNotification(key)
                type = 1000
            }
        }

        var word: String? = null
        // The word check runs only when neither privacy nor the package rule matched, so word
        // stays null for those cases.
        if (type == null && NotificationScanPrefs().isBlockWordActive(this)) {
            word = extractKeyword(text)
            if (word != null) {
                cancelNotification(key)
                type = 1001
            }
        }

        if (type != null) {
            logDebug("loggingData size start, packageName size: " + packageName?.length)
            logDebug("loggingData size start, type: " + type)
            logDebug("loggingData size start, privacyText size: " + privacyText?.length)
            logDebug("loggingData size start, word size: " + word?.length)
            logDebug("loggingData size start, getTitle size: " + text.buildTitleAsciiText()?.length)
            logDebug("loggingData size start, getText size: " + text.buildBigText()?.length)
            // Same size fallback as the message scan, but the type, privacyText and word still
            // travel inline beside tempId.
            val loggingData = try {

                workDataOf(
                    "packageName" to packageName,
                    "type" to type,
                    "privacyText" to privacyText,
                    "word" to word,
                    "title" to text.buildTitleAsciiText(),
                    "text" to text.buildBigText(),
                )

            } catch (e: Exception) {
                val tempId = ReportDbHandler().insertUrlRecord(text.buildTitleAsciiText(), text.buildBigText())
                workDataOf(
                    "packageName" to packageName,
                    "type" to type,
                    "privacyText" to privacyText,
                    "word" to word,
                    "tempId" to tempId
                )
            }

            logDebug("loggingData end size: " + loggingData.toByteArray().size)
            val loggingWorkRequest = OneTimeWorkRequestBuilder<LoggingWorker>()
                .setInputData(loggingData)
                .build()

            val workManager = WorkManager.getInstance(this)
            workManager.enqueue(loggingWorkRequest)
        }

        super.onNotificationPosted(sbn)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug("onStartCommand, isBound: $isBound, superBinder: ${superBinder != null}")

        intent?.let {
            // A missing extra reads as 0, so only an explicit COMMAND_REBIND while unbound
            // requests a rebind.
            if (it.getIntExtra(COMMAND_KEY, 0) == COMMAND_REBIND) {
                if (!isBound) {
                    logDebug("onStartCommand, requestRebind")
                    requestRebind()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        isBound = false
        logDebug("onUnbind")
        return super.onUnbind(intent)
    }

    // ----------------------------------------------------------------------------------------- Privacy check
    private fun extractKeyword(text: NotificationText): String? {
        // The whole notification text is searched; a null text means no keyword.
        val desc = text.buildFullText()
        logDebug(desc)

        desc ?: return null

        val app = V3MobileSecurityApp.getApp()
        // The lookup runs on the lowercased text, but the substring is cut from the original,
        // keeping its casing. For example, "Pay NOW" is looked up as "pay now", and a range of 4
        // to 7 returns "NOW".
        val range = app.lookupPrivacy(desc.lowercase(Locale.getDefault())) ?: return null
        val detected = desc.substring(range.begin, range.end)
        return detected
    }

    private fun isPackageBlocked(packageName: String): Boolean {

        // A null set counts as no package blocked.
        val map = NotificationScanPrefs().getBlockPackageSet(this)
        return map?.contains(packageName) ?: false
    }

    private fun isPackageInFilter(packageName: String?): Boolean {
        packageName ?: return false

        // The remote-config JSON is parsed on every call. A parse error or null result falls back
        // to a default MsgScanFilter, and a null packageList yields false.
        val json = RemoteUtil.getString("msgscan_package_filter")
        val filter = try {
            Gson().fromJson(json, MsgScanFilter::class.java) ?: MsgScanFilter()
        } catch (e: Exception) {
            MsgScanFilter()
        }
        val set = filter.packageList
        return set?.contains(packageName) ?: false
    }

    private fun logDebug(msg: CharSequence?) {
        VmdLogger.log { "notification: $msg" }
    }

    private fun requestRebind() {
        // NotificationListenerService.requestRebind exists from API 24, so on older devices this
        // does nothing and the counter stays put.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                logDebug("SodaNotificationListenerService, requestRebind")
                NotificationListenerService.requestRebind(ComponentName(this, SodaNotificationListenerService::class.java))

                logDebug("SodaNotificationListenerService, requestRebind, called")
                // For example, on the third call with no connect in between, rebindCount goes from
                // 2 to 3, rebindFailed becomes true and the warning is posted.
                rebindCount++
                if (rebindCount >= 3) {
                    rebindFailed = true
                }
            } catch (err: Exception) {
                logDebug("SodaNotificationListenerService, rebind, e: $err")
                rebindFailed = true
            }
            // The flag may already be set by an earlier call or by setRebindFailed, so the warning
            // is posted again on every call until a connect or notification resets it.
            if (rebindFailed) {
                DeviceInfo().showNotification(this, "NotificationService Down")
                logDebug("SodaNotificationListenerService, post notification")
            }
        }
    }

    private fun detectPrivacy(text: NotificationText): Pair<Int, String>? {
        val desc = text.buildFullText()
        logDebug(desc)
        
        if (privacyScanner == null) {
            privacyScanner = LorraDor()
        }

        val scanner = privacyScanner ?: return null
        // The scanner returns a single result whose type decides the code and whose match becomes
        // privacyText.
        val result = scanner.checkPrivacy(ContentType.PLAINTEXT, desc.toString())

        // Only these three privacy types map to codes; any other type gives null, so the
        // notification is left alone.
        val type = when (result.type) {
            PrivacyType.RSDREG -> 2002      // 주민등록번호
            PrivacyType.PASSPORT -> 2001    // 여권번호
            PrivacyType.DRVLCN -> 2000      // 운전면허번호
            else -> null
        }
        logDebug("scanPrivacy type: $type, text : ${result.match}")
        
        // The return inside let leaves detectPrivacy with the pair; a null type falls through to
        // null.
        return type?.let { return Pair(type, result.match) }
    }

    companion object {
        const val COMMAND_KEY = "command_sodaNotificationListenerService"
        const val COMMAND_REBIND = 1

        /**
         * Process-wide, shared by every service instance and readable without one through the
         * accessors below.
         */
        private var rebindFailed = false

        fun isRebindFailed(): Boolean {
            return rebindFailed
        }

        fun setRebindFailed(value: Boolean) {
            rebindFailed = value
        }

        /**
         * Without notification access nothing is started. Otherwise the service is started with
         * the rebind command, and onStartCommand then rebinds only if the listener is not
         * connected.
         */
        fun ensureListenerStarted(context: Context) {
            VmdLogger.log {
                "SodaNotificationListenerService, checkNotificationService"
            }
            if (NotificationAccessChecker().hasAccess(context)) {
                VmdLogger.log {
                    "SodaNotificationListenerService, hasNotificationListenerPermission"
                }

                val intent = Intent(context, SodaNotificationListenerService::class.java)
                intent.putExtra(COMMAND_KEY, COMMAND_REBIND)
                context.startService(intent)
            }
        }
    }
}
