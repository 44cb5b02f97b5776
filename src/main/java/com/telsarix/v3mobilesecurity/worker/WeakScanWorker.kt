/*
 * Runs a weekly device check through AntiVirusModuleManager, then shows the result notification or
 * defers it to daytime hours. WeakScanScheduler enqueues WeakScanWorker as unique periodic work
 * named TAG. Control flows from checkAndSchedule to setWeakScanSchedule, then WorkManager calls
 * doWork, then checkDevice, then either NotificationHelper directly or an AlarmManager broadcast
 * to MainEventReceiver. Worker and scheduler share state only through PreferenceStore keys:
 * "initscancompleted", "icon", "weakSchedule" and the cached "weakScheduleDay".
 */
package com.telsarix.v3mobilesecurity.worker

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.concurrent.futures.await
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.PendingIntentCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.MainEventReceiver
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger

import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Period
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeakScanWorker(
    context: Context,
    param: WorkerParameters
) : CoroutineWorker(context, param) {

    companion object {
        /**
         * TAG is both the log prefix and the unique work name, so renaming it would leave
         * schedules enqueued under the old name untouched.
         */
        const val TAG = "WeakScanWorker"

        private fun startLogMessage() = "WeakScanWorker, doWork start"
        private fun notInitializedMessage() = "$TAG, doWork not initialized, stop"
        private fun hourAfter19Message(duration: Duration) =
            "$TAG, time.hour > 19, Duration: ${duration.toHoursPart()}"
        private fun hourBefore10Message(duration: Duration) =
            "$TAG, time.hour < 10, Duration: ${duration.toHoursPart()}"
        private fun integrityFailureMessage() = "$TAG, doWork integrity failure, stop"
        private fun enableMessage() = "$TAG, doWork periodic weak scan enable"
        private fun resultMessage(result: Pair<*, *>) =
            "$TAG, result: ${result.first}, count: ${result.second}"
    }

    override suspend fun doWork(): Result {
        VmdLogger.logger.log { startLogMessage() }

        // No scan runs until "initscancompleted" has been stored as true; the default is false.
        val write = PreferenceStore.getBoolean(applicationContext, "initscancompleted", false)
        if (!write) {
            VmdLogger.logger.log { notInitializedMessage() }
            return Result.failure()
        }
        if (!AntiVirusModuleManager.isIntegrityEnabled(applicationContext)) {
            VmdLogger.logger.log { integrityFailureMessage() }
            return Result.failure()
        }

        // The running-service check and the "Foreground Service Down" notice run before the
        // "weakSchedule" check, so they happen even when the weekly scan is switched off.
        StaticService.notifyStateChanged(applicationContext)
        (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let {
            // The service is matched by its fully qualified class name as a string, so moving or
            // renaming StaticService silently makes hasRunning false.
            val hasRunning = it.getRunningServices(Int.MAX_VALUE)
                .any { info -> info.service.className == "com.telsarix.v3mobilesecurity.service.StaticService" }
            if (PreferenceStore.getBoolean(
                    applicationContext,
                    "icon",
                    true
                ) && !hasRunning
            ) {
                DeviceInfo().checkPostNotificationPermissionForPackage(
                    applicationContext,
                    "Foreground Service Down",
                    366366
                )
            }
        }

        // "weakSchedule" defaults to true, so an unset preference lets the scan proceed.
        if (!PreferenceStore.getBoolean(
                applicationContext,
                "weakSchedule",
                true
            )
        ) return Result.failure()

        VmdLogger.logger.log { enableMessage() }

        // result.second is the abnormal count passed to every notification path below.
        val result = AntiVirusModuleManager.checkDevice(applicationContext, ScanEventHandler())

        VmdLogger.logger.log { resultMessage(result) }

        // Before 10:00 the notice is deferred to 10:01 the same day. From 20:00 (hour > 19) it is
        // deferred to 10:01 the next day. From 10:00 to 19:59 it is shown at once. For example, at
        // 08:30 the delay is 1h31m, and at 21:15 it is 12h46m.
        val time = LocalTime.now()
        when {
            time.hour < 10 -> {
                // LocalTime is enough here because the target lies later on the same day, so the
                // duration is positive.
                val duration = Duration.between(time, LocalTime.of(10, 1))
                VmdLogger.logger.log { hourBefore10Message(duration) }
                scheduleNotification(duration.toMillis(), result.second)
            }
            time.hour > 19 -> {
                // LocalDateTime is needed because the target is after midnight; a plain LocalTime
                // difference would come out negative.
                val duration = Duration.between(
                    LocalDateTime.now(),
                    LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(10, 1))
                )
                VmdLogger.logger.log { hourAfter19Message(duration) }
                scheduleNotification(duration.toMillis(), result.second)
            }
            else -> {
                NotificationHelper().showWeakScanResultNotification(applicationContext, result.second)
            }
        }

        return Result.success()
    }

    /**
     * Arms a one-shot RTC alarm delay milliseconds from now that broadcasts the abnormal count to
     * MainEventReceiver.
     */
    private fun scheduleNotification(delay: Long, abnormal: Int) {
        val now = LocalDateTime.now(ZoneOffset.UTC)
        // Epoch milliseconds from UTC are zone-independent, so they match the wall-clock base of
        // RTC. Whole seconds are multiplied by 1000, so the sub-second part is dropped.
        val current = now.toEpochSecond(ZoneOffset.UTC) * 1000
        val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            ?: return
        val intent = Intent(applicationContext, MainEventReceiver::class.java).apply {
            action = "ACTION_SHOW_WEAK_SCAN_NOTIFICATION"
            putExtra("EXTRA_SHOW_WEAK_SCAN_NOTIFICATION", abnormal)
        }
        // Fixed request code 30 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
        // this action; the final false makes it immutable.
        val pendingIntent = PendingIntentCompat.getBroadcast(
            applicationContext,
            30,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT,
            false
        )
        pendingIntent?.let {
            // Cancelling first ensures at most one deferred weak-scan notice is pending.
            alarmManager.cancel(it)
            // setAndAllowWhileIdle lets the alarm fire during Doze. RTC does not wake the device,
            // so delivery can wait until it wakes.
            AlarmManagerCompat.setAndAllowWhileIdle(
                alarmManager,
                AlarmManager.RTC,
                current + delay,
                it
            )
        }
    }

    class WeakScanScheduler {

        companion object {
            private fun checkAndScheduleMessage(enabled: Boolean) =
                "$TAG, checkAndSchedule: $enabled"
            private fun stateMessage(info: WorkInfo) =
                "$TAG, checkAndSchedule, worker state: ${info.state}"
            private fun scheduleDelayMessage(delay: Long) =
                "$TAG, setWeakScanSchedule delay: $delay"
        }

        /**
         * When disabled, the schedule is cancelled synchronously. When enabled, the check runs in
         * a fire-and-forget coroutine, so the method returns before anything is enqueued.
         */
        fun checkAndSchedule(context: Context, enabled: Boolean) {
            VmdLogger.logger.log { checkAndScheduleMessage(enabled) }

            if (!enabled) {
                setWeakScanSchedule(context, false)
                return
            }

            CoroutineScope(Dispatchers.Default).launch {
                val workInfoList =
                    WorkManager.getInstance(context).getWorkInfosForUniqueWork(TAG).await()
                val existState = workInfoList.firstOrNull()

                existState?.let {
                    VmdLogger.logger.log { stateMessage(it) }
                }

                // Only a missing or CANCELLED schedule is re-enqueued, so an existing active
                // schedule keeps its day and timing. By contrast, setWeakScanSchedule with true
                // always replaces the schedule.
                if (existState == null || existState.state == WorkInfo.State.CANCELLED) {
                    setWeakScanSchedule(context, true)
                }
            }
        }

        /**
         * Returns an ISO day-of-week value, 1 (Monday) to 7 (Sunday), and persists it so later
         * calls return the same day. If no valid day is stored, it uses the install day, falling
         * back to the last-update day, then to the locale's first day of week, which is shifted by
         * one when AppHelper().isFlagEnabled. For example, an install on a Wednesday gives 3.
         * DayOfWeek.plus wraps, so SUNDAY plus 1 gives 1.
         */
        fun getWeakScanDay(ctx: Context): Int {
            var flag = PreferenceStore.getInt(ctx, "weakScheduleDay", 0)
            if (flag <= 0) {
                val packageInfo: PackageInfo =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ctx.packageManager.getPackageInfo(
                            ctx.packageName,
                            PackageManager.PackageInfoFlags.of(0)
                        )
                    } else {
                        ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                    }
                var installTime = packageInfo.firstInstallTime
                if (installTime <= 0) {
                    installTime = packageInfo.lastUpdateTime
                }
                flag = when {
                    installTime <= 0 -> {
                        if (AppHelper().isFlagEnabled(ctx)) {
                            WeekFields.of(Locale.getDefault()).firstDayOfWeek.plus(1).value
                        } else {
                            WeekFields.of(Locale.getDefault()).firstDayOfWeek.value
                        }
                    }
                    else -> {
                        Instant.ofEpochMilli(installTime)
                            .atZone(ZoneId.systemDefault()).toLocalDate().dayOfWeek.value
                    }
                }
                PreferenceStore.putInt(ctx, "weakScheduleDay", flag)
            }
            return flag
        }

        private fun daysUntilNextWeekday(context: Context): Long {
            val today = LocalDate.now()
            val day = DayOfWeek.of(getWeakScanDay(context))
            // TemporalAdjusters.next is strictly after today, so the result is 1 to 7 days. If
            // today is already the scan day, it returns 7; if today is Monday and the scan day is
            // 3, it returns 2.
            val nextWeekday = today.with(TemporalAdjusters.next(day))
            // Period.days is the full gap here because the gap is always under a month.
            return Period.between(today, nextWeekday).days.toLong()
        }

        fun setWeakScanSchedule(context: Context, enabled: Boolean) {
            if (enabled) {
                val delay = daysUntilNextWeekday(context)
                VmdLogger.logger.log { scheduleDelayMessage(delay) }

                // The initial delay is in whole days from now, so the first run falls on the
                // chosen weekday at about the current time of day, and every 7 days after that.
                val request = PeriodicWorkRequestBuilder<WeakScanWorker>(
                    7,
                    TimeUnit.DAYS
                )
                    .setInitialDelay(delay, TimeUnit.DAYS)
                    .build()

                // CANCEL_AND_REENQUEUE drops any existing schedule and restarts the delay from
                // now.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    TAG,
                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    request
                )
            } else {
                WorkManager.getInstance(context).cancelUniqueWork(TAG)
            }
        }
    }
}
