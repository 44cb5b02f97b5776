package com.telsarix.mobileurldetection.vpn.data.model

import android.app.NotificationManager

/** Notification channel importance levels; [value] is the NotificationManager constant. */
enum class Importance(val value: Int) {
    NONE(NotificationManager.IMPORTANCE_NONE),
    MIN(NotificationManager.IMPORTANCE_MIN),
    LOW(NotificationManager.IMPORTANCE_LOW),
    DEFAULT(NotificationManager.IMPORTANCE_DEFAULT),
    HIGH(NotificationManager.IMPORTANCE_HIGH),
}
