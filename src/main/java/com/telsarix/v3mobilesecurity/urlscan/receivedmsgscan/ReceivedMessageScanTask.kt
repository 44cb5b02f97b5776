package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telsarix.v3mobilesecurity.urlscan.UrlScanConstants
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager
import com.telsarix.v3mobilesecurity.urlscan.UrlScanManager2
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.urlscan.data.AASMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Checks the URLs in one received message with the URL-check server, as the browser check does: a
 * malicious one raises the URL warning. A check that fails books the message for
 * RSRetryAlarmReceiver.
 *
 * The receivers build the message as AASMessage(url, title, description, reason) =
 * (null, sender, receive time, body). For an MMS only the push's time and message id come in
 * ([message] is null), and the message is read from the MMS store.
 */
class ReceivedMessageScanTask(
    context: Context,
    private val message: AASMessage?,
    private val messageTime: Long,
    private val messageId: String?,
) {
    private val appContext = context.applicationContext

    fun execute(): Job = CoroutineScope(Dispatchers.IO).launch {
        // Without READ_SMS the MMS store cannot be read and the MMS is not checked.
        val target = message ?: try { readMms() } catch (e: SecurityException) { null } ?: return@launch
        val urls = UrlScanManager().extractUrls(target.reason ?: "")
        if (urls.isEmpty()) return@launch

        val client = UrlScanUtil().buildSafeMessageClient(appContext)
        var failed = false
        for (url in urls) {
            if (UrlScanManager2.scanUrl(appContext, client, url) == UrlScanConstants.STATUS_ERROR) {
                failed = true
            }
        }
        if (failed) scheduleRetry(target)
    }

    /** The MMS whose Message-ID (or, for a notification, Transaction-ID) the push named, with its text parts as body. */
    private fun readMms(): AASMessage? {
        val id = messageId ?: return null
        val resolver = appContext.contentResolver
        val mmsId = resolver.query(Uri.parse("content://mms"), arrayOf("_id"), "m_id = ? OR tr_id = ?", arrayOf(id, id), null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null

        val body = StringBuilder()
        resolver.query(Uri.parse("content://mms/part"), arrayOf("text"), "mid = ? AND ct = ?", arrayOf(mmsId.toString(), "text/plain"), null)
            ?.use { while (it.moveToNext()) it.getString(0)?.let { text -> body.append(text).append('\n') } }
        // Address type 137 is the sender (PduHeaders.FROM).
        val sender = resolver.query(Uri.parse("content://mms/$mmsId/addr"), arrayOf("address"), "type = ?", arrayOf("137"), null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
        return AASMessage(null, sender, messageTime.toString(), body.toString())
    }

    private fun scheduleRetry(target: AASMessage) {
        val intent = Intent(appContext, RSRetryAlarmReceiver::class.java)
            .putExtra("KEY_EXTRA_ALARM_REG_TYPE", 1)
            .putExtra("KEY_RS_RETRY_MESSAGE", target)
        // One alarm per message body, so the retries of different messages do not replace each other.
        val pending = PendingIntent.getBroadcast(appContext, (target.reason ?: "").hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RETRY_DELAY_MILLIS, pending)
    }

    companion object {
        private const val RETRY_DELAY_MILLIS = 10 * 60 * 1000L
    }
}
