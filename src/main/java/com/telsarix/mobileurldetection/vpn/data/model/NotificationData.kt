/*
 * Carries the settings for one notification; the default channel ID matches NotificationBuilder's
 * default, and notificationId is the only field that can change after construction.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import android.content.Intent
import androidx.annotation.DrawableRes

data class NotificationData(
    val intent: Intent?,
    @DrawableRes val largeIcon: Int,
    @DrawableRes val smallIcon: Int,
    val title: String,
    val text: String,
    val ongoing: Boolean,
    var notificationId: Int = 100,
    val channelId: String = "com.telsarix.com.telsarix.mobileurldetection.NOTIFICATION_CHANNEL_ID",
    val channelName: String = "Example VPN"
)
