/*
 * Schedules, cancels and receives two weekly repeating alarms, one for a boost reminder and one
 * for a privacy-cleaner reminder. Each alarm has its own action and request code, and cancelling
 * rebuilds the same intent so that AlarmManager matches the PendingIntent. Scheduling is skipped
 * and the alarm is cancelled when KEY_FEATURE_NOTI is false (it defaults to true). When an alarm
 * arrives, onReceive shows a notification only while an app flag is still false, then sets that
 * flag, records a matching *_inform preference and calls StaticService.notifyStateChanged.
 * Cancelling clears that preference.
 */
package com.telsarix.v3mobilesecurity.setting

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.service.StaticService

class FeatureAlarmReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Used as the PendingIntent request code, and in cancelAlarm to choose the action and
         * preference to clear.
         */
        const val BOOST_ALARM_ID: Int = 1010
        const val CLEANER_ALARM_ID: Int = 1011

        const val ACTION_BOOST_ALARM: String = "ACTION.BOOST_ALARM"
        const val ACTION_PRIVACY_CLEANER_ALARM: String = "ACTION.PRIVACY_CLEANER_ALARM"

        /**
         * 부스터 알림 스케줄
         *
         * 알림 OFF이면 스케줄하지 않음.
         */
        @JvmStatic
        fun scheduleBoostAlarm(context: Context) {
            //기능 알림 설정 : o
            if (!PreferenceStore.getBoolean(context, "KEY_FEATURE_NOTI", true)) {
                cancelAlarm(context, BOOST_ALARM_ID)
                return
            }

            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The first alarm fires one interval from
            // now, not immediately.
            val intervalMillis: Long = 7L * 24L * 60L * 60L * 1000L //7일
            val firstAt: Long = System.currentTimeMillis() + intervalMillis

            val intent = Intent(context, FeatureAlarmReceiver::class.java)
            intent.action = ACTION_BOOST_ALARM
            // The component, action and request code match those in cancelAlarm, so a later cancel
            // targets this alarm.
            val pendingIntent: PendingIntent =
                PendingIntent.getBroadcast(context, BOOST_ALARM_ID, intent, PendingIntent.FLAG_IMMUTABLE)

            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // An inexact RTC_WAKEUP alarm may be shifted by the system and wakes the device.
            // Scheduling again with an equal PendingIntent replaces the earlier schedule.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                firstAt,
                intervalMillis,
                pendingIntent
            )
        }

        /**
         * Also called from onReceive after each cleaner alarm, which moves the next cleaner alarm
         * to one week from that moment.
         */
        fun schedulePrivacyCleanerAlarm(context: Context) {
            //기능 알림 설정 : o
            if (!PreferenceStore.getBoolean(context, "KEY_FEATURE_NOTI", true)) {
                cancelAlarm(context, CLEANER_ALARM_ID)
                return
            }

            val intervalMillis: Long = 7L * 24L * 60L * 60L * 1000L //7일
            val firstAt: Long = System.currentTimeMillis() + intervalMillis

            val intent = Intent(context, FeatureAlarmReceiver::class.java)
            intent.action = ACTION_PRIVACY_CLEANER_ALARM
            val pendingIntent: PendingIntent =
                PendingIntent.getBroadcast(context, CLEANER_ALARM_ID, intent, PendingIntent.FLAG_IMMUTABLE)

            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                firstAt,
                intervalMillis,
                pendingIntent
            )
        }

        private fun cancelAlarm(context: Context, alarmId: Int) {
            val intent = Intent(context, FeatureAlarmReceiver::class.java)
            // Any id other than BOOST_ALARM_ID is treated as the cleaner alarm.
            intent.action = when (alarmId) {
                BOOST_ALARM_ID -> {
                    PreferenceStore.putBoolean(context, "booster_inform", false)
                    ACTION_BOOST_ALARM
                }
                else -> {
                    PreferenceStore.putBoolean(context, "cleaner_inform", false)
                    ACTION_PRIVACY_CLEANER_ALARM
                }
            }

            val pendingIntent: PendingIntent =
                PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The cancel takes effect only because the PendingIntent equals the one scheduled,
            // with the same action and request code.
            alarmManager.cancel(pendingIntent)
        }

        fun cancelAllAlarms(context: Context) {
            // Both inform preferences are cleared before StaticService is notified once.
            cancelAlarm(context, BOOST_ALARM_ID)
            cancelAlarm(context, CLEANER_ALARM_ID)

            StaticService.notifyStateChanged(context)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action
        // A new helper is created for each broadcast.
        val notificationHelper = NotificationHelper()

        if (action == ACTION_BOOST_ALARM) {
            // The notification shows only while restoreDb is false. Later boost alarms skip it but
            // still set booster_inform.
            if (!V3MobileSecurityApp.getApp().restoreDb) {
                notificationHelper.showCleanerAlarm(context, ACTION_BOOST_ALARM)

                V3MobileSecurityApp.getApp().restoreDb = true
            }
            // The boost alarm is not rescheduled here and relies on its repeating interval.
            PreferenceStore.putBoolean(context, "booster_inform", true)
            StaticService.notifyStateChanged(context)
            return
        }

        if (action == ACTION_PRIVACY_CLEANER_ALARM) {
            if (!V3MobileSecurityApp.getApp().ready) {
                notificationHelper.showCleanerAlarm(context, ACTION_PRIVACY_CLEANER_ALARM)
                V3MobileSecurityApp.getApp().ready = true
            }

            // This runs before cleaner_inform is set. If feature notifications are off, the call
            // cancels the alarm and clears the flag, and the next line sets it to true again.
            schedulePrivacyCleanerAlarm(context)

            PreferenceStore.putBoolean(context, "cleaner_inform", true)
            StaticService.notifyStateChanged(context)
        }
    }
}
