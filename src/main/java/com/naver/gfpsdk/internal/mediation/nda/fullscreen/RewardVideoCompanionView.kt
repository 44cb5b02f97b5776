/*
 * Shows a companion ad for rewarded video as a full-size overlay inside the player's container,
 * starting invisible and hidden from accessibility. A companion is rendered at most once, either
 * when an event listener is assigned or on the first measure with a positive width, and the
 * outcome is reported through dispatchEvent as loaded or failed. Image and web resources are
 * turned into a child view passed to setChildView, while the close button is kept as the top-most
 * child through every add, remove and reorder. Progress from internalUpdate records position and
 * duration. When playback ends or the view is visible, it marks completion once, sets up the close
 * button and sends the click event held since rendering.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.naver.ads.util.ClickHandler
import com.naver.ads.video.player.AdPlayer2 as CompanionAdSlot
import com.naver.ads.video.player.CompanionAdViewGroup
import com.naver.ads.video.player.BaseVideoView
import com.naver.ads.video.player.CompanionResult
import com.naver.ads.video.player.ControlEvent
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.webview.AdControllerListener
import com.naver.ads.webview.AdWebViewErrorCode as AdWebViewError
import com.naver.ads.webview.AdWebViewSize as WebViewSize
import com.naver.gfpsdk.mediation.nda.R
import ads.Trackable.Resource
import decode.DownsampleDecoder
import image.Listener as ImageCallback
import image.ImageLoader
import image.ImageRequest
import ads.services.NaverAdsLogger as AdsLogger
import app.video.ads.ErrorCode
import app.video.ads.PlayerState
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [RewardVideoCompanionView]
 *
 * 리워드 보상형 영상 전용 컴패니언 뷰
 */
@SuppressLint("ViewConstructor")
internal class RewardVideoCompanionView @JvmOverloads constructor(
    context: Context,
    private val companionAdSlot: CompanionAdSlot,
    private val companion: ResolvedCompanion? = null,
    companionCreatives: List<ResolvedCompanion> = emptyList()
) : CompanionAdViewGroup(context, companionAdSlot, companion, companionCreatives) {
    /**
     * Set once by internalUpdate and never reset here, so the completion work runs at most once.
     */
    @VisibleForTesting
    var completed: Boolean = false

    /**
     * Position and duration change only on progress updates whose duration is positive.
     */
    @VisibleForTesting
    var position: Long = 0L

    @VisibleForTesting
    var duration: Long = 0L

    /**
     * Previous player state, stored after the completion check so shouldComplete can compare old
     * and new states.
     */
    @VisibleForTesting
    var state: PlayerState? = null
    private var rewardGrant: Long = 0L
    /**
     * Checked and set by renderCompanion so the measure pass and the listener setter cannot both
     * render.
     */
    private val renderStarted = AtomicBoolean(false)
    private var clickHandler: ClickHandler? = null
    /**
     * CompanionClicked created on a successful render and held until completion delivers it.
     */
    private var pendingEvent: CompanionResult.CompanionClicked? = null

    @VisibleForTesting
    var closeButton: RewardVideoCloseButton? = null

    init {
        // Inflating into this view makes the close button a child, which findViewById on the next
        // line relies on.
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__reward_video_companion, this)
        closeButton = findViewById(R.id.gfp__ad__reward_video_close_button)
        visibility = INVISIBLE
        setBackgroundColor(ContextCompat.getColor(context, com.naver.ads.webview.ResourceIds.ColorIds.colorId))
        // Constructing the view attaches it to the slot container, matching the parent in both
        // directions.
        companionAdSlot.container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Resources may be null; a Kotlin template then prints "null" for each missing string.
        val resources: Resources? = context.resources
        contentDescription =
            "${resources?.getString(R.string.gfp__ad__reward_video_companion_ad_desc)} ${resources?.getString(R.string.gfp__ad__reward_video_rewarded_text)}"
        // Switched to YES in internalUpdate once the ad completes.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Each new child would cover the close button, so it is raised again; super is called to avoid
     * re-entering the override below.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        closeButton?.let { super.bringChildToFront(it) }
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // Re-raises the close button unless it was the child just raised.
        closeButton.takeIf { view -> view != child }?.let { super.bringChildToFront(it) }
    }

    /**
     * An end card counts only after a child view has been set.
     */
    override fun hasEndCard(): Boolean {
        return childView != null && endCard
    }

    @VisibleForTesting
    fun updateCloseButton() {
        // A missing request or extras gives false and 0.
        val showCloseButton = videoAdsRequest?.extra?.getBoolean("show_close_button") ?: false
        rewardGrant = videoAdsRequest?.extra?.getLong("reward_grant") ?: 0L
        // With reward_grant 3000 and position 2980 the gap is 20, under 50, so the button resets
        // to its reward state; at position 2000 the gap is 1000 and the else branch runs.
        if (rewardGrant > 0 && rewardGrant - position < 50L) {
            closeButton?.resetToRewardState()
        } else {
            closeButton?.updateCountAndIcon(showCloseButton, 1L)
            // Count is set to 1 now and the transition starts 50 ms later.
            postDelayed({ closeButton?.startTransition(true, true) }, 50L)
        }
    }

    override fun internalUpdate(state: PlayerState, adProgress: VideoProgressUpdate, isMuted: Boolean) {
        // Zero-duration updates keep the last values, so the duration > 0 test in shouldComplete
        // still holds after such an update.
        if (adProgress.durationTime > 0) {
            this@RewardVideoCompanionView.position = adProgress.currentTime
            this@RewardVideoCompanionView.duration = adProgress.durationTime
        }
        if (shouldComplete(state)) {
            this@RewardVideoCompanionView.completed = true
            updateCloseButton()
            // The held click event is sent once, then cleared.
            pendingEvent?.run { dispatchEvent(this) }
            pendingEvent = null
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        this@RewardVideoCompanionView.state = state
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        AdsLogger.debug("View", "onConfigurationChanged $newConfig")
        // If the close button has no margin params the cast throws, runCatching swallows it and no
        // relayout happens. Otherwise only the right margin is reloaded for the new configuration.
        runCatching {
            val marginLayoutParams = closeButton?.layoutParams as MarginLayoutParams
            val horizontalMargin =
                context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_button_common_horizontal_margin)
            marginLayoutParams.setMargins(
                marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                horizontalMargin,
                marginLayoutParams.bottomMargin
            )
        }.onSuccess {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first measure with a positive width selects a companion for the measured size, even
        // if the height is 0, and renders it.
        if (renderStarted.get().not()) {
            val width = measuredWidth
            val height = measuredHeight
            if (width > 0) {
                val companion = selectResolvedCompanion(width, height)
                if (companion != null) {
                    renderCompanion(companion)
                }
            }
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // The close button is added back so clearing the view never drops it.
        closeButton?.let { super.addView(it) }
    }

    override fun removeView(view: View?) {
        // The close button is never removed this way; other views pass through.
        if (this.closeButton != view) {
            super.removeView(view)
        }
    }

    @VisibleForTesting
    fun shouldComplete(currentState: PlayerState): Boolean {
        // Example: previous state STATE_PLAYING, current STATE_NONE and duration 30000 gives true.
        // A visible view also gives true. Both give false once completed is set.
        return this.completed.not() && ((this.state == PlayerState.STATE_PLAYING && currentState == PlayerState.STATE_NONE && duration > 0) || visibility == VISIBLE)
    }

    /**
     * Picks success or failure from the slot's rendering type and the companion's mode. Any later
     * call returns early.
     */
    fun renderCompanion(companion: ResolvedCompanion) {
        if (renderStarted.get()) {
            return
        }
        renderStarted.set(true)
        var errorCode: ErrorCode? = null
        // Only the end-card-only slot with a non-concurrent companion sets this back to true.
        endCard = false
        when {
            // In an end-card-only slot, concurrent companions fail. In other slots, END_CARD
            // companions fail, and any other mode succeeds without a click listener.
            companionAdSlot.renderingType == CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD -> {
                if (companion.renderingMode == ResolvedCompanion.RenderingMode.CONCURRENT) {
                    errorCode = ErrorCode.COMPANION_AD_RENDERING_FAILED
                } else {
                    setOnClickListener {
                        // A null or blank template sends ControlEvent.Click. Otherwise the click
                        // handler opens the URL, sends CompanionReady only if that returns true,
                        // and does nothing when no handler was set.
                        val url = companion.clickThroughUrlTemplate?.takeIf { template -> template.isNotBlank() }
                        if (url != null) {
                            clickHandler?.run {
                                if (openClickThrough(context, url)) {
                                    dispatchEvent(CompanionResult.CompanionReady(companion))
                                }
                            }
                        } else {
                            dispatchEvent(ControlEvent.Click)
                        }
                    }
                    endCard = true
                }
            }

            companion.renderingMode == ResolvedCompanion.RenderingMode.END_CARD -> {
                errorCode = ErrorCode.COMPANION_AD_RENDERING_FAILED
            }
        }
        // On success, CompanionLoaded is sent now and CompanionClicked waits for completion.
        if (errorCode != null) {
            dispatchError(companion, errorCode)
        } else {
            dispatchEvent(CompanionResult.CompanionLoaded(companion))
            pendingEvent = CompanionResult.CompanionClicked(companion)
        }
    }

    /**
     * Keeps the options' click handler for later clicks and loads the image asynchronously.
     */
    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val imageUrl = resource.url
        clickHandler = adsRenderingOptions.clickHandler
        // On success, the decoded bitmap goes into a fit-centered ImageView passed to
        // setChildView. Any load failure reports COMPANION_AD_FETCHING_FAILED.
        ImageLoader.load(ImageRequest(Uri.parse(imageUrl), DownsampleDecoder.DownsampleDecoderFactory()), object : ImageCallback {
            override fun onResponse(request: ImageRequest, bitmap: Bitmap) {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageBitmap(bitmap)
                    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    setChildView(this, resolvedCompanion)
                }
            }

            override fun onFailure(request: ImageRequest, exception: Exception) {
                dispatchError(resolvedCompanion, ErrorCode.COMPANION_AD_FETCHING_FAILED)
            }
        })
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val webViewControllerFactory = adsRenderingOptions.adWebViewControllerFactory
        clickHandler = adsRenderingOptions.clickHandler
        // The web view fills its parent, and its controller is stored in adWebViewController.
        val adWebView = webViewControllerFactory.create(
            context,
            WebViewSize(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        adWebViewController = adWebView
        adWebView.setControllerListener(object : AdControllerListener {
            // Every web view error code maps to COMPANION_AD_FETCHING_FAILED, and a click maps to
            // CompanionReady. The remaining callbacks are ignored.
            override fun onAdError(errorCode: AdWebViewError) {
                dispatchError(resolvedCompanion, ErrorCode.COMPANION_AD_FETCHING_FAILED)
            }

            override fun onAdLoaded() = Unit

            override fun onAdClicked() {
                dispatchEvent(CompanionResult.CompanionReady(resolvedCompanion))
            }

            override fun onAdResize() = Unit

            override fun onAdMuted() = Unit

            override fun onAdUnloaded() = Unit

            override fun onAdMetaChanged(adMetaData: Map<String, String>) = Unit
        })
        // Content is requested before the container is attached through setChildView.
        adWebView.fillContent(resource.url)
        adWebView.adWebViewContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        this.setChildView(adWebView.adWebViewContainer, resolvedCompanion)
    }

    /**
     * A concurrent companion hides the close button.
     */
    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton?.visibility = GONE
    }

    /**
     * An end card shows the close button, and clicking its icon sends CompanionShown.
     */
    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton?.visibility = VISIBLE
        closeButton?.setIconClickListener {
            dispatchEvent(CompanionResult.CompanionShown(resolvedCompanion))
        }
    }

    /**
     * Renders the initially given companion once a listener is set.
     */
    override var eventListener: BaseVideoView.EventListener?
        get() = super.eventListener
        set(eventListener) {
            super.eventListener = eventListener
            companion?.run(::renderCompanion)
        }

    /**
     * Sets FullScreenAd.loading to true before reporting CompanionFailed.
     */
    @VisibleForTesting
    fun dispatchError(resolvedCompanion: ResolvedCompanion, errorCode: ErrorCode) {
        FullScreenAd.loading.set(true)
        dispatchEvent(CompanionResult.CompanionFailed(resolvedCompanion, errorCode))
    }

    /**
     * Each view the factory creates attaches itself to the slot container during construction.
     */
    class CompanionViewFactory : CompanionAdViewGroup.CompanionFactory() {

        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: CompanionAdSlot,
            companion: ResolvedCompanion?,
            companionCreatives: List<ResolvedCompanion>
        ): CompanionAdViewGroup {
            return RewardVideoCompanionView(
                context,
                companionAdSlot,
                companion,
                companionCreatives,
                )
        }
    }
}
