/*
 * Draws the controls that sit over a reward video ad: the mute button, the close and reward
 * countdown button, the time bar, the call-to-action button, the ad choices icon and a dimmed
 * layer. initialize must run first. It sets up the click listeners and reads the reward time,
 * close-button and leave-prevention settings from the request extras. internalUpdate then runs on
 * each progress tick: it syncs the mute state and countdown, and starts the fade-out once the ad
 * nears its end. hideComponents fades the controls through one AnimatorSet, and its end listener
 * hides views, sends any pending event and drops the leave dialog. componentsAnimator keeps a
 * second fade from starting.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible

import ads.services.NaverAdsLogger

import app.video.ads.PlayerState
import app.video.ads.ResourceIds
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.ViewMeasurer
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.ControlEvent as UiEvent
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.internal.mediation.nativead.FullscreenAdDialog
import com.naver.gfpsdk.mediation.nda.R

import kotlin.math.ceil

internal class RewardVideoAdViewGroup(context: Context) : AdRenderer(context) {
    /**
     * One interpolator is shared by the fade and dim animators, so both speed up toward their end.
     */
    private val interpolator = AccelerateInterpolator(1.3f)
    /**
     * Fixed width that onMeasure forces on the call-to-action button on wide enough screens.
     */
    private val ctaMaxWidth: Int = context.resources.getDimensionPixelSize(
        R.dimen.gfp__ad__reward_video_cta_button_max_width
    )
    /**
     * Screen width in pixels at or above which the call-to-action width is forced.
     */
    private val ctaSmallestScreenWidth: Int = context.resources.getDimensionPixelSize(
        R.dimen.gfp__ad__reward_video_cta_button_smallest_screen_width
    )
    /**
     * Length of the fade in milliseconds. internalUpdate also uses it as the lead time before the
     * ad ends at which to start the fade.
     */
    private val animationDuration: Long = 500

    private val muteButton: ImageButton
    private val closeButton: RewardVideoCloseButton
    private val timeBar: RewardVideoTimeBar
    private val ctaButton: FrameLayout
    @VisibleForTesting
    val adChoicesView: GfpAdChoicesView
    private val dimmedLayer: ImageView

    /**
     * Null until the first fade starts. internalUpdate only starts the end-of-ad fade while this
     * is null, so that fade runs at most once.
     */
    @VisibleForTesting
    var componentsAnimator: AnimatorSet? = null
    @VisibleForTesting
    var hasCompanion: Boolean = false
    /**
     * Created only when the prevent_leave extra is true and an activity is available. While it is
     * set, close clicks show the dialog instead of closing. The end of the fade clears it.
     */
    @VisibleForTesting
    var leaveDialog: FullscreenAdDialog? = null
    @VisibleForTesting
    var showCloseButton: Boolean = true
    /**
     * Reward time in milliseconds from the reward_grant extra; 0 means no reward point is set.
     */
    @VisibleForTesting
    var rewardTime: Long = 0

    /**
     * The companion counts as visible only when a companion creative exists and the
     * FullScreenAd.loading flag is false. For example, hasCompanion true with loading true gives
     * false.
     */
    @VisibleForTesting
    fun isCompanionVisible(): Boolean {
        val isCompanionPlaying = FullScreenAd.loading.get()
        return hasCompanion && !isCompanionPlaying
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.gfp__ad__reward_video_overlay,
            this
        )
        muteButton = findViewById(R.id.gfp__ad__reward_video_mute_control_button)
        closeButton = findViewById(R.id.gfp__ad__reward_video_close_button)
        timeBar = findViewById(R.id.gfp__ad__reward_video_time_bar)
        ctaButton = findViewById(R.id.gfp__ad__reward_video_cta_button)
        adChoicesView = findViewById(R.id.gfp__ad__reward_video_privacy_icon)
        dimmedLayer = findViewById(R.id.gfp__ad__reward_video_dimmed_layer)
        isFocusable = true
    }

    override fun internalUpdate(
        state: PlayerState,
        adProgress: VideoProgressUpdate,
        isAdMuted: Boolean
    ) {
        // Ticks with a zero or negative duration change nothing.
        if (adProgress.durationTime <= 0L) return

        muteButton.isSelected = isAdMuted
        updateMuteDescription()
        closeButton.updateCountdown(
            adProgress.currentTime,
            adProgress.durationTime,
            rewardTime,
            isCompanionVisible()
        )

        // Example: with a 30000 ms duration, a tick at 29600 ms gives 29600 + 500 = 30100 ≥ 30000,
        // so the fade starts. A tick at 29400 ms gives 29900, so it does not.
        val isCloseButtonReachesEndTime = componentsAnimator == null &&
            adProgress.currentTime + animationDuration >= adProgress.durationTime
        if (isCloseButtonReachesEndTime) {
            hideComponents()
        }
    }

    /**
     * Reads the selected state as the muted flag. Callers run this after every change to
     * isSelected so the spoken label stays in step.
     */
    fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(ResourceIds.string.muted_content_description)
        } else {
            context.resources.getString(ResourceIds.string.unmuted_content_description)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Outside STATE_NONE this never intercepts, so touches reach the child buttons. Only in
        // STATE_NONE does the default handling apply.
        return if (lastState != PlayerState.STATE_NONE) false else super.onInterceptTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        NaverAdsLogger.info("View", "onConfigurationChanged $newConfig")
        // Reapplies the margins from resources because they can differ per configuration. Only the
        // start margins of the CTA and mute buttons and the end margin of the close button change.
        // If a cast fails, the rest are skipped and no layout is requested.
        runCatching {
            (ctaButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    context.resources.getDimensionPixelSize(
                        R.dimen.gfp__ad__reward_video_cta_button_left_margin
                    ),
                    topMargin,
                    rightMargin,
                    bottomMargin
                )
            }
            (muteButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    context.resources.getDimensionPixelSize(
                        R.dimen.gfp__ad__reward_video_button_common_horizontal_margin
                    ),
                    topMargin,
                    rightMargin,
                    bottomMargin
                )
            }
            (closeButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    leftMargin,
                    topMargin,
                    context.resources.getDimensionPixelSize(
                        R.dimen.gfp__ad__reward_video_button_common_horizontal_margin
                    ),
                    bottomMargin
                )
            }
        }.onSuccess { requestLayout() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // After the normal measure, the CTA is measured again at ctaMaxWidth with its measured
        // height kept. If the screen width is unknown or too small, its measured size stays as is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val screenWidth = DeviceInfo.getWidthPixels(context)
        if (screenWidth != null && screenWidth >= ctaSmallestScreenWidth) {
            ViewMeasurer.measureExactly(ctaButton, ctaMaxWidth, ctaButton.measuredHeight)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Spoken text is the reward ad description followed by the close button's current text, so
        // the countdown is read out too.
        info?.contentDescription =
            "${resources.getString(R.string.gfp__ad__reward_video_reward_ad_desc)} ${closeButton.getCurrentText()}"
    }

    override fun initialize(
        trackingProvider: ResolvedAd,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        muteButton.run {
            isSelected = adsRequest.adWillPlayMuted
            // The new state is the opposite of the previous one: a muted button sends Unmute, an
            // unmuted one sends Mute.
            setOnClickListener {
                val isMuted = it.isSelected
                it.isSelected = !it.isSelected
                dispatchEvent(if (isMuted) UiEvent.Unmute else UiEvent.Mute)
                updateMuteDescription()
            }
        }
        updateMuteDescription()
        hasCompanion = hasCompanionAd(trackingProvider)
        closeButton.apply {
            setIconClickListener {
                // When a leave dialog exists it is shown and nothing is sent. Otherwise Close is
                // sent at once.
                leaveDialog?.show() ?: dispatchEvent(UiEvent.Close)
            }
            setRewardClickListener {
                // With a companion visible, the controls fade first and Skip is sent when the fade
                // ends. Without one, Close is sent at once. The leave dialog still takes
                // precedence.
                leaveDialog?.show() ?: if (isCompanionVisible()) {
                    hideComponents(UiEvent.Skip)
                } else {
                    dispatchEvent(UiEvent.Close)
                }
            }
        }
        ctaButton.setOnClickListener {
            dispatchEvent(UiEvent.Click)
        }

        // Bundle getters return 0 or false for a missing key. So the defaults after ?: apply only
        // when extra itself is null; for example, an extra without show_close_button gives false.
        rewardTime = adsRequest.extra?.getLong("reward_grant") ?: 0

        showCloseButton = adsRequest.extra?.getBoolean("show_close_button") ?: true
        val preventLeave = adsRequest.extra?.getBoolean("prevent_leave") ?: false

        // With no linear creative the duration is taken as 0, so the skip offset below also
        // becomes 0.
        val linearDuration = findLinearDuration(trackingProvider) ?: 0L
        // The reward time counts down only while it lies within the linear duration
        val realSkipOffset =
            if (rewardTime in (1 until linearDuration)) {
                // Example: linear 30000 ms and reward 15000 ms give 15000. A reward of 0 or 45000
                // falls back to 30000.
                rewardTime
            } else {
                linearDuration
            }
        // The offset is rounded up to whole seconds: 15500 ms becomes 16, 15000 ms stays 15.
        closeButton.updateCountAndIcon(
            showCloseButton,
            ceil(realSkipOffset.toDouble() / 1000).toLong()
        )
        if (rewardTime > 0) {
            // Marks the reward point on the time bar only when a reward time is set.
            timeBar.setScrubPosition(rewardTime)
        }

        bindAdChoices(
            trackingProvider.adChoiceUrl,
            adsRenderingOptions.clickHandler
        )

        // Closing is confirmed through a dialog when leaving is to be prevented
        if (preventLeave) {
            // Without an activity the dialog cannot be built. leaveDialog then stays null, so
            // close clicks send Close directly.
            val activity = FullScreenAd.activityRef?.get()
            if (activity != null) {
                leaveDialog = FullscreenAdDialog(activity).apply {
                    // The dialog's close action dismisses it and then sends Close.
                    setCloseListener {
                        dismiss()
                        dispatchEvent(UiEvent.Close)
                    }
                }
            } else {
                NaverAdsLogger.warn(
                    "RewardVideoAdViewGroup",
                    "Could not create dialog due to empty activity"
                )
            }
        }
    }

    @VisibleForTesting
    fun hasCompanionAd(resolvedAd: ResolvedAd): Boolean {
        // True as soon as any creative is a ResolvedCompanion.
        return resolvedAd.creatives
            .filterIsInstance<ResolvedCompanion>()
            .any()
    }

    @VisibleForTesting
    fun hideComponents(resultEvent: UiEvent? = null) {
        // Returns early while the previous set is still running, so two fades never overlap.
        if (componentsAnimator?.isStarted == true) return

        // Alpha goes from 1 to 0 over animationDuration. The CTA fades only while the companion is
        // visible, matching the end listener, which hides it only in that case.
        val alphaUpdateAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener {
                val animatedAlpha = animatedValue as Float
                muteButton.alpha = animatedAlpha
                timeBar.alpha = animatedAlpha
                if (isCompanionVisible()) {
                    ctaButton.alpha = animatedAlpha
                }
                adChoicesView.alpha = animatedAlpha
            }
            duration = this@RewardVideoAdViewGroup.animationDuration
            interpolator = this@RewardVideoAdViewGroup.interpolator
            // The end listener sits on the alpha animator, so hiding views and sending the event
            // follow the fade itself.
            addListener(DisappearAnimatorListener(resultEvent, this@RewardVideoAdViewGroup))
        }

        componentsAnimator = AnimatorSet().apply {
            val animators = mutableListOf(alphaUpdateAnimator)
            // Without a visible companion the dimmed layer also fades in. The value is halved, so
            // it goes from 0 to 0.5 over 300 ms.
            if (!isCompanionVisible()) {
                val dimAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    addUpdateListener {
                        val animatedAlpha = animatedValue as Float
                        dimmedLayer.alpha = animatedAlpha / 2
                    }
                    duration = 300L
                    interpolator = this@RewardVideoAdViewGroup.interpolator
                    addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Pins the final alpha to exactly 0.5 when the dim animator ends.
                                dimmedLayer.alpha = 0.5f
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        }
                    )
                }

                animators.add(dimAnimator)
            }
            playTogether(animators.toList())
            start()
        }
    }

    @VisibleForTesting
    fun bindAdChoices(
        adChoiceUrl: String?,
        clickHandler: ClickHandler
    ) {
        // A null or blank URL hides the icon. Otherwise a click on the icon opens the URL through
        // the given handler.
        adChoiceUrl.takeIf { !it.isNullOrBlank() }?.let { destinationUrl ->
            adChoicesView.setOnClickListener {
                clickHandler.openClickThrough(context, destinationUrl)
            }
            adChoicesView.isVisible = true
        } ?: run {
            adChoicesView.isVisible = false
        }
    }

    /**
     * Takes the duration of the first linear creative, which initialize treats as milliseconds;
     * returns null when there is none.
     */
    fun findLinearDuration(resolvedAd: ResolvedAd): Long? {
        return resolvedAd.creatives
            .filterIsInstance<ResolvedLinear>()
            .map { it.duration }
            .firstOrNull()
    }

    /**
     * Lets the player create this overlay as its renderer.
     */
    class Factory : AdRenderer.RendererFactory {
        override fun create(context: Context): AdRenderer {
            return RewardVideoAdViewGroup(context)
        }
    }

    private class DisappearAnimatorListener(
        private val eventType: UiEvent?,
        private val viewGroup: RewardVideoAdViewGroup
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // The pending event, such as Skip from the reward click, is sent before the views are
            // hidden.
            eventType?.let { viewGroup.dispatchEvent(it) }
            viewGroup.muteButton.visibility = View.GONE
            viewGroup.timeBar.visibility = View.GONE
            viewGroup.adChoicesView.visibility = View.GONE
            // The close and CTA buttons are removed only with a companion visible. Otherwise the
            // close button stays so the viewer can still leave.
            if (viewGroup.isCompanionVisible()) {
                viewGroup.closeButton.visibility = View.GONE
                viewGroup.ctaButton.visibility = View.GONE
            }
            // Dropping the dialog means later close clicks send Close directly.
            viewGroup.leaveDialog = null
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
