/*
 * Keeps a periodic background update job and a daily alarm in step with stored preferences.
 * registerSmartUpdate and its minute-based debug twin enqueue SmartUpdateWorker as unique periodic
 * work named and tagged "smart_update". unregisterSmartUpdate cancels that work, as does a failed
 * registration, and hasSmartUpdateWork reports whether any of it is still pending.
 * shouldUpdateByHours and shouldUpdateByMinutes decide whether an update is due from the
 * "smartupdate" flag, the "lastupdate" time and network state. rescheduleAlarm arms a daily
 * repeating alarm at the stored "nextupdate" time, carrying the action onReceive handles;
 * onReceive then cancels a notification during daytime hours or otherwise moves the alarm eight
 * hours ahead.
 */
package com.telsarix.security.antivirus.smartupdate

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.concurrent.futures.await
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AvLogger
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.DeviceUtils
import com.telsarix.security.antivirus.notification.NotificationHelper2
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 수동 업데이트를 하지 않은 시간이 지나면 스마트 업데이트를 실행하는
 * 스마트 업데이트 작업을 담당하는 리시버
 */
class SmartUpdateReceiver : BroadcastReceiver() {
    companion object {
        private const val WORK_TAG = "smart_update"
        /**
         * Used by both rescheduleAlarm and onReceive when they build the alarm PendingIntent.
         */
        private const val ALARM_REQUEST_CODE = 1002
        private const val ACTION_LAST_UPDATE_ALARM =
            "com.telsarix.v3mobilesecurity.smartupdate.LAST_UPDATE_ALARM"
        /**
         * 86,400,000 ms; ONE_WEEK_MILLIS is seven times that, 604,800,000 ms.
         */
        const val ONE_DAY_MILLIS: Long = 1000 * 60 * 60 * 24
        const val ONE_WEEK_MILLIS: Long = ONE_DAY_MILLIS * 7

        /**
         * 스마트 업데이트 작업이 존재하는지 확인합니다
         */
        suspend fun hasSmartUpdateWork(context: Context?): Boolean {
            // A null context reads as no work. The result is true when the lookup by WORK_TAG
            // returns at least one entry that is not yet finished or cancelled.
            if (context == null)
                return false

            // await suspends until WorkManager's future completes; isFinished is true for
            // SUCCEEDED, FAILED and CANCELLED, so ENQUEUED, RUNNING or BLOCKED work counts as
            // present.
            var info: WorkInfo? =
                WorkManager.getInstance(context).getWorkInfosByTag(WORK_TAG).await().firstOrNull { !it.state.isFinished }
            logDebug("existsSmartUpdateWork, info: ${info?.state}, ${info?.id}")
            return info != null
        }

        /**
         * 마지막 업데이트 시간이 지났는지 확인합니다
         * @param hours 업데이트 간격 기준 시간
         */
        fun shouldUpdateByHours(context: Context?, hours: Int): Boolean {
            // The result is false unless there is a context, smart update is switched on, hours is
            // positive and a last update time has been stored.
            if (context == null)
                return false

            if (!AvPreferences.getBoolean(context, "smartupdate", false))
                return false

            if (hours <= 0)
                return false

            val lastUpdateTime: Long = AvPreferences.getLong(context, "lastupdate", 0L)
            if (lastUpdateTime == 0L)
                return false

            // An update is due only once strictly more than hours have passed; for example, hours
            // 24 needs lastupdate + 86,400,000 ms to be earlier than now, and even then the answer
            // is false without a network.
            if (lastUpdateTime + hours * 3600 * 1000L < System.currentTimeMillis()) {
                return isConnected(context)
            }

            return false
        }

        /**
         * 마지막 업데이트 시간이 지났는지 확인합니다
         * @param minutes 분
         * @return 업데이트가 필요하면 true
         */
        fun shouldUpdateByMinutes(context: Context?, minutes: Int): Boolean {
            if (context == null)
                return false

            if (!AvPreferences.getBoolean(context, "smartupdate", false))
                return false

            if (minutes <= 0)
                return false

            val lastUpdateTime: Long = AvPreferences.getLong(context, "lastupdate", 0L)
            if (lastUpdateTime == 0L)
                return false

            // Same rule at minute scale: minutes 30 adds 1,800,000 ms to lastupdate.
            if (lastUpdateTime + minutes * 60 * 1000L < System.currentTimeMillis()) {
                return isConnected(context)
            }

            return false
        }

        /**
         * 스마트 업데이트 예약을 다시 설정합니다
         */
        fun rescheduleAlarm(context: Context) {
            // A value of 0 (the default when nothing is stored) or a negative value leaves any
            // existing alarm untouched.
            val nextupdate = AvPreferences.getLong(context, "nextupdate", 0L)

            if (nextupdate > 0L) {
                val broadcastIntent = Intent(context, SmartUpdateReceiver::class.java)
                broadcastIntent.setAction(ACTION_LAST_UPDATE_ALARM)

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // With the same request code, component and action, this PendingIntent matches
                // ones created earlier, which lets the following cancel remove an alarm that is
                // already armed.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    ALARM_REQUEST_CODE,
                    broadcastIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                alarmManager.cancel(pendingIntent)

                // Wakes the device first at nextupdate and then about once a day; because the
                // alarm is inexact, the system may shift deliveries.
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    nextupdate,
                    ONE_DAY_MILLIS,
                    pendingIntent
                )
            }
        }

        /**
         * 스마트 업데이트를 등록합니다
         * @param periodHourCycle 업데이트 주기 (시간 단위)
         */
        fun registerSmartUpdate(context: Context?, periodHourCycle: Int) {
            if (context == null)
                return

            // A non-positive cycle turns the feature off: the flag is cleared and the tagged work
            // is cancelled.
            if (periodHourCycle <= 0) {
                AvPreferences.putBoolean(context, "smartupdate", false)
                unregisterSmartUpdate(context)
                return
            }

            try {
                val callbackClass = AntiVirusModuleManager.getEngineFactory()
                    ?.receiverClass

                // When the engine factory offers a receiver class, its name reaches the worker as
                // input data under "INPUT_CALLBACK_CLASS_NAME"; otherwise the request carries no
                // input.
                val workData: Data? = if (callbackClass != null) {
                    Data.Builder()
                        .putString(
                            "INPUT_CALLBACK_CLASS_NAME",
                            callbackClass.getName()
                        ).build()
                } else null

                // The initial delay equals the period, so with periodHourCycle 6 the first run
                // comes no earlier than 6 hours after registering, then every 6 hours; failed runs
                // retry after 10, 20, 30 minutes and so on.
                val syncWork = PeriodicWorkRequest
                    .Builder(
                        SmartUpdateWorker::class.java,
                        periodHourCycle.toLong(),
                        TimeUnit.HOURS
                        )
                    .setInitialDelay(periodHourCycle.toLong(), TimeUnit.HOURS)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                    .addTag(WORK_TAG)

                if (workData != null) {
                    syncWork.setInputData(workData)
                }

                // CANCEL_AND_REENQUEUE replaces any existing work under the unique name, so
                // calling this again restarts the schedule with the new period and delay.
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(WORK_TAG, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, syncWork.build())

                logDebug("regSmartUpdate, periodHourCycle: $periodHourCycle")
            } catch (e: Exception) {
                // Any failure while building or enqueuing switches the flag off and cancels tagged
                // work, so the stored setting does not claim a schedule that is not running.
                AvPreferences.putBoolean(context, "smartupdate", false)
                unregisterSmartUpdate(context)
            }
        }

        /**
         * 디버그 모드에서 스마트 업데이트를 등록합니다
         * @param periodMinCycle 업데이트 주기 (분 단위)
         */
        fun registerSmartUpdateForDebug(context: Context?, periodMinCycle: Int) {
            if (context == null)
                return

            if (periodMinCycle <= 0) {
                AvPreferences.putBoolean(context, "smartupdate", false)
                unregisterSmartUpdate(context)
                return
            }

            try {
                val callbackClass = AntiVirusModuleManager.getEngineFactory()
                    ?.receiverClass

                val workData: Data? = if (callbackClass != null) {
                    Data.Builder()
                        .putString(
                            "INPUT_CALLBACK_CLASS_NAME",
                            callbackClass.getName()
                        ).build()
                } else null

                // WorkManager raises periodic intervals below its 15-minute minimum, so
                // periodMinCycle 5 still repeats every 15 minutes while the initial delay stays at
                // 5; retries step by 30 seconds.
                val syncWork = PeriodicWorkRequest
                    .Builder(
                        SmartUpdateWorker::class.java,
                        periodMinCycle.toLong(),
                        TimeUnit.MINUTES
                    )
                    .setInitialDelay(periodMinCycle.toLong(), TimeUnit.MINUTES)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                    .addTag(WORK_TAG)

                if (workData != null) {
                    syncWork.setInputData(workData)
                }

                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(WORK_TAG, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, syncWork.build())

                logDebug("regSmartUpdateForDebug, periodMinCycle: $periodMinCycle")
            } catch (e: Exception) {
                AvPreferences.putBoolean(context, "smartupdate", false)
                unregisterSmartUpdate(context)
            }
        }

        /**
         * 스마트 업데이트 등록을 해제합니다
         */
        fun unregisterSmartUpdate(context: Context?) {
            if (context == null)
                return

            // Cancelling by tag covers the unique work that both register methods enqueue.
            WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG)
            logDebug("unregisterSmartUpdate")
        }

        /**
         * 네트워크 연결 상태를 확인합니다
         * @return 네트워크에 연결되어 있으면 true
         */
        private fun isConnected(context: Context): Boolean {
            // A getNetworkType result of -1 means no connection; any other value counts as
            // connected.
            return DeviceUtils.getNetworkType(context) != -1
        }

        private fun logDebug(message: String) {
            AvLogger.logDebug { "SmartUpdateReceiver: $message" }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_LAST_UPDATE_ALARM -> {
                val now = Calendar.getInstance()
                val nowHour = now.get(Calendar.HOUR_OF_DAY)

                // Covers hours 7 through 22 inclusive, so 22:59 still counts as daytime while
                // 23:00 to 06:59 is deferred.
                if (nowHour <= 22 && nowHour >= 7) {
                    // 07시~22시 사이에만 알림 처리
                    NotificationHelper2().cancelNotification(context)
                } else {
                    // 알림 지연 처리
                    now.add(Calendar.HOUR, 8)
                    Intent(context, SmartUpdateReceiver::class.java)
                        .setAction(ACTION_LAST_UPDATE_ALARM)

                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE)
                            as AlarmManager

                    // Wraps the received intent under the same request code; the repeating alarm
                    // is then cancelled and re-armed to repeat daily from the shifted time.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        ALARM_REQUEST_CODE,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    alarmManager.cancel(pendingIntent)

                    alarmManager.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        now.getTimeInMillis(),
                        ONE_DAY_MILLIS,
                        pendingIntent
                    )
                }
            }
        }
    }
}
