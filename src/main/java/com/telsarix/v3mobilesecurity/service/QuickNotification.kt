/*
 * Builds the ongoing notification whose custom RemoteViews layout shows a threat-status icon and
 * up to six quick-action buttons. buildNotification chooses the status image from the count
 * returned by ReportDbHandler, then calls bindItems, which fills the button slots from
 * QuickEditActivity.loadQuickMenus and hides the unused ones. bindItems also recomputes dndActive,
 * so isDndActive reflects the menus bound in the latest build unless setDndActive overrides it
 * afterwards. The builder setup then splits on SDK level: a decorated custom view with immediate
 * foreground-service display above R, and legacy setContent with raised priority otherwise.
 */
package com.telsarix.v3mobilesecurity.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.LocaleManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.PendingIntentCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.MainEventReceiver
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature

class QuickNotification {
    /**
     * True when QuickFeature.DND was among the menus bound by the latest bindItems call; every
     * call resets it, and setDndActive can overwrite it.
     */
    private var dndActive = false
    /**
     * View ids of the six slots in display order; the position of a menu in the loaded list
     * selects its slot.
     */
    private val quickItems = arrayOf(
        QuickResource(R.id.quick_btn_1, R.id.quick_img_1, R.id.quick_txt_1),
        QuickResource(R.id.quick_btn_2, R.id.quick_img_2, R.id.quick_txt_2),
        QuickResource(R.id.quick_btn_3, R.id.quick_img_3, R.id.quick_txt_3),
        QuickResource(R.id.quick_btn_4, R.id.quick_img_4, R.id.quick_txt_4),
        QuickResource(R.id.quick_btn_5, R.id.quick_img_5, R.id.quick_txt_5),
        QuickResource(R.id.quick_btn_6, R.id.quick_img_6, R.id.quick_txt_6)
    )

    private fun bindItems(context: Context, customView: RemoteViews) {
        val activatedItems = QuickEditActivity.loadQuickMenus(context)
        // Reset before the loop so that removing DND from the menus clears the flag on the next
        // build.
        dndActive = false

        // Labels follow the system locale, falling back to the given context
        val localizedContext = try {
            // A copy of the configuration is changed, not the context's own, so only the derived
            // context uses the first system locale.
            val config = Configuration(context.resources.configuration)
            config.setLocale(LocaleManagerCompat.getSystemLocales(context)[0])
            context.createConfigurationContext(config)
        } catch (e: Exception) {
            context
        }

        // Slot i receives the i-th loaded menu's click intent, icon and label.
        activatedItems.forEachIndexed { index, item ->
            customView.setOnClickPendingIntent(quickItems[index].btn, item.createIntent(context))
            customView.setImageViewResource(quickItems[index].img, item.getInformRes(context))
            customView.setTextViewText(quickItems[index].txt, localizedContext.getString(item.subtitleRes))
            // Visibility is set explicitly so a shown slot does not depend on the layout's
            // default.
            customView.setViewVisibility(quickItems[index].btn, View.VISIBLE)
            if (item == QuickFeature.DND) {
                dndActive = true
            }
        }
        // Hides the remaining slots: with 4 menus, indices 4 and 5 become GONE; with 6 the range
        // is empty.
        for(index in activatedItems.size..<quickItems.size) {
            customView.setViewVisibility(quickItems[index].btn, View.GONE)
        }
    }

    fun isDndActive(): Boolean {
        return dndActive
    }

    fun buildNotification(context:Context):Notification {
        val scanAction = AppHelper().createDummyPendingIntent(context, "from", 15, 15, PendingIntent.FLAG_CANCEL_CURRENT)
        val updateAction = AppHelper().createDummyPendingIntent(context, "from", 1, 1, PendingIntent.FLAG_CANCEL_CURRENT)

        val customView = RemoteViews(context.packageName, R.layout.quick_notification)
        customView.setOnClickPendingIntent(R.id.status_btn, updateAction)

        // Any positive count selects the alert image; zero or a negative value selects the normal
        // one.
        val hasThreat = ReportDbHandler().countNonSpecialEvents()
        if(hasThreat <= 0) {
            // Android 12 (S) and later use one drawable set; older versions use the legacy set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                customView.setImageViewResource(R.id.status_img, R.drawable.status_normal)
            } else {
                customView.setImageViewResource(R.id.status_img, R.drawable.status_normal_legacy)
            }
        }else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                customView.setImageViewResource(R.id.status_img, R.drawable.status_alert)
            } else {
                customView.setImageViewResource(R.id.status_img, R.drawable.status_alert_legacy)
            }
        }
        // Runs after the status image is set and before the builder, so both content views carry
        // the quick buttons and dndActive is current when build returns.
        bindItems(context, customView)

        // Dismissing the notification broadcasts this action to MainEventReceiver, with request
        // code 0 and a non-mutable PendingIntent.
        val intent = Intent(context, MainEventReceiver::class.java)
        intent.action = "ACTION_SHOW_FOREGROUND_NOTIFICATION"
        val pendingIntent = PendingIntentCompat.getBroadcast(context, 0, intent, 0, false)

        val builder = NotificationCompat.Builder(context, NotificationHelper.getDefaultChannelId())
        // SDK_INT above R means API 31 and later; the decorated style keeps the system header, and
        // the same view serves the collapsed and expanded layouts.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            builder.apply {
                setSmallIcon(R.drawable.noti_small_icon)
                setContentIntent(scanAction)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setShowWhen(false)
                setOngoing(true)
                setShowWhen(false)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setDeleteIntent(pendingIntent)
                setCustomContentView(customView)
                setCustomBigContentView(customView)
                // Shows the notification at once instead of allowing the delay Android 12 may
                // apply to foreground-service notifications.
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
        } else {
            builder.apply {
                setSmallIcon(R.drawable.noti_small_icon)
                setContentIntent(scanAction)
                setColorized(true)
                setPriority(NotificationCompat.PRIORITY_MAX)
                setOngoing(true)
                setShowWhen(false)
                setWhen(System.currentTimeMillis())
                // On these versions the custom view replaces the whole notification body.
                setContent(customView)
                // Applies only to API 24 and 25, lowering priority back to default and setting an
                // all-zero vibration pattern.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    setVibrate(longArrayOf(0L, 0L))
                }
            }
        }
        return builder.build()
    }

    fun setDndActive(dndActive: Boolean) {
        this.dndActive = dndActive
    }

    /**
     * View ids of one slot: the clickable container, its icon and its label.
     */
    data class QuickResource(
        val btn: Int,
        val img: Int,
        val txt: Int
    )
}
