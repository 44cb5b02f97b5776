/*
 * A WorkManager job that records one scanned notification. It reads the package, type code and
 * notification text from its input data, and may replace the title and body with a temporarily
 * stored row. It encrypts the title and body and stores the result as an app event through
 * ReportDbHandler. The type code picks the path: block (1000), dangerous-word (1001) or privacy
 * (2000–2999), and privacy events also update counters and may post a notification. Runs end with
 * a local broadcast that asks the main screen to refresh.
 */
package com.telsarix.v3mobilesecurity.notificationscan.worker

import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.privacyscan.PrivacyNotifier

class LoggingWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    
    override fun doWork(): Result {
        val packageName = inputData.getString(PACKAGE_NAME_KEY)
        // A missing type defaults to 0, which matches no branch below, so only the refresh
        // broadcast is sent.
        val type = inputData.getInt(TYPE_KEY, 0)
        val word = inputData.getString(WORD_KEY)
        val privacyText = inputData.getString(PRIVACY_TEXT_KEY)
        var title = inputData.getString(TITLE_KEY)
        var text = inputData.getString(TEXT_KEY)
        // -1 means no temporary row; any id of 0 or more is looked up.
        val tempId = inputData.getLong(TEMP_ID_KEY, -1L)

        val reportDb = ReportDbHandler()

        // 임시 저장된 알림 내용이 있으면 그 제목과 본문을 사용함.
        if (tempId >= 0) {
            val model = reportDb.getNotificationTemp(tempId)
            // If no row is found, the title and text from the input data are kept; a found row is
            // deleted after its values are copied.
            model?.apply {
                title = model.title
                text = model.text
                reportDb.deleteNotificationTemp(this)
            }
        }

        // This can be null when no key is available or neither field could be encrypted, and it is
        // stored as is.
        val encryptedBody = encryptAndJoin(title, text)

        when (type) {
            FILTER_BLOCK_EVENT -> {
                reportDb.insertAppEvent(packageName, encryptedBody)
                NotificationScanPrefs().setBlockHasNew(applicationContext, true)
            }

            FILTER_DANGEROUS_EVENT -> {
                reportDb.insertAppEventWithExtra(packageName, encryptedBody, word)
                NotificationScanPrefs().setBlockHasNew(applicationContext, true)
            }

            in 2000 until 3000 -> {
                val id = reportDb.insertAppEventWithType(packageName, encryptedBody, type)

                // A negative id means the insert gave no row, so no text is registered and no
                // notification is shown.
                if (id >= 0 && privacyText != null) {
                    val index =
                        V3MobileSecurityApp.getApp().addText(id, privacyText)

                    PrivacyNotifier().showScanCountNotification(
                        applicationContext, index
                    )
                }

                NotificationScanPrefs().setPrivacyHasNew(applicationContext, true)

                when (type) {
                    // The argument positions map personal to the first count, financial to the
                    // second and password to the third.
                    PRIVACY_PASSWORD -> reportDb.increasePrivacyNotificationCount(0, 0, 1)
                    PRIVACY_PERSONAL -> reportDb.increasePrivacyNotificationCount(1, 0, 0)
                    PRIVACY_FINANCIAL -> reportDb.increasePrivacyNotificationCount(0, 1, 0)
                }
            }
        }

        val intent = Intent(ACTION_MAIN_LOCAL_RECEIVER).apply {
            putExtra(RECEIVER_DATA_TYPE, MAIN_UPDATE_NOTIFICATION)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

        return Result.success()
    }


    private fun encryptAndJoin(title: String?, text: String?): String? {
        val key = CryptoUtils.getOrCreateKey(KEY_ALIAS)
            ?: return null

        val sb = StringBuilder()
        
        if (title != null) {
            val encTitle = CryptoUtils.encryptAesGcm(title.toByteArray(Charsets.UTF_8), key)
            if (encTitle != null) {
                val titleB64 = Base64.encode(encTitle, Base64.URL_SAFE)
                sb.append(String(titleB64, Charsets.UTF_8))
                sb.append("@")
            }
        }
        
        if (text != null) {
            val encText = CryptoUtils.encryptAesGcm(text.toByteArray(Charsets.UTF_8), key)
            if (encText != null) {
                val textB64 = Base64.encode(encText, Base64.URL_SAFE)
                // Keeps the separator even without a title, so a text-only body starts with "@";
                // the URL-safe alphabet has no "@", so splitting on it is unambiguous.
                if (!sb.endsWith("@")) sb.append("@")
                sb.append(String(textB64, Charsets.UTF_8))
            }
        }

        return if (sb.isNotEmpty()) sb.toString() else null
    }

    companion object {
        const val PACKAGE_NAME_KEY = "packageName"
        const val TYPE_KEY = "type"
        const val WORD_KEY = "word"
        const val TITLE_KEY = "title"
        const val TEXT_KEY = "text"
        const val PRIVACY_TEXT_KEY = "privacyText"
        const val TEMP_ID_KEY = "tempId"

        /**
         * Alias of the single key used for both title and body in this worker.
         */
        private const val KEY_ALIAS = "key-soda-notification"

        private const val FILTER_BLOCK_EVENT = 1000
        private const val FILTER_DANGEROUS_EVENT = 1001
        private const val PRIVACY_PASSWORD = 2000
        private const val PRIVACY_PERSONAL = 2001
        private const val PRIVACY_FINANCIAL = 2002

        private const val ACTION_MAIN_LOCAL_RECEIVER = "ACTION_MAIN_LOCAL_RECEIVER"
        private const val RECEIVER_DATA_TYPE = "RECEIVER_DATA_TYPE"
        private const val MAIN_UPDATE_NOTIFICATION = 3
    }
}
