/*
 * Posts privacy-scan notifications on the "soda_notification_channel_privacy" channel, each under
 * a fixed tag and the id 1105, so a new post with the same tag replaces the one already showing.
 * Each public method builds a high-priority, auto-cancelling, alert-once notification and posts it
 * only when POST_NOTIFICATIONS is granted; otherwise nothing is shown and nothing is scheduled.
 * When cancel is true, scheduleCancel queues a one-shot task on the single shared timer in the
 * companion object, and that task cancels the same tag and id three seconds later. The count and
 * scan messages share the "privacy.image" tag and replace each other, while the deletable message
 * uses "privacy.notification" and also carries a delete intent aimed at
 * NotificationIgnoreReceiver.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.notimgr.NotificationIgnoreReceiver
import java.util.Timer
import java.util.TimerTask

class PrivacyNotifier {

    // TIMER TASK
    private class CancelNotificationTask(
        private val compat: NotificationManagerCompat,
        private val tag: String,
        private val id: Int
    ) :
        TimerTask() {
        /**
         * Runs on the shared timer's own thread, not the caller's thread, and cancels whatever is
         * showing under this tag and id at that moment, which may be a newer post.
         */
        override fun run() {
            compat.cancel(tag, id)
        }
    }

    // Removes the posted notification again after three seconds
    private fun scheduleCancel(compat: NotificationManagerCompat, tag: String, id: Int) {
        // Several quick posts each schedule a separate cancel of the same tag and id on the one
        // shared timer.
        CANCEL_TIMER.schedule(CancelNotificationTask(compat, tag, id), 3000)
    }

    /**
     * The count is added to the text only when i is 2 or more, so i = 3 gives the message followed
     * by " (3)", while 1, 0 or negative values give the bare message; cancel defaults to false, so
     * the notification stays until tapped or replaced.
     */
    fun showScanCountNotification(context: Context, i: Int = 1, cancel: Boolean=false) {
        val helper = AppHelper()
        // image scan
        val title = context.getString(R.string.privacy_noti_title)
        var message = context.getString(R.string.privacy_noti_scan_count_message)
        if (i >= 2) message += " ($i)"
        // Uses the same request values (28, 27) as showScanNotification, while
        // showDeletableNotification passes 29 and 28.
        val contentIntent = helper.createDummyPendingIntent(context, "from", 28,
            27, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat
            .Builder(context, "soda_notification_channel_privacy")

        builder
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.icon_noti)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        val compat = NotificationManagerCompat.from(context)
        val notification = builder.build()

        // The notification is built before this check, so when permission is denied the work is
        // simply dropped and no cancel is queued.
        val checked = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        if (checked) {
            // The tag is shared with showScanNotification, so whichever call posts last replaces
            // the other, and setOnlyAlertOnce keeps such an update from alerting again.
            compat.notify("privacy.image", 1105, notification)
            if(cancel) {
                scheduleCancel(compat, "privacy.image", 1105)
            }
        }
    }

    /**
     * Shows fixed text with no count, and cancel defaults to true here, unlike the other two
     * methods, so by default it disappears after three seconds.
     */
    fun showScanNotification(context: Context, cancel: Boolean = true) {
        val helper = AppHelper()
        val contentIntent = helper.createDummyPendingIntent(context, "from", 28,
            27, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat
            .Builder(context, "soda_notification_channel_privacy")
        builder
            .setContentTitle(context.getString(R.string.privacy_noti_title))
            .setContentText(context.getString(R.string.privacy_noti_scan_message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.icon_noti)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        val compat = NotificationManagerCompat.from(context)
        val notification = builder.build()
        val checked = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        if (checked) {
            compat.notify("privacy.image", 1105, notification)
            if(cancel){
                scheduleCancel(compat, "privacy.image", 1105)
            }
        }
    }

    fun showDeletableNotification(context: Context, i: Int = 1, cancel: Boolean=false) {
        val helper = AppHelper()
        // The extra "noti.id" carries the same string that is used as the notification tag below.
        val intent = Intent(context, NotificationIgnoreReceiver::class.java)
        intent.putExtra(
            "noti.id",
            "privacy.notification"
        )
        // With request code 10 and FLAG_UPDATE_CURRENT, every call reuses the same broadcast
        // PendingIntent and refreshes its extras instead of creating a new one.
        val deleteIntent = PendingIntent.getBroadcast(
            context, 10, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val title = context.getString(R.string.privacy_noti_title)
        var message = context.getString(R.string.privacy_noti_deletable_message)
        if (i >= 2) message += " ($i)"
        val contentIntent = helper.createDummyPendingIntent(context, "from", 29,
            28, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat
            .Builder(context, "soda_notification_channel_privacy")
        builder
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)
            .setSmallIcon(R.drawable.icon_noti)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)

        val compat = NotificationManagerCompat.from(context)
        val notification = builder.build()

        val checked = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        if (checked) {
            // A different tag from the image-scan methods, so this notification can show beside
            // them even though all three use id 1105.
            compat.notify("privacy.notification", 1105, notification)
            if(cancel){
                scheduleCancel(compat, "privacy.notification", 1105)
            }
        }
    }

    private companion object {
        /**
         * A daemon timer has a single worker thread, so every queued cancel from every instance
         * runs one at a time on it, and the timer does not keep the process alive.
         */
        val CANCEL_TIMER = Timer(true)
    }
}
