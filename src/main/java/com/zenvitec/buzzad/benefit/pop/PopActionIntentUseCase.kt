/*
 * Opens the pop content screen, and sometimes a browser, when a pop action happens. open builds an
 * Intent for PopContentActivity carrying unit, auth, config and session extras, and vibrates
 * briefly. It then either adds a browser Intent for http-style links or attaches any other URI to
 * the activity Intent. Any non-empty URI also publishes a request to close the pop icon.
 * openActivities sends all collected Intents through one PendingIntent and tracks a SHOW event
 * only when the send succeeds.
 */
package com.zenvitec.buzzad.benefit.pop

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAuthData
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import io.mattcarroll.hover.r

class PopActionIntentUseCase(private val popEventTracker: PopEventTracker) {
    private val logTag = "PopActionIntentUseCase"
    /**
     * Length of the single vibration in open, in milliseconds.
     */
    private val vibrationDurationMillis: Long = 50L

    private fun buildActionIntent(
        unitId: String,
        context: Context,
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        articleState: r,
        popEventSession: PopEventSession?,
        entryPoint: EntryPoint?
    ): Intent {
        // A missing PopConfig for the unit throws here. Because this runs first in open, the call
        // then neither vibrates nor sends anything.
        val popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java)
            ?: throw IllegalStateException("PopConfig must be set")
        val activityIntent = Intent(context, PopContentActivity::class.java)
        activityIntent.putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID", unitId)
        // The app id, auth token and user profile are captured as they are when the Intent is
        // built.
        activityIntent.putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_DATA", FeedAuthData(
            BuzzAdBenefitBase.getInstance().config.appId,
            BuzzAdBenefitBase.getInstance().core.authManager.authToken,
            BuzzAdBenefitBase.getInstance().core.userProfile
        ))
        activityIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UTILITY_HANDLER_CLASS",
            popConfig.popUtilityLayoutHandlerClass
        )
        activityIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_CLOSE_BUTTON_RESOURCE_ID",
            popConfig.iconResId
        )

        // True only under the conditions checked in needToShowLanding.
        activityIntent.putExtra(
            "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING",
            needToShowLanding(popMessageViewClass, nativeArticle, articleState)
        )

        activityIntent.putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION", popEventSession)
        activityIntent.putExtra("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT", entryPoint)
        return activityIntent
    }

    private fun publishPopIconClose() {
        RxBus.publish(PopControlServicePopIconState(PopIconState.CLOSE))
    }

    private fun vibrate(context: Context, duration: Long) {
        // If getSystemService returns null, there is no vibration.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.let {
            // API 26 and later use a one-shot VibrationEffect at default amplitude. Older versions
            // use the duration-only call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.vibrate(
                    VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                @Suppress("DEPRECATION")
                it.vibrate(duration)
            }
        }
    }

    /**
     * A null class counts as not an article message view.
     */
    fun isPopArticleMessageViewClass(popMessageViewClass: Class<out PopMessageView>?): Boolean {
        if (popMessageViewClass == null) return false
        // The check is true for PopArticleMessageView itself and any of its subclasses, but false
        // for its supertypes.
        return PopArticleMessageView::class.java.isAssignableFrom(popMessageViewClass)
    }

    /**
     * Needs all four of these: the class is PopArticleMessageView or a subclass, the article is
     * non-null, its creative is non-null, and the state equals r.PREVIEWED. Example: a
     * PopArticleMessageView class with a null creative gives false.
     */
    @Suppress("SameParameterValue")
    fun needToShowLanding(
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        state: r
    ): Boolean {
        return isPopArticleMessageViewClass(popMessageViewClass) &&
            nativeArticle != null && nativeArticle.article.creative != null &&
            state == r.PREVIEWED
    }

    fun open(
        context: Context,
        stateType: r,
        unitId: String,
        uriString: String?,
        popMessageViewClass: Class<out PopMessageView>?,
        nativeArticle: NativeArticle?,
        popEventSession: PopEventSession?,
        entryPoint: EntryPoint?,
    ) {
        // Order matters: PendingIntent.getActivities makes the last Intent the visible activity
        // and puts the earlier ones on the back stack. So when a browser Intent is added, it opens
        // on top of PopContentActivity.
        val intents: MutableList<Intent> = ArrayList()

        val actionIntent = buildActionIntent(
            unitId,
            context,
            popMessageViewClass,
            nativeArticle,
            stateType,
            popEventSession,
            entryPoint
        )
        intents.add(actionIntent)

        vibrate(context, vibrationDurationMillis)

        // Example: a URI with scheme https adds a browser Intent. A string with no scheme parses
        // to a null scheme and is set as the data of the activity Intent instead.
        if (!uriString.isNullOrEmpty()) {
            val uri = Uri.parse(uriString)
            val scheme = uri.scheme
            if (scheme != null && scheme.startsWith("http")) {
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = uri
                }
                intents.add(browserIntent)
            } else {
                actionIntent.data = uri
            }
            // Runs in both branches. A null or empty uriString leaves the pop icon state
            // unchanged.
            publishPopIconClose()
        }

        openActivities(context, intents.toTypedArray(), popEventSession)
    }

    fun openActivities(context: Context, intents: Array<Intent>, popEventSession: PopEventSession?) {
        // All calls use request code 0, so with FLAG_UPDATE_CURRENT a matching existing
        // PendingIntent has its extras replaced by this call's extras.
        val pendingIntent = PendingIntent.getActivities(
            context, 0,
            intents, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        try {
            // If the PendingIntent has been cancelled, send throws CanceledException. The error is
            // then logged and no SHOW event is tracked.
            pendingIntent.send()
            // The attribute map is null when no session was passed.
            popEventTracker.trackEvent(
                PopEventTracker.EventType.SHOW,
                PopEventTracker.EventName.FEED,
                popEventSession?.buildAttributeMap())
        } catch (e: PendingIntent.CanceledException) {
            BuzzLog.e(logTag, "Unable to start Activities", e)
        }
    }
}
