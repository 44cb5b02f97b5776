/*
 * Builds, posts and cancels the app's status-bar notifications and sets up their Android channels.
 * Every notification is posted under the single id NotificationIds.notificationId and is told
 * apart only by its string tag, so each show method and the cancel method that matches it must use
 * the same tag. Each show method returns silently on a null context or a missing
 * POST_NOTIFICATIONS permission, then builds with NotificationCompat and posts through
 * NotificationManagerCompat. On Android O and later a notification sent to a channel that does not
 * exist yet is not shown, so createNotificationChannels should run before the show methods that
 * use those channels.
 */
package com.telsarix.v3mobilesecurity.notimgr

import android.Manifest
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.content.ContextCompat
import booster.config.BoosterLauncher
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationHelper {

    /**
     * Android stores channels under these id strings. Renaming one creates a new channel and
     * leaves the old one in the app's settings until it is deleted, which is what
     * createNotificationChannels does for rtsChannelId and detectedChannelId.
     */
    companion object {
        const val rtsChannelId = "soda_notification_channel_rts"
        const val etcChannelId = "soda_notification_channel_etc"
        const val detectedChannelId = "soda_notification_channel_detected" // Detected

        const val privacyChannelId = "soda_notification_channel_privacy"
        const val msgScanChannelId = "soda_notification_channel_msg_scan"
        const val noticeChannelId = "soda_notification_channel_notice"
        const val adChannelId = "soda_notification_channel_ad"

        // Resolved once when the class is loaded.
        private val defaultChannelId = AntiVirusModuleManager.getChannelId()

        /**
         * getDefaultChannelId returns the cached field, but getAppChannelId asks
         * AntiVirusModuleManager on every call. The status checks and the DND notification use
         * getAppChannelId.
         */
        fun getDefaultChannelId(): String = defaultChannelId
        fun getAppChannelId() = AntiVirusModuleManager.getChannelId()
    }

    /**
     * Turns a notification code into its tag through NotificationIds.getTagForId and cancels that
     * tag under the shared id. For example, id 18 resolves to safemessage.messagebox, not to the
     * cleaner alarm's tag, so it does not remove what showCleanerAlarm posts. An id with no tag,
     * such as 6, gives a null tag, which cancels only an untagged notification with id 1105.
     */
    fun cancelNotification(context: Context?, id: Int) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        val tag = NotificationIds.getTagForId(id)
        notificationManager.cancel(tag, NotificationIds.notificationId)
    }

    fun cancelUrlScan(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NotificationIds.NotificationTags.urlScan, NotificationIds.notificationId)
    }

    /**
     * Clears the call-block notifications through CallBlockNotifier, then cancels eight tags one
     * at a time. Tags left out of this list stay posted, such as dnd, msg_scan.black, the privacy
     * tags and the safemessage tags. A new notification that should be cleared with the rest needs
     * its tag added here.
     */
    fun cancelAll(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)

        CallBlockNotifier.getInstance().clear(context)
        notificationManager.cancel(NotificationIds.NotificationTags.guardGuide,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.urlScan,
            NotificationIds.notificationId)

        notificationManager.cancel(NotificationIds.NotificationTags.recommendUpdate,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.notice,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.featureAlertBoost,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.featureAlertCleaner,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.threatsDetected,
            NotificationIds.notificationId)
        notificationManager.cancel(NotificationIds.NotificationTags.weakScanResult,
            NotificationIds.notificationId)
    }

    /**
     * The literal "dnd" must stay equal to the tag that showDndNotification posts with. It matches
     * NotificationIds.NotificationTags.dnd but does not refer to it.
     */
    fun cancelDnd(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel("dnd", NotificationIds.notificationId)
    }

    /**
     * Uses a literal tag instead of NotificationIds.NotificationTags.msgScanBlack. The two strings
     * are equal, so a change to one has to be copied to the other.
     */
    fun cancelMsgScanBlack(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel("msg_scan.black", NotificationIds.notificationId)
    }

    fun cancelWeakScanResult(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NotificationIds.NotificationTags.weakScanResult, NotificationIds.notificationId)
    }

    /**
     * Channels are created or updated by id. For an id that already exists, Android keeps the
     * importance the channel already has and refreshes only its name and description. Changing an
     * importance here therefore has no effect on a device where the channel already exists, unless
     * that channel is deleted first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannels(context: Context?) {
        if (context == null) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)

        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(
                etcChannelId,
                NotificationManagerCompat.IMPORTANCE_LOW
            ).setName(context.getString(R.string.channelEtcName))
                .setShowBadge(true)
                .build()
        )

        // Deletes the rts and detected channels only while the system still holds them, so they
        // drop out of the app's notification settings.
        if (notificationManager.getNotificationChannel(rtsChannelId) != null) {
            notificationManager.deleteNotificationChannel(rtsChannelId)
        }
        if (notificationManager.getNotificationChannel(detectedChannelId) != null) {
            notificationManager.deleteNotificationChannel(detectedChannelId)
        }

        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(
                privacyChannelId,
                NotificationManagerCompat.IMPORTANCE_LOW
            ).setName(context.getString(R.string.channelPrivacyName))
                .setDescription(context.getString(R.string.channelPrivacyDescription))
                .setShowBadge(true)
                .build()
        )

        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(
                msgScanChannelId,
                NotificationManagerCompat.IMPORTANCE_LOW
            ).setName(context.getString(R.string.channelMsgScanName))
                .setDescription(context.getString(R.string.channelMsgScanDescription))
                .setShowBadge(true)
                .build()
        )

        // The notice and ad channels use IMPORTANCE_HIGH with vibration and lights, so their
        // notifications can appear as heads-up alerts. The other three channels stay at
        // IMPORTANCE_LOW and post without sound.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(
                noticeChannelId,
                NotificationManagerCompat.IMPORTANCE_HIGH
            ).setName(context.getString(R.string.channelNoticeName))
                .setDescription(context.getString(R.string.channelNoticeDescription))
                .setShowBadge(true)
                .setVibrationEnabled(true)
                .setLightsEnabled(true)
                .build()
        )

        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(
                adChannelId,
                NotificationManagerCompat.IMPORTANCE_HIGH
            ).setName(context.getString(R.string.channelAdName))
                .setDescription(context.getString(R.string.channelAdDescription))
                .setShowBadge(true)
                .setVibrationEnabled(true)
                .setLightsEnabled(true)
                .build()
        )
    }

    // Returns 801 when notifications are disabled for the app, 802 when a channel is blocked, else -1.
    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotificationStatus(context: Context?): Int {
        // A null context or a device older than Android O returns -1, the same value as the
        // all-clear case.
        if (context == null) {
            return -1
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return -1
        }

        val notificationManager = NotificationManagerCompat.from(context)
        if (!notificationManager.areNotificationsEnabled()) {
            return 801
        }

        // A channel that does not exist also returns -1. Only an existing channel set to
        // IMPORTANCE_NONE counts as blocked, which is the state the user produces by turning the
        // channel off in settings.
        val channel = notificationManager.getNotificationChannel(getAppChannelId()) ?: return -1
        if (channel.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
            return 802
        }
        return -1
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotificationStatusWithPrivacy(context: Context?): Int {
        if (context == null) {
            return -1
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return -1
        }

        val notificationManager = NotificationManagerCompat.from(context)
        if (!notificationManager.areNotificationsEnabled()) {
            return 801
        }

        val appChannel = notificationManager.getNotificationChannel(getAppChannelId()) ?: return -1
        val privacyChannel = notificationManager.getNotificationChannel(privacyChannelId) ?: return -1
        // Returns 802 if either the app channel or the privacy channel is turned off. If either
        // channel is missing, the method has already returned -1, even when the other channel is
        // blocked.
        if (appChannel.importance == NotificationManagerCompat.IMPORTANCE_NONE || privacyChannel.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
            return 802
        }
        return -1
    }

    /**
     * Shows the call-block notification through CallBlockNotifier 1000 ms after this call returns.
     * Each call builds a new scope on Dispatchers.Default that nothing else keeps, so the pending
     * show cannot be cancelled from here, and the context stays referenced until it runs. No
     * permission check is made at this level.
     */
    fun scheduleDelayedNotification(context: Context?, title: String?, message: String?, vendor: String?) {
        if (context == null) {
            return
        }
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            delay(1000)
            CallBlockNotifier.getInstance().show(context, title, message, vendor)
        }
    }

    fun showDndNotification(context: Context?) {
        if (context == null) {
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Seconds since the epoch, converted to Int. For example, 5,000,000 ms gives 5000. The
        // content intent then gets 5000 - 21 = 4979 and the release intent gets 5000, so both
        // values come from one clock reading but differ.
        val time = System.currentTimeMillis().div(1000L).toInt()

        val contentIntent = AppHelper()
            .createDummyPendingIntent(context, "from", NotificationIds.NotificationCodes.code21, time - 21, PendingIntent.FLAG_CANCEL_CURRENT)

        val releaseIntent = AppHelper()
            .createServicePendingIntent(context, time)

        // Goes to the app channel from getAppChannelId, not to one of the channels created in
        // createNotificationChannels. setOngoing stops the user from swiping it away, so it stays
        // until cancelDnd cancels the "dnd" tag.
        val notificationBuilder = NotificationCompat.Builder(context, getAppChannelId())
            .setContentTitle(context.getString(R.string.notificationTitle))
            .setContentText(context.getString(R.string.dndContentText))
            .setSmallIcon(R.drawable.dndIcon)
            .setContentIntent(contentIntent)
            .addAction(R.drawable.dndIcon, context.getString(R.string.dndActionText), releaseIntent)
            .setOngoing(true)
            .setShowWhen(false)
        val notification = notificationBuilder.build()
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify("dnd", NotificationIds.notificationId, notification)
    }

    fun showCleanerAlarm(context: Context?, type: String?) {
        if (context == null) {
            return
        }
        if (type == null) {
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val contentText: Int
        val contentIntent: PendingIntent?
        val notificationTag: String
        val channelType: String

        // Only the privacy-cleaner action posts anything; the boost action and any other string
        // return before a notification is built. A new case must assign all four vals declared
        // above, because Kotlin requires each one to be definitely assigned before use.
        when (type) {
            "ACTION.BOOST_ALARM" -> {
                // Boost alarms are not shown.
                return
            }
            "ACTION.PRIVACY_CLEANER_ALARM" -> {
                contentText = R.string.cleanerAlarmText
                // Passes the fixed value 25 with FLAG_UPDATE_CURRENT, whereas showDndNotification
                // passes a time-based value with FLAG_CANCEL_CURRENT.
                contentIntent = AppHelper().createDummyPendingIntent(context, "from",
                    NotificationIds.NotificationCodes.code18, 25, PendingIntent.FLAG_UPDATE_CURRENT)
                notificationTag = NotificationIds.NotificationTags.featureAlertCleaner
                channelType = etcChannelId
            }
            else -> {
                return
            }
        }

        val notification = NotificationCompat.Builder(context, channelType)
            .setContentTitle(context.getString(R.string.notificationTitle))
            .setContentText(context.getString(contentText))
            .setStyle(NotificationCompat.BigTextStyle()
                .setBigContentTitle(context.getString(R.string.notificationTitle))
                .bigText(context.getString(contentText)))
            .setSmallIcon(R.drawable.notificationSmallIcon)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationTag, NotificationIds.notificationId, notification)
    }

    fun showUrlScanNotification(context: Context?) {
        if (context == null) {
            return
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // The same PendingIntent serves the Ignore action and the delete intent. Tapping Ignore or
        // swiping the notification away therefore both send this broadcast to
        // NotificationIgnoreReceiver, with the extra "noti.id" set to "url.scan".
        val intent = Intent(context, NotificationIgnoreReceiver::class.java)
        intent.putExtra(NotificationIds.notiIdExtra, "url.scan")

        val settingsIntent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)

        // Both PendingIntents are immutable and use FLAG_UPDATE_CURRENT with request code 10. They
        // do not clash, because broadcast and activity PendingIntents are matched separately.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT
        val mutable = false

        val ignorePendingIntent = PendingIntentCompat.getBroadcast(context,
            NotificationIds.NotificationCodes.code10, intent, flag, mutable)

        // On Android 14 and later, the creator of a PendingIntent must opt in before it may start
        // an activity from the background. The settings intent therefore carries ActivityOptions
        // that allow this; older versions pass null.
        val activityOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions.makeBasic().run {
                setPendingIntentCreatorBackgroundActivityStartMode(
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                toBundle()
            }
        } else {
            null
        }

        val settingsPendingIntent = PendingIntentCompat.getActivity(context,
            NotificationIds.NotificationCodes.code10, settingsIntent, flag, activityOption, mutable)

        var features = context.getString(R.string.urlScanPrimaryFeature)
        val secondFeature = context.getString(R.string.urlScanSecondaryFeature)
        val boosterFeature = context.getString(R.string.urlScanBoosterFeature)

        // Builds the feature list, for example "A, B, C" when BoosterLauncher reports the booster
        // enabled and "A, B" otherwise, and inserts it into urlScanContentText. The expanded text
        // adds urlScanDetailText on a new line.
        features = if (BoosterLauncher.isEnabled(context)) {
            String.format("%s, %s, %s", features, secondFeature, boosterFeature)
        } else {
            String.format("%s, %s", features, secondFeature)
        }

        val contentTextShort = context.getString(R.string.urlScanContentText, features)
        val contentTextLong = contentTextShort + "\n" + context.getString(R.string.urlScanDetailText)

        // Posting again under the same tag replaces this notification, and setOnlyAlertOnce keeps
        // such an update from alerting a second time.
        val notification = NotificationCompat.Builder(context, etcChannelId)
            .setContentTitle(context.getString(R.string.notificationTitle))
            .setContentText(contentTextShort)
            .setStyle(NotificationCompat.BigTextStyle()
                .setBigContentTitle(context.getString(R.string.notificationTitle))
                .bigText(contentTextLong))
            .addAction(R.drawable.actionIgnoreIcon, context.getString(R.string.actionIgnore), ignorePendingIntent)
            .addAction(R.drawable.actionSettingsIcon, context.getString(R.string.actionSettings), settingsPendingIntent)
            .setContentIntent(settingsPendingIntent)
            .setDeleteIntent(ignorePendingIntent)
            .setSmallIcon(R.drawable.notificationSmallIcon)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(NotificationIds.NotificationTags.urlScan, NotificationIds.notificationId, notification)
    }

    fun showWeakScanResultNotification(context: Context?, size: Int) {
        if (context == null) {
            return
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // A size of zero or below, negatives included, selects the no-result text.
        val longContent: String = if (size > 0) {
            context.getString(R.string.weakScanResultFound)
        } else {
            context.getString(R.string.weakScanResultNone)
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // Cancelling before posting again makes each result a new notification rather than an
        // update, so setOnlyAlertOnce does not silence it.
        notificationManager.cancel(NotificationIds.NotificationTags.weakScanResult, NotificationIds.notificationId)

        val time = System.currentTimeMillis().div(1000L).toInt()

        // Uses the literal 34 and time - 34 where other builders use NotificationCodes constants.
        // 34 has no entry in NotificationIds.NotificationCodes.
        val contentIntent = AppHelper().createDummyPendingIntent(context, "from", 34, time - 34, PendingIntent.FLAG_CANCEL_CURRENT)

        val notification = NotificationCompat.Builder(context, etcChannelId)
            .setContentTitle(context.getString(R.string.notificationTitle))
            .setContentText(longContent)
            .setStyle(NotificationCompat.BigTextStyle()
                .setBigContentTitle(context.getString(R.string.notificationTitle))
                .bigText(longContent))
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.notificationSmallIcon)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()

        notificationManager.notify(NotificationIds.NotificationTags.weakScanResult, NotificationIds.notificationId, notification)
    }
}
