/*
 * Shows and refreshes one ongoing progress notification on channel "CHANNEL_AV". Each notification
 * is keyed by a NotificationType name as tag plus one fixed ID. getInstance creates the single
 * shared object and fills its lateinit builder and percentChar from the application context, so
 * the object must come from there rather than from the constructor. startProgress records the type
 * and maximum, puts the title, icon, text and tap target on the shared builder and posts it.
 * updateProgress then reuses that builder to add a percentage and bar position, and it depends on
 * the state startProgress stored. Every public method returns quietly when POST_NOTIFICATIONS is
 * denied.
 */
package com.telsarix.security.antivirus.notification

import com.telsarix.security.antivirus.R
import android.Manifest
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.PendingIntentCompat
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager

/** 진행률이 표시되는 알림을 관리하는 싱글톤 클래스 */
class ProgressNotifier {

    companion object {
        /**
         * One ID serves every type; the tag passed to notify and cancel (the type's name) is what
         * keeps notifications of different types apart.
         */
        private const val NOTIFICATION_ID = 102930

        private var instance: ProgressNotifier? = null

        /**
         * ProgressNotifier 싱글톤 인스턴스를 가져옵니다.
         *
         * @param context Context 객체
         * @return ProgressNotifier 인스턴스
         */
        @JvmStatic
        fun getInstance(context: Context): ProgressNotifier {
            // Double-checked creation: the unlocked read skips locking once an instance exists,
            // and the second read inside synchronized stops two threads that both saw null from
            // each building one.
            return instance ?: synchronized(this) {
                instance ?: ProgressNotifier().also {
                    instance = it
                    // Built from the application context so the long-lived singleton does not keep
                    // the caller's context; on Android 8 and later, posts to a channel ID with no
                    // registered channel are not shown.
                    it.builder = NotificationCompat.Builder(
                        context.applicationContext,
                        "CHANNEL_AV"
                    )
                    // Suffix appended to the percentage in updateProgress, resolved once here.
                    it.percentChar = context.applicationContext.getString(R.string.b9)
                }
            }
        }
    }

    /**
     * Shared and mutated by startProgress and updateProgress, so settings from one call carry into
     * the next build.
     */
    private lateinit var builder: NotificationCompat.Builder
    /**
     * Null until the first successful startProgress; updateProgress drops updates while it is
     * null.
     */
    private var currentType: NotificationType? = null
    private lateinit var percentChar: String
    /**
     * Stays 0 until startProgress runs; updateProgress refuses to run while it is 0 or negative,
     * which also keeps it from dividing by zero.
     */
    private var maxProgress: Int = 0

    /**
     * 진행률 알림을 취소합니다.
     *
     * @param ctx Context 객체
     * @param tag 알림 타입 (NotificationType)
     */
    fun cancelNotification(ctx: Context, tag: NotificationType) {
        if (ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) return

        val manager = NotificationManagerCompat.from(ctx)
        // Cancels by the type's name as tag, so only the notification posted for that type goes
        // away; cancelTaggedNotification does the same.
        manager.cancel(tag.name, NOTIFICATION_ID)
    }

    /**
     * 태그와 함께 진행률 알림을 취소합니다.
     *
     * @param ctx Context 객체
     * @param tag 알림 타입 (NotificationType)
     */
    fun cancelTaggedNotification(ctx: Context, tag: NotificationType) {
        if (ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) return

        val manager = NotificationManagerCompat.from(ctx)
        manager.cancel(tag.name, NOTIFICATION_ID)
    }

    /**
     * 진행률 알림을 시작합니다.
     *
     * @param ctx Context 객체
     * @param tag 알림 타입 (NotificationType)
     * @param max 최대 진행률 값
     */
    fun startProgress(ctx: Context, tag: NotificationType, max: Int) {
        if (ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) return

        // If there is no engine factory, or either value is null, nothing is posted, and
        // currentType and maxProgress keep their old values because the return comes before they
        // are assigned.
        val titleResId = AntiVirusModuleManager.getEngineFactory()?.titleResId ?: return
        val icon = AntiVirusModuleManager.getEngineFactory()?.icon ?: return

        // Must be assigned before the builder chain, since getStatusText reads currentType instead
        // of taking tag.
        currentType = tag
        maxProgress = max
        val manager = NotificationManagerCompat.from(ctx)

        // Ongoing with auto-cancel off, so the notification cannot be swiped away or dismissed by
        // a tap; the determinate bar starts at 0 of maxProgress.
        builder.setContentTitle(ctx.getString(titleResId))
            .setContentText(getStatusText(ctx))
            .setOngoing(true)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setSmallIcon(icon)
            .setContentIntent(createContentIntent(ctx, tag))
            .setProgress(maxProgress, 0, false)

        // A pattern of 0 ms delay and 0 ms vibration.
        builder.setVibrate(longArrayOf(0, 0))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)

        manager.notify(tag.name, NOTIFICATION_ID, builder.build())
    }

    /**
     * 알림에 해당하는 상태 텍스트를 반환합니다.
     *
     * @param ctx Context 객체
     * @return 상태 텍스트 문자열 또는 null
     */
    private fun getStatusText(ctx: Context): String? {
        // Only these three types get the R.string.No text; any other type, or null, leaves the
        // content text unset.
        return when (currentType) {
            NotificationType.AV_SCAN, NotificationType.ALL_SCAN, NotificationType.RTS_ON -> {
                ctx.getString(R.string.No)
            }
            else -> null
        }
    }

    /**
     * 알림 콘텐츠 인텐트를 생성합니다.
     *
     * @param ctx Context 객체
     * @param type 알림 타입 (NotificationType)
     * @return PendingIntent 또는 null
     */
    private fun createContentIntent(ctx: Context, type: NotificationType): PendingIntent? {
        // The current time truncated to Int, minus the type's ordinal, so request codes change
        // between calls; for example, a truncated time of 1000 with ordinal 2 gives 998.
        val intentRequestCode = (System.currentTimeMillis().toInt()) - type.ordinal
        // ALL_SCAN opens the launch target without extras, while AV_SCAN and RTS_ON add a "from"
        // extra holding their own ordinal; FLAG_CANCEL_CURRENT discards an earlier matching
        // PendingIntent, and any other type gets no tap target here.
        return when (type) {
            NotificationType.ALL_SCAN -> {
                PendingIntentFactory.getLaunchPendingIntentWithFlags(
                    ctx,
                    intentRequestCode,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            NotificationType.AV_SCAN -> {
                PendingIntentFactory.getLaunchPendingIntentWithExtra(
                    ctx,
                    "from",
                    NotificationType.AV_SCAN.ordinal,
                    intentRequestCode,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            NotificationType.RTS_ON -> {
                PendingIntentFactory.getLaunchPendingIntentWithExtra(
                    ctx,
                    "from",
                    NotificationType.RTS_ON.ordinal,
                    intentRequestCode,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            else -> null
        }
    }

    /**
     * 실행 의도를 생성합니다.
     *
     * @param ctx Context 객체
     * @return PendingIntent 또는 null
     */
    private fun createLaunchIntent(ctx: Context): PendingIntent? {
        // Returns null when the engine factory or its mainActivity is missing, which leaves the
        // notification without a tap action.
        val rtsMainClass = AntiVirusModuleManager.getEngineFactory()?.mainActivity ?: return null
        val intentRequestCode = System.currentTimeMillis().toInt()
        val launchIntent = Intent(Intent.ACTION_MAIN)
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        launchIntent.component = ComponentName(ctx, rtsMainClass)

        // On Android 14 and later the creator must opt in to background activity starts for the
        // tap to launch the activity; older versions pass no options.
        val options =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val activityOptions = ActivityOptions.makeBasic()
                activityOptions.setPendingIntentCreatorBackgroundActivityStartMode(
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                )
                activityOptions
            } else {
                null
            }

        // The final false asks for an immutable PendingIntent.
        return PendingIntentCompat.getActivity(
            ctx,
            intentRequestCode,
            launchIntent,
            PendingIntent.FLAG_CANCEL_CURRENT,
            options?.toBundle(),
            false
        )
    }

    /**
     * 진행률을 업데이트합니다.
     *
     * @param ctx Context 객체
     * @param progress 현재 진행률 값
     */
    fun updateProgress(ctx: Context, progress: Int) {
        if (ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) return

        if (maxProgress <= 0) return

        val type = currentType ?: return
        // Integer percent, truncated: progress 37 of max 120 gives 3700 / 120 = 30, shown as 30
        // followed by percentChar.
        val percentage = (progress * 100) / maxProgress
        val tag = type.name
        val manager = NotificationManagerCompat.from(ctx)

        builder.setWhen(System.currentTimeMillis())
        // For types without a type-specific target from startProgress, tapping opens the
        // launcher activity from the first update on.
        builder.setContentInfo("${percentage}$percentChar")
            .setProgress(maxProgress, progress, false)
        if (type != NotificationType.AV_SCAN && type != NotificationType.ALL_SCAN &&
            type != NotificationType.RTS_ON
        ) {
            builder.setContentIntent(createLaunchIntent(ctx))
        }
        // Reposts under the same tag and ID, which replaces the existing notification in place.
        manager.notify(tag, NOTIFICATION_ID, builder.build())
    }
}
