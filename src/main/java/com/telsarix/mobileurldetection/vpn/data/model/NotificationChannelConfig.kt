/*
 * Describes a notification channel and turns it into a CertificateHandler that creates that
 * channel when handle is called. Builder sets only name and importance; its build copies the name
 * into the description and turns the badge on. The handler from toChannelCreator reads description
 * and showBadge from this config when handle runs, so changes to those two var fields still count
 * until then. On devices below API 26 the handler does nothing.
 */
package com.telsarix.mobileurldetection.vpn.data.model

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

data class NotificationChannelConfig(
    val channelName: String = "TelsaRix VPN",
    val importance: Int = Importance.LOW.value,
    var description: String = "TelsaRix VPN",
    var showBadge: Boolean = true
) {

    class Builder {
        private var channelName: String = "TelsaRix VPN"
        private var importance: Int = Importance.LOW.value

        fun setChannelName(name: String): Builder {
            this.channelName = name
            return this
        }

        fun setImportance(level: Importance): Builder {
            this.importance = level.value
            return this
        }

        /**
         * Stores the int exactly as given, whereas setImportance takes it from an Importance
         * entry's value.
         */
        fun setImportanceValue(value: Int): Builder {
            this.importance = value
            return this
        }

        fun build(): NotificationChannelConfig {
            // The description mirrors the channel name.
            return NotificationChannelConfig(channelName, importance, channelName, true)
        }
    }

    override fun toString(): String {
        return "NotificationChannelConfig(channelName=$channelName, importance=$importance, description=$description, showBadge=$showBadge)"
    }

    fun toChannelCreator(): CertificateHandler {
        return object : CertificateHandler {
            override fun handle(context: Context, channelId: String) {
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // An existing channel with this id is left untouched, so later config changes
                    // never reach it through this handler.
                    if (manager.getNotificationChannel(channelId) == null) {
                        val channel = NotificationChannel(channelId, channelName, importance)
                        channel.setDescription(description)
                        channel.setShowBadge(showBadge)
                        manager.createNotificationChannel(channel)
                    }
                }
            }
        }
    }
}
