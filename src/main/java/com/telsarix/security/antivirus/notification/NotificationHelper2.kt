/*
 * Posts, times out and cancels the antivirus module's notifications through
 * NotificationManagerCompat. The title and small icon come from AntiVirusModuleManager's engine
 * factory, and nothing is posted when POST_NOTIFICATIONS reads as denied or no factory is present.
 * Most public overrides go through the private showNotification, which tags each post with the
 * NotificationType name, uses ordinal plus NOTIFICATION_ID as the id, and queues a
 * CancelNotificationTask on the shared daemon Timer to remove the post after CANCEL_DELAY_MS. The
 * detection alert and the stale-update reminder instead use the fixed NOTIFICATION_ID under the
 * tags "THREATS_DETECTED" and "RECOMMAND_UPDATE", and cancelAll clears those two. Scan progress
 * goes to ProgressNotifier.
 */
package com.telsarix.security.antivirus.notification

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.NotificationController
import com.telsarix.security.antivirus.R
import java.util.Timer
import java.util.TimerTask

/**
 * 알림 ID를 관리하고 알림 채널, 알림들을 추가하고, 제거하는 클래스
 */
class NotificationHelper2 : NotificationController {
    /**
     * Builds a high-priority BigText notification on channelType, posts it, and schedules its
     * removal three seconds later. Every public text message in this class that is not a detection
     * alert or the update reminder is shown through this method.
     */
    private fun showNotification(
        context: Context,
        type: NotificationType,
        text: String?,
        isTicker: Boolean,
        channelType: NotificationChannel2,
    ) {
        // A denied result ends the call silently, and no timer task is queued.
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return
        }
        // The title resource and the icon are both read from the engine factory, so a null factory
        // ends the call before a builder is created.
        val titleId = AntiVirusModuleManager.getEngineFactory()?.titleResId ?: return
        val dId = AntiVirusModuleManager.getEngineFactory()?.icon ?: return

        val manager = NotificationManagerCompat.from(context)

        val mBuilder = NotificationCompat.Builder(context, channelType.name)

        // The tap intent opens the main activity with the extra "from" = -1, request code -1 and
        // flags 0. The result can be null when the factory has no main activity.
        val intent = PendingIntentFactory.getLaunchPendingIntentWithExtra(context, PendingIntentFactory.EXTRA_FROM, PendingIntentFactory.NO_VALUE, PendingIntentFactory.NO_VALUE, 0)

        val title = context.getString(titleId)

        mBuilder.setContentTitle(title)
            .setContentText(text)
            .setContentIntent(intent)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(text)
            )
            .setSmallIcon(dId)

        // {0, 0} means no delay and no vibration. The ticker case replaces it with a 2000 ms buzz.
        // On Android 8 and later, the channel's settings govern these values instead.
        mBuilder.setVibrate(longArrayOf(0, 0))
            .setPriority(Notification.PRIORITY_HIGH)

        if (isTicker) {
            mBuilder.setVibrate(longArrayOf(0, 2000))
        }
        // For example, an ordinal of 2 gives id 102932. Each type therefore gets its own slot next
        // to the fixed NOTIFICATION_ID.
        val id = type.ordinal + PendingIntentFactory.NOTIFICATION_ID
        manager.notify(type.name, id, mBuilder.build())
        // Each post schedules its own task. An earlier task removes whatever is shown under the
        // same tag and id when it fires, including a newer repost.
        val timer = CANCEL_TIMER
        timer.schedule(
            CancelNotificationTask(manager, type, id),
            PendingIntentFactory.CANCEL_DELAY_MS
        )
    }

    /**
     * Posts a persistent alert on CHANNEL_DETECTED for THREATS_DETECTED or INTEGRITY_FAILED, under
     * that type's name and the fixed NOTIFICATION_ID. No removal timer is queued; setAutoCancel
     * clears the alert when it is tapped.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun showNotification(ctx: Context, tag: NotificationType) {
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            return
        }
        val titleId = AntiVirusModuleManager.getEngineFactory()?.titleResId ?: return
        val dId = AntiVirusModuleManager.getEngineFactory()?.icon ?: return

        val mBuilder = NotificationCompat.Builder(
            ctx, NotificationChannel2.CHANNEL_DETECTED.name
        )

        val intent = PendingIntentFactory.getLaunchPendingIntent(ctx)
        // Any other type maps to null, and the elvis return ends the call before anything is
        // posted.
        val text = when (tag) {
            NotificationType.THREATS_DETECTED -> ctx.getString(R.string.So)
            NotificationType.INTEGRITY_FAILED -> ctx.getString(R.string.uj)
            else -> null
        } ?: return

        val title = ctx.getString(titleId)

        mBuilder.setContentTitle(title).setContentText(text).setContentIntent(intent)
            .setShowWhen(true).setStyle(
                NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text)
            ).setSmallIcon(dId)
        mBuilder.setAutoCancel(true)
        val notificationManagerCompat = NotificationManagerCompat.from(ctx)

        notificationManagerCompat.notify(
            tag.name,
            PendingIntentFactory.NOTIFICATION_ID,
            mBuilder.build()
        )
    }

    /**
     * Reads "lastupdate" in milliseconds and counts the whole days elapsed. At seven or more days
     * it posts an update reminder with a "later" action and an open action. For example, 8.5 days
     * elapsed gives day = 8, which is formatted into the text. A missing key defaults to 0, so the
     * elapsed time runs from the epoch and the reminder is posted.
     */
    override fun cancelNotification(ctx: Context) {
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            return
        }
        val titleId = AntiVirusModuleManager.getEngineFactory()?.titleResId ?: return
        val dId = AntiVirusModuleManager.getEngineFactory()?.icon ?: return

        val LateUpdateTime = AvPreferences.getLong(ctx, "lastupdate", 0L)
        var nextDate = System.currentTimeMillis() - LateUpdateTime
        val DAY_MILISEC = (24 * 60 * 60 * 1000).toLong()
        var day = 0
        // Subtracts one day per pass, which works like integer division. A negative difference,
        // where "lastupdate" lies in the future, leaves day at 0.
        while (nextDate >= DAY_MILISEC) {
            nextDate -= DAY_MILISEC
            day++
        }
        // 7일간 업데이트 한 적 없을 경우 수행
        if (day >= 7) {
            val mBuilder = NotificationCompat.Builder(
                ctx, NotificationChannel2.CHANNEL_AV.name
            )

            val title = ctx.getString(titleId)
            val text =
                String.format(ctx.getString(R.string.Qs), day)

            // The broadcast reaches NotificationIgnoreReceiver, which cancels the reminder by this
            // noti id and moves "nextupdate" 24 hours ahead.
            val replyIntent = Intent(ctx, NotificationIgnoreReceiver::class.java).apply {
                action = NotificationIgnoreReceiver.RESET_REMINDER_ACTION
                putExtra(PendingIntentFactory.EXTRA_NOTI_ID, "RECOMMAND_UPDATE")
            }

            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has this request code,
            // so only the newest reminder's broadcast stays valid.
            val replyLaterPendingIntent = PendingIntent.getBroadcast(
                ctx,
                NotificationType.RECOMMAND_UPDATE.ordinal + 6644332,
                replyIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )

            // Opens the main activity with "from" = 103, using a request code separate from the
            // broadcast's.
            val intent = PendingIntentFactory.getLaunchPendingIntentWithExtra(
                ctx,
                PendingIntentFactory.EXTRA_FROM,
                103,
                NotificationType.RECOMMAND_UPDATE.ordinal + 6646334,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT,
            )

            // The "later" action and the delete intent share one broadcast, so swiping the
            // reminder away has the same effect as pressing the action.
            mBuilder.addAction(
                R.drawable.c, ctx.getString(R.string.m5), replyLaterPendingIntent
            )
            mBuilder.addAction(
                R.drawable.d, ctx.getString(R.string.K5), intent
            )
            mBuilder.setDeleteIntent(replyLaterPendingIntent)
            mBuilder.setContentIntent(intent)
            mBuilder.setAutoCancel(true)
            mBuilder.setContentText(text).setStyle(
                NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text)
            )
            mBuilder.setContentTitle(title).setSmallIcon(dId)
            mBuilder.setVibrate(longArrayOf(0, 0))
            mBuilder.setPriority(Notification.PRIORITY_HIGH)

            val id = "RECOMMAND_UPDATE"
            val managerCompat = NotificationManagerCompat.from(ctx)
            // The fixed tag and id pair means a new reminder replaces the old one. cancelAll and
            // the receiver cancel by this same pair.
            managerCompat.notify(id, PendingIntentFactory.NOTIFICATION_ID, mBuilder.build())
        }
    }

    /**
     * In the ticker case, a fixed text is posted with vibration. Otherwise the app name (null
     * becomes "") is formatted into the text, but only while "preinstallnoti" is true, which is
     * its default. Both cases use the APK_INSTALLER slot and disappear after three seconds.
     */
    override fun showTextNotification(ctx: Context, appName: String?, isTicker: Boolean) {
        if (isTicker) {
            val text = ctx.getString(R.string.So)

            showNotification(ctx, NotificationType.APK_INSTALLER, text, true, NotificationChannel2.CHANNEL_AV)
        } else if (AvPreferences.getBoolean(ctx, "preinstallnoti", true)) {
            val text =
                String.format(ctx.getString(R.string.Qo), appName ?: "")

            showNotification(ctx, NotificationType.APK_INSTALLER, text, false, NotificationChannel2.CHANNEL_AV)
        }
    }

    /**
     * Registers the channels that the posting methods name. On Android 8 and later, a post to a
     * channel that was never created is not shown, so this call must run first. Recreating an
     * existing channel updates its name and description only.
     */
    override fun clearNotifications(context: Context?) {
        if (context == null) {
            return
        }
        val manager = NotificationManagerCompat.from(context)
        val builder = NotificationChannelCompat.Builder(
            NotificationChannel2.CHANNEL_AV.name,
            NotificationManagerCompat.IMPORTANCE_LOW
        )
            .setName(context.getString(R.string.cq))
        // The channel description string depends on whether the device is below Android 8.1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            builder.setDescription(context.getString(R.string.Up))
        } else {
            builder.setDescription(context.getString(R.string.Wp))
        }
        builder.setShowBadge(false)
        builder.setVibrationPattern(longArrayOf(0, 0))
        manager.createNotificationChannel(builder.build())
        // CHANNEL_DETECTED exists only on Q and later, which matches the Q-only detection
        // showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mChannel = NotificationChannelCompat.Builder(
                NotificationChannel2.CHANNEL_DETECTED.name,
                NotificationManagerCompat.IMPORTANCE_HIGH
            )
                .setName(context.getString(R.string.bq))
            mChannel.setDescription(context.getString(R.string.Vp))
            mChannel.setShowBadge(false)
            manager.createNotificationChannel(mChannel.build())
        }
    }

    /**
     * Only ALL_SCAN, AV_SCAN and RTS_ON start a progress notification. Every other tag is ignored.
     */
    override fun showNotificationWithId(ctx: Context, tag: NotificationType, id: Int) {
        when (tag) {
            NotificationType.ALL_SCAN, NotificationType.AV_SCAN, NotificationType.RTS_ON -> ProgressNotifier.getInstance(ctx).startProgress(ctx, tag, id)
            else -> {}
        }
    }

    /**
     * Shows a three-second message under UPDATE. This method, startForegroundNotification,
     * restoreNotifications and stopNotificationService share that tag and id, so each one replaces
     * the last.
     */
    override fun hideNotification(ctx: Context) {
        showNotification(
            ctx,
            NotificationType.UPDATE,
            ctx.getString(R.string.Rs),
            false,
            NotificationChannel2.CHANNEL_AV
        )
    }

    override fun startForegroundNotification(ctx: Context) {
        showNotification(
            ctx,
            NotificationType.UPDATE,
            ctx.getString(R.string.Ss),
            false,
            NotificationChannel2.CHANNEL_AV
        )
    }

    override fun updateProgress(ctx: Context, progress: Int) {
        ProgressNotifier.getInstance(ctx).updateProgress(ctx, progress)
    }

    /**
     * First removes the progress notification for tag. On Q and later, a threat raises the
     * persistent detection alert. Otherwise scan tags get a transient result: vibrating if there
     * is a threat, silent with other text if not. Non-scan tags only have their progress removed.
     */
    override fun showSilentNotification(ctx: Context, tag: NotificationType, threat: Boolean) {
        ProgressNotifier.getInstance(ctx).cancelNotification(ctx, tag)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && threat) {
            showNotification(ctx, NotificationType.THREATS_DETECTED)
        } else {
            var text: String?
            var ticker = true
            when (tag) {
                NotificationType.ALL_SCAN, NotificationType.AV_SCAN, NotificationType.RTS_ON -> {
                    if (threat) {
                        text = ctx.getString(R.string.So)
                    } else {
                        ticker = false
                        text = ctx.getString(R.string.Po)
                    }
                    showNotification(ctx, tag, text, ticker, NotificationChannel2.CHANNEL_AV)
                }

                else -> {}
            }
        }
    }

    override fun restoreNotifications(ctx: Context) {
        showNotification(
            ctx,
            NotificationType.UPDATE,
            ctx.getString(R.string.Ps),
            false,
            NotificationChannel2.CHANNEL_AV
        )
    }

    override fun stopNotificationService(ctx: Context) {
        showNotification(
            ctx,
            NotificationType.UPDATE,
            ctx.getString(R.string.Ts),
            false,
            NotificationChannel2.CHANNEL_AV
        )
    }

    fun cancelTagged(ctx: Context, tag: NotificationType) {
        ProgressNotifier.getInstance(ctx).cancelTaggedNotification(ctx, tag)
    }

    /**
     * Removes only the two fixed-id notifications. The transient posts and the progress
     * notifications are left alone.
     */
    fun cancelAll(ctx: Context) {
        val compat = NotificationManagerCompat.from(ctx)
        compat.cancel("THREATS_DETECTED", PendingIntentFactory.NOTIFICATION_ID)
        compat.cancel("RECOMMAND_UPDATE", PendingIntentFactory.NOTIFICATION_ID)
    }

    private companion object {
        /**
         * A daemon thread, so the timer does not keep the process alive. The companion object
         * shares the timer across all instances, and its single thread runs every queued
         * cancellation in turn.
         */
        val CANCEL_TIMER = Timer(true)
    }

    /**
     * Cancels by the same tag and id pair that the private showNotification posted with.
     */
    private class CancelNotificationTask(private val compat: NotificationManagerCompat, private val type: NotificationType, private val notificationId: Int) : TimerTask() {
        override fun run() {
            compat.cancel(type.name, notificationId)
        }
    }
}
