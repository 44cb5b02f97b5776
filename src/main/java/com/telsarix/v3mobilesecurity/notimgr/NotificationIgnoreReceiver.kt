package com.telsarix.v3mobilesecurity.notimgr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * The "ignore" action and the dismissal of the app's notices: cancels the notice whose tag the
 * broadcast carries (they all share [NotificationIds.notificationId]).
 */
class NotificationIgnoreReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val tag = intent.getStringExtra(NotificationIds.notiIdExtra) ?: return
        NotificationManagerCompat.from(context).cancel(tag, NotificationIds.notificationId)
    }
}
