/*
 * Default control service that supplies the required foreground notification for a unit. Its
 * title, text, small icon and optional color come from the unit's notification config, and tapping
 * it fires the unit's pop pending intent. On Android O and later the builder is bound to a channel
 * that is created first when missing. Earlier versions use the builder without a channel.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

public class DefaultPopControlService extends PopControlService {
    @Override
    protected Notification buildForegroundNotification(@NonNull String unitId, @NonNull PopNotificationConfig popNotificationConfig) {
        PendingIntent popPendingIntent = getPopPendingIntent(unitId, this);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelIfNeeded();
            builder = new NotificationCompat.Builder(this, "BuzzAdBenefitPop");

        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setSmallIcon(popNotificationConfig.getSmallIconResId())
                .setContentTitle(popNotificationConfig.getTitle())
                .setContentText(popNotificationConfig.getText())
                .setContentIntent(popPendingIntent)
                .setPriority(-1)
                .setShowWhen(false);

        // Color is set only when the config provides one. Otherwise the system default applies.
        if (popNotificationConfig.getColor() != null) {
            builder.setColor(popNotificationConfig.getColor() != null ? popNotificationConfig.getColor() : 0);
        }

        return builder.build();
    }
}
