/*
 * Pairs a Notification with an id (default 100) and a CertificateHandler that creates its channel.
 * The Builder picks a channel handler during construction, so a later setChannelFactory or
 * setChannelConfig call replaces it; whichever setter runs last wins. Factory does nothing more
 * than call the Builder constructor.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import android.app.Notification
import android.os.Build

data class NotificationConfig(
    val notification: Notification,
    var notificationId: Int = 100,
    val channelConfig: CertificateHandler = NotificationChannelConfig().toChannelCreator()
) {

    class Builder(private val notification: Notification) {
        private var notificationId: Int = 100
        private var channelConfig: CertificateHandler = NotificationChannelConfig().toChannelCreator()

        init {
            ensureChannel()
        }

        // On API 26+ the channel is named after the notification's channel id.
        private fun ensureChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = notification.channelId
                // Example: a notification on channel "alerts" yields a handler with channel name
                // "alerts", LOW importance and badge on; the id actually created is whatever is
                // later passed to handle. Below API 26 the default "TelsaRix VPN" handler stays.
                channelConfig = NotificationChannelConfig(channelName = channelId).toChannelCreator()
            }
        }

        fun setChannelFactory(creator: CertificateHandler): Builder {
            this.channelConfig = creator
            return this
        }

        fun setChannelConfig(channelConfig: NotificationChannelConfig): Builder {
            this.channelConfig = channelConfig.toChannelCreator()
            return this
        }

        fun setNotificationId(id: Int): Builder {
            this.notificationId = id
            return this
        }

        fun build(): NotificationConfig {
            return NotificationConfig(notification, notificationId, channelConfig)
        }
    }

    override fun toString(): String {
        return "NotificationConfig(notification=$notification, notificationId=$notificationId, channelConfig=$channelConfig)"
    }

    class Factory {
        fun newBuilder(notification: Notification): Builder {
            return Builder(notification)
        }
    }
}
