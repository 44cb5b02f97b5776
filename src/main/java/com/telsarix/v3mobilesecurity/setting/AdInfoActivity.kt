/*
 * Manages the periodic reminder about advertising-information consent. isAdExpired reports whether
 * 730 days have passed since the last reminder or, if none is recorded, since consent.
 * showNotification posts the reminder, and tapping it leads to this activity. Opening the activity
 * shows the consent date, cancels the notification and stores the current time as
 * ad_info_show_date, which restarts the 730-day period. Back presses are ignored, so the activity
 * closes only through onBtnClicked.
 */
package com.telsarix.v3mobilesecurity.setting

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.overrideEnterTransition
import com.telsarix.v3mobilesecurity.utils.overrideExitTransition
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import kotlin.jvm.JvmStatic

@TrackedScreen(name = "25_01_00 AD_NOTI")
class AdInfoActivity: BaseActivity() {
    companion object {
        private const val TAG = "AdInfoActivity"

        /**
         * notify and cancel use the same tag and id, so cancelNotification removes only this
         * reminder.
         */
        private const val NOTIFICATION_ID: Int = 434403

        /**
         * 광고 정보 수신 동의 또는 마지막 안내 이후 2년이 경과했는지 확인한다.
         */
        @JvmStatic
        fun isAdExpired(context: Context?): Boolean {
            // A null context means "not expired", as does a missing consent flag below.
            context ?: return false

            val preferenceStore = PreferenceStore.impl.getPreferences(context)
            // 광고 정보 동의를 했을 때만.
            if (preferenceStore.getBoolean("KEY_ADVERTISEMENT_AGREEMENT", false)) {
                val agreeDate: Long = preferenceStore.getLong("KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L)
                val shownDate: Long = preferenceStore.getLong("ad_info_show_date", 0L)

                val nowDate: Long = System.currentTimeMillis()
                // A stored reminder time takes precedence over the consent date; for example, a
                // reminder shown at time T expires once now exceeds T plus 63,072,000,000 ms,
                // which is 730 days.
                if (shownDate > 0) {
                    // 60*60*24*730 is 63,072,000 and fits in an Int; multiplying by 1000L widens
                    // the product to Long.
                    val limitDate: Long = shownDate + (60 * 60 * 24 * 730 * 1000L)
                    return nowDate > limitDate
                } else {
                    val limitDate: Long = agreeDate + (60 * 60 * 24 * 730 * 1000L)
                    return nowDate > limitDate
                }
            }
            return false
        }

        @JvmStatic
        fun showNotification(context: Context?) {
            context ?: return
            // Without the POST_NOTIFICATIONS grant, nothing is posted and no error is raised.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                return
            }

            val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)

            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(context, "soda_notification_channel_etc")

            val currentTimeMillis = System.currentTimeMillis()
            val intent: PendingIntent? = AppHelper().createDummyPendingIntent(context, "from", 24, (currentTimeMillis-24).toInt(), PendingIntent.FLAG_CANCEL_CURRENT)

            val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ad_noti_large_icon)
            // Auto-cancel removes the reminder when it is tapped; BigTextStyle shows the longer
            // text when it is expanded.
            builder.setContentTitle(context.getString(R.string.ad_noti_title))
                .setContentText(context.getString(R.string.ad_noti_text))
                .setSmallIcon(R.drawable.noti_small_icon)
                .setLargeIcon(bitmap)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(context.getString(R.string.ad_noti_title)).bigText(context.getString(R.string.ad_noti_big_text)))

            manager.notify(TAG, NOTIFICATION_ID, builder.build())
        }
    }

    private fun cancelNotification() {
        val notificationManager: NotificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(TAG, NOTIFICATION_ID)
    }

    private fun initView() {
        val curr: Long = System.currentTimeMillis()
        val agree: Long =
            PreferenceStore.impl.getLong(this, "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L)
        // The date row is filled only when a consent time is stored; otherwise the layout's own
        // text remains.
        if (agree > 0L) {
            val textDate: TextView? = findViewById(R.id.text_agree_date)
            textDate?.text = getString(R.string.agree_date_prefix) + " " + AppHelper().formatDateTime(this, agree)
        }

        // Cancelling and then stamping the show date makes the next isAdExpired check count 730
        // days from this visit.
        cancelNotification()

        PreferenceStore.impl.putLong(this, "ad_info_show_date", curr)
    }

    override fun finish() {
        super.finish()
        overrideEnterTransition(0, R.anim.ad_close_exit)
    }

    /**
     * The empty override swallows back presses.
     */
    override fun onBackPressedCallback() {}

    fun onBtnClicked(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The open animation is set before the layout is inflated; finish uses ad_close_exit for
        // the close.
        overrideExitTransition(R.anim.ad_open_enter, 0)
        setContentView(R.layout.activity_ad_info)
        initView()
    }
}
