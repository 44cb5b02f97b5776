/*
 * Assembles an Android Notification from fluent settings: each setter stores one value and returns
 * the same builder, so calls chain in any order and the last call for a field wins. build() copies
 * every stored value into a NotificationCompat.Builder. Only when an activity class was set does
 * it also attach a tap action that opens that activity.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import android.app.Activity
import android.app.ActivityOptions
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.telsarix.v3mobilesecurity.R

class NotificationBuilder(private val context: Context) {
    private var channelId = "com.telsarix.com.telsarix.mobileurldetection.NOTIFICATION_CHANNEL_ID"
    private var smallIcon = R.drawable.logo_mud
    /**
     * Decoded from resources once per instance in the constructor, even when setLargeIcon later
     * replaces it.
     */
    private var largeIcon: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.logo_mud)
    private var title = "Example VPN Service"
    private var text = "Example VPN Service Running"
    private var ongoing = true
    /**
     * Holds the raw Int passed to NotificationCompat; both setPriority overloads end up writing
     * this value.
     */
    private var priority = ThreadPriority.LOW.getPriority()

    /**
     * Stays null unless setActivityClass is called; null means the notification gets no content
     * intent.
     */
    private var activityClass: Class<out Activity>? = null

    fun setChannelId(channelId: String): NotificationBuilder {
        this.channelId = channelId
        return this
    }

    fun setTitle(title: String): NotificationBuilder {
        this.title = title
        return this
    }

    fun setText(text: String): NotificationBuilder {
        this.text = text
        return this
    }

    fun setSmallIcon(smallIcon: Int): NotificationBuilder {
        this.smallIcon = smallIcon
        return this
    }

    fun setLargeIcon(largeIcon: Bitmap): NotificationBuilder {
        this.largeIcon = largeIcon
        return this
    }

    fun setOngoing(ongoing: Boolean): NotificationBuilder {
        this.ongoing = ongoing
        return this
    }

    fun setPriority(priority: Int): NotificationBuilder {
        this.priority = priority
        return this
    }

    fun setPriority(priority: ThreadPriority): NotificationBuilder {
        this.priority = priority.getPriority()
        return this
    }

    fun <T : Activity> setActivityClass(activityClass: Class<T>): NotificationBuilder {
        this.activityClass = activityClass
        return this
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(this.context, this.channelId)
        builder.setSmallIcon(this.smallIcon)
        builder.setContentTitle(this.title)
        builder.setContentText(this.text)
        builder.setLargeIcon(this.largeIcon)
        builder.setOngoing(this.ongoing)
        builder.setPriority(this.priority)
        // Request code 0 plus the same activity and ACTION_MAIN means notifications built here for
        // one activity resolve to the same PendingIntent, which FLAG_UPDATE_CURRENT reuses and
        // refreshes. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and above. The !!
        // is needed because a mutable property cannot be smart-cast after the null check.
        if (this.activityClass != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this.context,
                    0,
                    Intent(this.context, this.activityClass!!).apply { setAction(Intent.ACTION_MAIN) },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    ActivityOptions.makeBasic().apply {
                        // Android 14+ requires explicitly allowing the activity start from the pending intent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            this.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                        }
                    }.toBundle()
                )
            )
        }
        return builder.build()
    }
}
