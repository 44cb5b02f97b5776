/*
 * Posts a notice or an advertisement as one notification tagged "notice" with id 1105. showNotice
 * checks its inputs, builds the tap action, picks the ad or notice channel and a big-text or
 * big-picture style, then hands everything to showNotification. That method checks the
 * notification permission, fills in a default title and replaces any earlier notice, so only the
 * latest one stays visible.
 */
package com.telsarix.v3mobilesecurity.notimgr

import android.Manifest
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.notice.NoticeActivity
import com.telsarix.v3mobilesecurity.notice.NoticeManager

class NoticeNotifier() {
    private fun showNotification(
        context: Context,
        title: String,
        content: String?,
        icon: Bitmap?,
        style: NotificationCompat.Style,
        intent: PendingIntent?,
        channelId: String
    ) {
        // Returns silently when POST_NOTIFICATIONS is not granted, so nothing is built or posted.
        val checkPermissionRet: Int =
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        if (checkPermissionRet != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

        var realTitle: String = title
        // An empty title is replaced with NOTICE_DEFAULT_TITLE; the style passed in keeps the
        // title it was given.
        if (title.isEmpty()) {
            realTitle = context.getString(R.string.NOTICE_DEFAULT_TITLE)
        }

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, channelId)
                .setContentTitle(realTitle)
                .setContentText(content)
                .setStyle(style)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.NOTI_ICON)
        if (icon != null) {
            notificationBuilder.setLargeIcon(icon)
        }
        if (intent != null) {
            notificationBuilder.setContentIntent(intent)
        }

        notificationBuilder
            .setVibrate(longArrayOf(0, 0))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationId: String = "notice"

        // Cancelling the same tag and id before notify removes the earlier notice, so each call
        // leaves just one.
        notificationManager.cancel(notificationId, 1105)
        notificationManager
            .notify(
                notificationId,
                1105,
                notificationBuilder.build()
            )
    }

    fun showNotice(
        context: Context?,
        title: String?,
        content: String?,
        icon: Bitmap?,
        seq: String?,
        notiType: Int,
        isAd: Boolean
    ) {
        // A null context, title or content ends the call with no notification.
        if (context == null) {
            return
        }

        if (title == null) {
            return
        }

        if (content == null) {
            return
        }

        val intent: PendingIntent?
        if (isAd) {
            intent = NoticeManager.createNoticePendingIntent(context, notiType, seq)
        } else {
            val resultIntent: Intent = Intent(context, NoticeActivity::class.java)
            if (seq != null) {
                resultIntent.putExtra("SEQ", seq)
            }
            val resultPendingIntent: TaskStackBuilder = TaskStackBuilder.create(context)
            // Stacks the parent activities declared for NoticeActivity behind it, so Back leads
            // into the app.
            resultPendingIntent.addNextIntentWithParentStack(resultIntent)
            var launchOptions: Bundle? = null
            // From API 34 the options let the pending intent start the activity using its
            // creator's background-start allowance; earlier versions pass null options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options: ActivityOptions = ActivityOptions.makeBasic()
                options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                launchOptions = options.toBundle()
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
            // extras, so a tap follows the newest seq.
            intent = resultPendingIntent.getPendingIntent(
                0,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                launchOptions
            )
        }

        val channelId: String
        if (isAd) {
            channelId = "soda_notification_channel_ad"
        } else {
            channelId = "soda_notification_channel_notice"
        }

        val style: NotificationCompat.Style
        // Without a picture the full content is shown as expanded text; with one,
        // bigLargeIcon(null) hides the large icon when expanded, so the image does not appear
        // twice.
        if (icon == null) {
            style = NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(content)
        } else {
            style = NotificationCompat.BigPictureStyle()
                .bigPicture(icon)
                .bigLargeIcon(null as Bitmap?)
        }

        showNotification(context, title, content, icon, style, intent, channelId)
    }
}
