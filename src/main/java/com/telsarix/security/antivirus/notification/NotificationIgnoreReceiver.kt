/*
 * Handles the broadcast from the update reminder's "later" action and its delete intent. It
 * cancels the notification named by EXTRA_NOTI_ID under the shared NOTIFICATION_ID. For the
 * "RECOMMAND_UPDATE" reminder, it also moves "nextupdate" 24 hours past now and asks
 * SmartUpdateReceiver to reschedule its alarm. Any other action is logged and ignored.
 */
package com.telsarix.security.antivirus.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.smartupdate.SmartUpdateReceiver

class NotificationIgnoreReceiver : BroadcastReceiver() {
    companion object {
        // Broadcast -> Action
        const val RESET_REMINDER_ACTION = "ACTION_RESET_UPDATE_REMINDER"

        // 로그를 생성하는 함수
        private fun buildLogMessage(intent: Intent): String {
            return "NotificationIgnoreReceiver onReceive, action: ${intent.action}"
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // 로그가 필요한 경우에만 로그 메시지 생성
        AvLogger.logDebug { buildLogMessage(intent) }
        when (intent.action) {
            RESET_REMINDER_ACTION -> {
                // 이미 시작된 노티피케이션을 해제한다.
                val notificationManagerCompat = NotificationManagerCompat.from(context)
                // A missing extra falls back to the reminder's tag, so the reminder is still
                // cleared and rescheduled.
                val notiId = intent.getStringExtra(PendingIntentFactory.EXTRA_NOTI_ID) ?: "RECOMMAND_UPDATE"
                notificationManagerCompat.cancel(notiId, PendingIntentFactory.NOTIFICATION_ID)

                // 다시 안내 받기 후는 24시간 이후로 설정한다.
                if (notiId == "RECOMMAND_UPDATE") {
                    // 86400000 ms is 24 × 60 × 60 × 1000. For example, a press at time T stores T
                    // + 86400000.
                    AvPreferences.putLong(context, "nextupdate", System.currentTimeMillis() + 86400000L)
                    SmartUpdateReceiver.rescheduleAlarm(context)
                }
            }
        }
    }
}
