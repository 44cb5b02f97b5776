/*
 * Keeps a running record of blocked calls and shows them as one high-priority notification under
 * the tag "call.block" with id 1105. The single instance from getInstance shares a synchronized
 * list in the companion object. show adds each call to the front of that list, then rebuilds the
 * notification from the whole list. With one entry the notification describes that call; from two
 * entries on it shows a count and an inbox view of the newest calls. clear empties the list and
 * removes the notification, so the next show starts again from one entry.
 */
package com.telsarix.v3mobilesecurity.notimgr

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import java.util.ArrayList
import java.util.Collections

class CallBlockNotifier private constructor() {
    data class CallBlockInfo(
        var number: String?,
        var name: String?
    )

    /**
     * Returns the count line whenever the shared list holds more than one call, ignoring number
     * and name; with 3 entries it formats CALL_BLOCK_COUNT with 3. Otherwise a null or empty
     * number gives the unknown text, and a name is placed next to the number.
     */
    private fun buildContentText(context: Context, number: String?, displayName: String?): String {
        val count = callBlockList.size
        if (count > 1) {
            return context.getString(R.string.CALL_BLOCK_COUNT, count)
        }

        return if (number.isNullOrEmpty()) {
            context.getString(R.string.CALL_BLOCK_UNKNOWN)
        } else if (displayName != null) {
            context.getString(R.string.CALL_BLOCK_NAME_NUMBER, displayName, number)
        } else {
            context.getString(R.string.CALL_BLOCK_NUMBER, number)
        }
    }

    private fun buildInboxStyle(context: Context, number: String?, displayName: String?): NotificationCompat.InboxStyle {
        val inboxStyle: NotificationCompat.InboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.addLine(buildContentText(context, number, displayName))

        // Index 0 is the newest call, so this lists at most maxInboxLines of the latest calls;
        // with 7 entries the style has the count line plus 5 call lines.
        val count = minOf(callBlockList.size, maxInboxLines)
        val displayList = callBlockList.subList(0, count)

        for (item in displayList) {
            val line = if (item.number.isNullOrEmpty()) {
                context.getString(R.string.CALL_BLOCK_UNKNOWN)
            } else if (item.name != null) {
                context.getString(R.string.CALL_BLOCK_LINE_NAME_NUMBER, item.name, item.number)
            } else {
                context.getString(R.string.CALL_BLOCK_LINE_NUMBER, item.number)
            }
            inboxStyle.addLine(line)
        }

        inboxStyle.setBigContentTitle(context.getString(R.string.CALL_BLOCK_TITLE))
        return inboxStyle
    }

    /**
     * Inserts at index 0, so the list runs newest first.
     */
    private fun addEntry(number: String?, displayName: String?) {
        callBlockList.add(0, CallBlockInfo(number, displayName))
    }

    private fun cancelNotification(context: Context?) {
        if (context == null) {
            return
        }

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        // Uses the same tag and id that show posts with, so only this notifier's notification is
        // removed.
        notificationManager.cancel(notiId, 1105)
    }

    fun clear(context: Context?) {
        // Without a context nothing happens: the list keeps its entries and the notification
        // stays.
        if (context == null) {
            return
        }

        callBlockList.clear()
        cancelNotification(context)
    }

    fun show(context: Context?, number: String?, displayName: String?, location: String?) {
        if (context == null) {
            return
        }

        val checkPermissionRet: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        if (checkPermissionRet != PackageManager.PERMISSION_GRANTED) {
            return
        }

        cancelNotification(context)

        // A null number is stored as an empty string, so it is later shown as the unknown-caller
        // text.
        val phoneNumber: String = number ?: ""
        // The entry is added before any text is built, so the count and the inbox lines include
        // this call.
        addEntry(phoneNumber, displayName)

        val pendingIntent: PendingIntent? = AppHelper().createDummyPendingIntent(
            context,
            "from",
            5,
            7,
            Intent.FLAG_ACTIVITY_NEW_TASK
        )

        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
            context,
            "soda_notification_channel_etc"
        )
            .setContentTitle(context.getString(R.string.CALL_BLOCK_TITLE))
            .setContentText(buildContentText(context, phoneNumber, displayName))
            .setSmallIcon(R.drawable.NOTI_ICON)
            .setContentIntent(pendingIntent)
            .setVibrate(longArrayOf(0, 0))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        // The count is read after addEntry, so it is at least 1 here; the second call switches to
        // the inbox style.
        val count = callBlockList.size
        if (count > 1) {
            // InboxStyle 설정 (2개부터)
            notificationBuilder.setSubText(null) // subText 제거
            notificationBuilder.setStyle(buildInboxStyle(context, phoneNumber, displayName))
        } else {
            if (count != 1) {
                return
            }
            // 단일 항목일 경우 subText 설정
            notificationBuilder.setSubText(
                context.getString(
                    R.string.CALL_BLOCK_LINE_NUMBER,
                    if (location != null) location else ""
                )
            )
        }

        // 스와이프로 노티 제거 시
        val deleteIntent: Intent = Intent(context, NotificationIgnoreReceiver::class.java).apply {
            // Carries the notification tag to NotificationIgnoreReceiver when the user swipes the
            // notification away.
            putExtra("noti.id", notiId)
        }
        val deleteRequestCode: Int = 7

        // Request code 7; the final false makes this broadcast pending intent immutable.
        val deletePendingIntent: PendingIntent? = PendingIntentCompat.getBroadcast(
            context,
            deleteRequestCode,
            deleteIntent,
            0,
            false
        )
        notificationBuilder.setDeleteIntent(deletePendingIntent)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManager.notify(notiId, 1105, notificationBuilder.build())
    }

    companion object {
        private const val notiId: String = "call.block"
        private const val maxInboxLines: Int = 5
        /**
         * Outlives each show call and keeps growing until clear runs; the synchronized wrapper
         * locks each single add, clear and size call.
         */
        private val callBlockList: MutableList<CallBlockInfo> =
            Collections.synchronizedList(ArrayList<CallBlockInfo>())

        private val INSTANCE: CallBlockNotifier = CallBlockNotifier()

        fun getInstance(): CallBlockNotifier {
            return INSTANCE
        }
    }
}
