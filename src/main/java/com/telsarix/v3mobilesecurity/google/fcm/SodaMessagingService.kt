/*
 * Handles incoming FCM data messages and token refreshes for the app. A message is accepted only
 * when the app flag is enabled and its numeric M_TYPE falls in a range whose consent setting is
 * on. It then goes to dispatchMessage, which shows a notification at once or hands it to
 * WorkManager, delayed until 9 AM when it arrives between 21:00 and 09:00. The companion keys are
 * used both to read the incoming payload and to build the worker input Data. A new token is
 * stored, then uploaded by a unique, network-constrained TokenUpdateWorker when the gating
 * settings allow it.
 */
package com.telsarix.v3mobilesecurity.google.fcm

import android.text.TextUtils
import android.util.Base64

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.google.fcm.worker.ImageDownloadWorker
import com.telsarix.v3mobilesecurity.google.fcm.worker.PushDelayWorker
import com.telsarix.v3mobilesecurity.google.fcm.worker.TokenUpdateWorker
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.notice.NoticeManager
import com.telsarix.v3mobilesecurity.notimgr.NoticeNotifier
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

class SodaMessagingService : FirebaseMessagingService() {
    companion object {
        const val TYPE_KEY = "M_TYPE"
        const val TITLE_KEY = "M_TITLE"
        const val BODY_KEY = "M_BODY"
        const val SEQ_KEY = "M_SEQ"
        const val IMG_LINK_KEY = "M_IMG_LINK"
        const val EVENT_KEY = "M_EVENT"
        const val FROM_KEY = "M_FROM"

        const val TOKEN_KEY = "TOKEN"
    }

    // Delay until 9 AM when the current time is between 21:00 and 09:00, otherwise -1
    private fun getMillisUntilMorning(): Long {
        val nowMillis = System.currentTimeMillis()
        val now = Calendar.getInstance()
        now.timeInMillis = nowMillis

        // Evening case, for example at 22:30: the hour is set to 09:00 today and one day is added,
        // so the result is about 10.5 hours.
        return if (21 <= now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.HOUR_OF_DAY) < 24) {
            now.set(Calendar.HOUR_OF_DAY, 9)
            now.set(Calendar.MINUTE, 0)
            now.set(Calendar.SECOND, 0)
            now.add(Calendar.DAY_OF_YEAR, 1)
            now.timeInMillis - nowMillis
        } else if (now.get(Calendar.HOUR_OF_DAY) in 0..8){
            now.set(Calendar.HOUR_OF_DAY, 9)
            now.set(Calendar.MINUTE, 0)
            now.set(Calendar.SECOND, 0)
            now.timeInMillis - nowMillis
        } else {
            -1L
        }
    }

    private fun dispatchMessage(data: MutableMap<String, String>, isEvent: Boolean) {
        val title = data[TITLE_KEY]
        val body = data[BODY_KEY]
        val seq = data[SEQ_KEY]
        val from = data[FROM_KEY]
        // fromInt is -1 when M_FROM is missing, empty or not all digits.
        val fromInt = if(from != null && from.isNotEmpty() && TextUtils.isDigitsOnly(from)) from.toInt() else -1
        // The image link arrives as URL-safe Base64. An empty or undecodable value becomes null,
        // which sends the message down the no-image path.
        val imgLink = data[IMG_LINK_KEY]?.let {
            if(it.isNotEmpty()) {
                try {
                    Base64.decode(it, Base64.URL_SAFE)
                } catch (e : Exception) {
                    null
                }
            } else
                null
        }

        // The FROM value is kept only for event messages and is -1 otherwise, matching what
        // showNotice receives on the immediate path.
        val dataBuilder = Data.Builder()
            .putString(TITLE_KEY, title)
            .putString(BODY_KEY, body)
            .putString(SEQ_KEY, seq)
            .putInt(FROM_KEY, if (isEvent) fromInt else -1)
            .putBoolean(EVENT_KEY, isEvent)

        // Without an image, the notice is shown at once outside the quiet window. Inside the
        // window it is deferred to PushDelayWorker with the computed delay.
        if(imgLink == null) {
            val time = getMillisUntilMorning()
            if (time < 0) {
                NoticeNotifier().showNotice(this, title, body,null, seq, if (isEvent) fromInt else -1, isEvent)
            } else {
                val pushDelayWorker = OneTimeWorkRequest.Builder(PushDelayWorker::class.java)
                    .setInputData(dataBuilder.build())
                    .setInitialDelay(time, TimeUnit.MILLISECONDS)
                    .build()
                WorkManager.getInstance(this).enqueue(pushDelayWorker)
            }
        } else {
            // The decoded bytes are stored back as a UTF-8 string. Image messages always go
            // through ImageDownloadWorker, with no delay outside the 21:00 to 09:00 window.
            dataBuilder.putString(IMG_LINK_KEY, imgLink.toString(Charsets.UTF_8))

            val time = getMillisUntilMorning()

            val pushDelayWorker = if (time < 0) OneTimeWorkRequest.Builder(ImageDownloadWorker::class.java)
                .setInputData(dataBuilder.build())
                .build()
            else OneTimeWorkRequest.Builder(ImageDownloadWorker::class.java)
                .setInputData(dataBuilder.build())
                .setInitialDelay(time, TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(this).enqueue(pushDelayWorker)
        }

        // Only non-event messages, types 0–9 and 20–29, mark that a new notice exists.
        if(!isEvent) {
            NoticeManager().markNewNoticeExists(this)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Messages are ignored unless the flag is enabled, the data is non-empty and M_TYPE is a
        // non-empty, digits-only string.
        if (AppHelper().isFlagEnabled(this)) {
            val data = remoteMessage.data
            if (data.isNotEmpty()) {
                VmdLogger.debug { "SodaMessagingService, onMessageReceived, data: $data" }
                data[TYPE_KEY]?.let {
                    if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                        val type = it.toInt()
                        // Types 0–9 and 20–29 need GCM enabled and are dispatched as non-events.
                        // Types 10–19 and 30–39 need advertisement agreement, and types 40–49 need
                        // the daily push state; both of these groups are dispatched as events. Any
                        // other type is dropped silently.
                        if ((type in 0..9 || type in 20..29)
                        ) {
                            if(!FcmRegistration.isGcmEnabled(this))
                                return
                            dispatchMessage(data, false)
                        } else if ((type in 10..19 || type in 30..39)
                            ) {
                            if(!FcmRegistration.isAdvertisementAgreed(this))
                                return
                            dispatchMessage(data, true)
                        } else if (type in 40..49) { // 40 ~ 49: Daily challenge push
                            if (!SecurityChallengeType.getDailyPushState(this))
                                return
                            dispatchMessage(data, true)
                        }
                    }
                }
            }
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        // Try to update FCM RegId
        if (com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration.getRegId(this) == newToken)
            return

        // The token is saved before the flag and consent checks, so the stored value stays current
        // even when the upload is skipped.
        com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration.saveRegId(this, newToken)
        if(!AppHelper().isFlagEnabled(this))
            return

        if(!AntiVirusModuleManager.isIntegrityEnabled(this))
            return

        // Upload the token only if GCM is enabled or advertisement has been agreed.
        if(!com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration.isGcmEnabled(this) && !com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration.isAdvertisementAgreed(this))
            return

        val data = Data.Builder()
            .putString(TOKEN_KEY, newToken)
            .build()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Retries back off linearly from 30 s. The REPLACE policy on the unique name means only
        // the most recently received token remains queued for upload.
        val tokenUpdateReq = OneTimeWorkRequest.Builder(TokenUpdateWorker::class.java)
            .addTag("TokenUpdateWorker.TAG")
            .setInputData(data)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 30L * 1000L, TimeUnit.MILLISECONDS)
            .build()

        WorkManager.getInstance(this)
            .beginUniqueWork("TokenUpdateWorker.TAG", ExistingWorkPolicy.REPLACE, tokenUpdateReq)
            .enqueue()
    }
}
