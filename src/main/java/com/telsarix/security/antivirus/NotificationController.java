/*
 * Drives the module's notifications: typed notifications with or without an explicit id, free-text
 * or silent ones, a foreground notification with progress updates, and hiding, cancelling,
 * restoring, clearing and stopping the notification service. Every method takes a Context;
 * clearNotifications alone accepts a null one, and showTextNotification accepts null content.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import com.telsarix.security.antivirus.notification.NotificationType;

public interface NotificationController {

    void showNotification(@NonNull Context context,
                          @NonNull NotificationType notificationType);

    void showNotificationWithId(@NonNull Context context,
                                @NonNull NotificationType notificationType,
                                int notificationId);

    void showTextNotification(@NonNull Context context,
                              @Nullable String content,
                              boolean isAlert);

    void showSilentNotification(@NonNull Context context,
                                @NonNull NotificationType notificationType,
                                boolean playSound);


    void startForegroundNotification(@NonNull Context context);
    void updateProgress(@NonNull Context context, int progress);
    void hideNotification(@NonNull Context context);
    void cancelNotification(@NonNull Context context);
    void restoreNotifications(@NonNull Context context);
    void clearNotifications(@Nullable Context context);
    void stopNotificationService(@NonNull Context context);
}
