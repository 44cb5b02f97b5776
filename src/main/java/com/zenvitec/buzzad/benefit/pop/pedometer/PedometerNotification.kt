/*
 * Builds and posts the pedometer status notification for one pop unit. showNotification reads the
 * unit's PopConfig and its pedometer config from the global BuzzAdBenefitBase config and throws
 * IllegalStateException if either is missing. It then chooses the text from milestone state: a
 * reward ready to claim, the next unreached milestone, or all milestones done. A single builder
 * made at construction is reused, so each call overwrites the title, text, intent and large icon.
 * Posting under the fixed notificationId replaces the earlier notification instead of adding a new
 * one.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

class PedometerNotification(
    private val context: Context,
    private val unitId: String,
    private val popNotificationConfig: PopNotificationConfig
) {
    private val notificationBuilder: NotificationCompat.Builder = createBuilder(context)

    /**
     * A tap broadcasts to PopNotificationReceiver with this unit id and, when a reward is ready,
     * the feed URI as the intent data.
     */
    private fun createPendingIntent(context: Context, uri: Uri?): PendingIntent {
        val intent = Intent(context, PopNotificationReceiver::class.java)
        intent.action = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED"
        intent.putExtra("com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.EXTRA_UNIT_ID", unitId)
        intent.data = uri

        // The request code is always 0 and FLAG_CANCEL_CURRENT is set, so a new call cancels the
        // earlier matching PendingIntent and the new data and extras take effect. FLAG_IMMUTABLE
        // is added only from API 23, the first level that has it.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap, and returns null if the
     * resource cannot be loaded.
     */
    private fun loadIconBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, drawableId)

        return drawable?.run {
            var icon: Drawable = this
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                icon = DrawableCompat.wrap(icon).mutate()
            }

            val bitmap = Bitmap.createBitmap(
                icon.intrinsicWidth,
                icon.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            bitmap
        }
    }

    private fun createBuilder(context: Context): NotificationCompat.Builder {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel id is required, so the builder is bound to the
            // "BuzzAdBenefitPop" channel.
            NotificationCompat.Builder(context, "BuzzAdBenefitPop")
        } else {
            NotificationCompat.Builder(context)
        }.setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
    }

    fun showNotification(stepCount: Long) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java)
            ?: throw IllegalStateException("PopConfig and PedometerConfig must be set")
        val pedometerConfig = popConfig.pedometerConfig ?: throw IllegalStateException("PopConfig and PedometerConfig must be set")

        val popIconParams = PedometerPopIconParams(pedometerConfig)
        val title = context.getString(R.string.pop_pedometer_notification_today_steps, stepCount.toString())
        val milestones = BuzzAdPopPedometer.getMilestones()

        var uri: Uri? = null
        var text: String
        // Takes the first milestone that is neither reached nor rewarded. For example, with
        // milestones at 3000 (reached) and 5000 (not reached), this gives 5000.
        val nextMilestoneStep = milestones.firstOrNull { !it.reached && !it.rewarded }?.step
        // A claimable reward comes first: it adds the deep link and the success text. Otherwise
        // the text names the next milestone, or shows the done text when none is left.
        if (popIconParams.isRewardable) {
            uri = Uri.parse("buzzad://benefit-pop/feed/pedometer")
            text = context.getString(R.string.pop_pedometer_notification_success)
        } else {
            text = if (nextMilestoneStep == null) {
                context.getString(R.string.pop_pedometer_notification_done)
            } else {
                context.getString(R.string.pop_pedometer_notification_todo, nextMilestoneStep.toString())
            }
        }

        notificationBuilder.setContentTitle(title)
            .setSmallIcon(popNotificationConfig.smallIconResId)
            .setContentText(text)
            .setContentIntent(createPendingIntent(context, uri))

        if (popIconParams.isRewardable) {
            notificationBuilder.setLargeIcon(
                loadIconBitmap(
                    context,
                    ZenvitecTheme().getZenvitecRewardIcon(context)
                )
            )
        } else {
            // The cast chooses the Bitmap overload; this clears a reward icon left on the reused
            // builder by an earlier call.
            notificationBuilder.setLargeIcon(null as android.graphics.Bitmap?)
        }

        // The color is set only when configured.
        popNotificationConfig.color?.let {
            notificationBuilder.setColor(it)
        }

        notificationManager.notify(popNotificationConfig.notificationId, notificationBuilder.build())
    }
}
