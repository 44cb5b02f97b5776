/*
 * Schedules two daily alarms from SecureScreenSettings, one at the auto-start time and one at the
 * auto-end time, and acts on them when they fire. scheduleAlarms clears both alarms, moves any
 * time that has already passed to the next day, registers them and stores isAutoRegisterReceiver =
 * true; cancelAlarms undoes this. onReceive starts or stops the blue-light mode only within five
 * minutes of the configured time. It then calls scheduleAlarms again, so each delivery sets up the
 * next pair for as long as auto start stays enabled.
 */
package com.telsarix.v3mobilesecurity.renbero.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.renbero.utils.TimeUtils
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import kotlin.math.abs
import app.renbero.control.SecureScreenController
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings

class SecureScreenBlueLightSettingReceiver : BroadcastReceiver() {
    companion object {
        private const val autoStartAction = "com.telsarix.v3mobilesecurity.renbero.AUTO_START"
        private const val autoEndAction = "com.telsarix.v3mobilesecurity.renbero.AUTO_END"

        /**
         * Separate request codes and actions give start and end their own PendingIntents, so each
         * can be set and cancelled independently.
         */
        private const val autoStartRequestCode = 2000
        private const val autoEndRequestCode = 2001
        private const val settingTimeExtraKey = "intent_key_auto_end_setting_time"
        /**
         * 86,400,000 ms, added to a time that has already passed today to move its alarm to
         * tomorrow.
         */
        private const val dayMillis = 24 * 60 * 60 * 1000L

        @SuppressLint("ScheduleExactAlarm")
        @JvmStatic
        fun scheduleAlarms(context: Context) {
            val settings = SecureScreenSettings(context)
            val isEnabled = settings.isAutoStartEnabled
            // With auto start disabled nothing is cancelled or set here, so earlier alarms stay
            // unless cancelAlarms is called.
            if (!isEnabled)
                return

            /** 알람 등록 전 초기화 */
            cancelAlarms(context)

            /** 바로 등록 */
            val utils = TimeUtils
            var startMillis = utils.localTimeToMillis(settings.autoStartTime)
            var now = System.currentTimeMillis()

            // A time equal to now also counts as passed. If localTimeToMillis gives 07:00 today
            // and it is 09:00, the alarm moves to 07:00 tomorrow, 22 hours ahead; at 06:00 it
            // stays 1 hour ahead.
            if (now >= startMillis) {
                startMillis += dayMillis
            }

            // 시작 알람 등록
            setAlarm(context, startMillis, autoStartIntent(context, startMillis))

            var endMillis = utils.localTimeToMillis(settings.autoEndTime)
            val autoEndIntent = autoEndIntent(context, endMillis)

            if (now >= endMillis) {
                endMillis += dayMillis
            }

            // 종료 알람 등록
            setAlarm(context, endMillis, autoEndIntent)

            // Written only after both alarms are set; cancelAlarms clears it first thing.
            settings.isAutoRegisterReceiver = true

            VmdLogger.log {
                buildScheduleLog(startMillis, now, endMillis)
            }
        }


        @JvmStatic
        fun cancelAlarms(context: Context) {
            SecureScreenSettings(context).isAutoRegisterReceiver = false

            val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)
            alarmManager?.run {
                // AlarmManager matches PendingIntents by request code, action and component, not
                // extras, so the default time here still cancels alarms set with a scheduled time.
                cancel(autoStartIntent(context))
                cancel(autoEndIntent(context))
            }

            VmdLogger.log {
                buildCancelLog()
            }
        }

        @SuppressLint("ScheduleExactAlarm")
        private fun setAlarm(
            context: Context,
            timeMillis: Long,
            pendingIntent: PendingIntent
        ) {
            // No alarm is set when the AlarmManager service is unavailable.
            ContextCompat.getSystemService(context, AlarmManager::class.java)?.also {
                // Exact alarms are used below S, and from S on when exact alarms are permitted.
                // Otherwise a window of isNearTime's five minutes from the time is asked for; set()
                // could deliver hours late. From S on the system may stretch the window to ten
                // minutes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || it.canScheduleExactAlarms()) {
                    it.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent)
                } else {
                    it.setWindow(AlarmManager.RTC_WAKEUP, timeMillis, 5 * 60 * 1000L, pendingIntent)
                }
            }
        }

        private fun autoStartIntent(context: Context,
                                    timeMillis: Long = System.currentTimeMillis()
        ): PendingIntent {
            val intent = Intent(context, SecureScreenBlueLightSettingReceiver::class.java).apply {
                action = autoStartAction
                putExtra(settingTimeExtraKey, timeMillis)
            }
            // Apps targeting S or later must state mutability when creating a PendingIntent.
            return PendingIntent.getBroadcast(context,
                autoStartRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
        }

        private fun autoEndIntent(context: Context,
                                  timeMillis: Long = System.currentTimeMillis()
        ): PendingIntent {
            val intent = Intent(context, SecureScreenBlueLightSettingReceiver::class.java).apply {
                action = autoEndAction
                putExtra(settingTimeExtraKey, timeMillis)
            }
            return PendingIntent.getBroadcast(context,
                autoEndRequestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
        }

        private fun buildScheduleLog(startMillis: Long,
                                     currentMillis: Long,
                                     endMillis: Long
        ): String {
            // Integer division gives whole seconds: a start 90,500 ms away logs as 90.
            val startTimeDiff = (startMillis - currentMillis) / 1000
            val endTimeDiff = (endMillis - currentMillis) / 1000

            return "블루라이트 등록 - 시작: 약 ${startTimeDiff} 초 뒤, 종료: 약 ${endTimeDiff} 초 뒤"
        }

        private fun buildCancelLog(): String {
            return "블루라이트 등록 해제"
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val settings = SecureScreenSettings(context)
        intent.action?.also {
            when(it) {
                autoStartAction -> {
                    // 기능이 사용중일 때는 동작하지 않음
                    if (!settings.isSecureScreenOn) {
                        val settingTime = settings.autoStartTime

                        // 설정한 시간 근처일 때만 실행
                        if (isNearTime(settingTime.hour, settingTime.minute)) {
                            // 블루라이트 설정 메뉴로 변경
                            settings.menuMode = ScreenMode.BlueLight

                            // Start happens only from O on, and only when both the "icon" and
                            // "quick" preferences read true, with true passed as the default for
                            // each.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (PreferenceStore.getBoolean(context, "icon", true) &&
                                    PreferenceStore.getBoolean(context, "quick", true)){
                                    SecureScreenController.start(context)
                                }
                            }
                        }
                    }
                }
                autoEndAction -> {
                    // 기능이 사용중일 때만 동작함
                    if (settings.isSecureScreenOn) {
                        // 블루라이트 설정 메뉴일 때만 동작함
                        if (settings.menuMode == ScreenMode.BlueLight) {
                            // Checked against the configured end time, not the time carried in the
                            // intent, so a delivery outside the five-minute window only
                            // reschedules.
                            val settingTime = settings.autoEndTime

                            // 설정한 시간 근처일 때만 실행
                            if (isNearTime(settingTime.hour, settingTime.minute)) {
                                // 자동 종료 커맨드 설정
                                settings.isAutoEndCommand = true

                                // 기능 종료
                                SecureScreenController.stop(context)
                            }
                        }
                    }
                }
            }
        }

        // Runs after every delivery, whether or not an action matched, and rebuilds both alarms
        // from the current settings; it returns at once when auto start is disabled, which ends
        // the chain.
        scheduleAlarms(context)
    }

    private fun isNearTime(hour: Int, minute: Int): Boolean {
        // Compares now with the millis that TimeUtils.timeToMillis gives for the hour and minute.
        // If that is 22:00, then 21:56 and 22:04 (240,000 ms off) pass, while 22:06 (360,000 ms)
        // does not.
        val settingMillis = TimeUtils.timeToMillis(hour, minute)
        val absoluteDiff = abs(System.currentTimeMillis() - settingMillis)
        return absoluteDiff <= 5 * 60 * 1000L
    }
}
