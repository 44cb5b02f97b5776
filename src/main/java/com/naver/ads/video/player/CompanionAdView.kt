/*
 * Hosts a companion ad inside the ad slot's container and decides whether it may show by comparing
 * the slot's rendering type with the companion's rendering mode. The constructor inflates the
 * layout, keeps the close button, and adds this view to the slot container, still invisible and
 * filling it. Rendering starts in one of two ways: when an event listener is assigned and a
 * companion was passed in, or on the first measure with a positive width, where a companion is
 * picked for the measured size. The image and web view resolvers build the child content and
 * report results through dispatchEvent. The child-management overrides keep the close button
 * attached and on top.
 */
package com.naver.ads.video.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.webview.AdControllerListener
import com.naver.ads.webview.AdWebViewErrorCode
import com.naver.ads.webview.AdWebViewController
import com.naver.ads.webview.AdWebViewSize
import decode.DownsampleDecoder
import image.ImageLoader
import image.ImageRequest
import image.Listener
import ads.Trackable
import app.video.ads.ErrorCode
import app.video.ads.PlayerState
import videoads.ResourceIds
import app.video.ads.VideoAdsRenderingOptions
import app.video.ads.VideoProgressUpdate
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ViewConstructor")
class CompanionAdView(
    context: Context,
    adSlot: AdPlayer2,
    companion: ResolvedCompanion? = null,
    companionCreatives: List<ResolvedCompanion> = emptyList(),
) : CompanionAdViewGroup(context, adSlot, companion, companionCreatives) {

    private val adSlot: AdPlayer2 = adSlot

    private val companion: ResolvedCompanion? = companion

    /**
     * Set by the first renderCompanion call. After that, renderCompanion returns at once and
     * onMeasure stops selecting companions, so at most one companion goes through the rendering
     * checks per view.
     */
    private val rendered: AtomicBoolean = AtomicBoolean(false)

    /**
     * Close control from the inflated layout. The child-management overrides below keep it
     * attached and drawn above other children, and the end-card and concurrent setters toggle its
     * visibility.
     */
    private val closeButton: ImageView

    init {
        // Attaches the inflated layout to this view, so the close button can be looked up right
        // below.
        LayoutInflater.from(context).inflate(ResourceIds.Layout.companionAdView, this)
        closeButton = findViewById(ResourceIds.Id.closeCompanionButton)
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                com.naver.ads.webview.ResourceIds.ColorIds.colorId,
            )
        )
        // Starts invisible and is added to the slot container at MATCH_PARENT in both directions.
        visibility = INVISIBLE
        adSlot.container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Every added child is followed by moving the close button back to the top of the drawing
     * order, so new content never covers it. It calls super.bringChildToFront, which skips the
     * override below.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(closeButton)
    }

    /**
     * When another child is brought forward, the close button is brought forward after it, so it
     * stays last in drawing order. When the child is the close button itself, the second call is
     * skipped.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        if (closeButton != child) {
            super.bringChildToFront(closeButton)
        }
    }

    /**
     * True only once a child view has been set and renderCompanion accepted the companion as an
     * end card.
     */
    override fun hasEndCard(): Boolean {
        return childView != null && endCard
    }

    override fun internalUpdate(
        currentState: PlayerState,
        adProgress: VideoProgressUpdate,
        muted: Boolean
    ) {
        // no-op
    }

    /**
     * Picks a companion lazily, once layout gives a real size. With a measured width of 0 nothing
     * is chosen and the next pass tries again. For example, a 640 by 360 measure passes those
     * numbers to selectResolvedCompanion and renders the result. A null result leaves rendered
     * false, so later passes retry.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if(!rendered.get()) {
            val originWidth = measuredWidth
            val originHeight = measuredHeight
            if (originWidth > 0) {
                val resolvedCompanion = selectResolvedCompanion(originWidth, originHeight)
                if (resolvedCompanion != null) {
                    renderCompanion(resolvedCompanion)
                }
            }
        }
    }

    /**
     * Clearing all children would detach the close button, so it is added back right after.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(closeButton)
    }

    /**
     * Requests to remove the close button are ignored so it stays attached. Any other view is
     * removed normally.
     */
    override fun removeView(view: View?) {
        if (closeButton != view) {
            super.removeView(view)
        }
    }

    /**
     * Loads the resource URL through ImageLoader with a downsampling decoder. The child view is
     * set only inside the success callback, and a failed load reports
     * COMPANION_AD_FETCHING_FAILED.
     */
    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: Trackable.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val imageUri = Uri.parse(resource.url)
        val decoderFactory = DownsampleDecoder.DownsampleDecoderFactory()
        val imageRequest = ImageRequest(uri = imageUri, decoderFactory = decoderFactory)
        ImageLoader.load(
            imageRequest,
            object : Listener {
                override fun onFailure(request: ImageRequest, exception: Exception) {
                    dispatchError(resolvedCompanion, ErrorCode.COMPANION_AD_FETCHING_FAILED)
                }

                override fun onResponse(request: ImageRequest, bitmap: Bitmap) {
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setImageBitmap(bitmap)
                    }
                    // The listener is set on this whole view, not the image. It does nothing when
                    // the companion has no click-through template, and it dispatches only when the
                    // click handler reports that it handled the URL.
                    setOnClickListener {
                        val clickHandler = adsRenderingOptions.clickHandler
                        val clickThroughUrlTemplate = resolvedCompanion.clickThroughUrlTemplate
                        clickThroughUrlTemplate ?: return@setOnClickListener
                        val clickHandled = clickHandler.openClickThrough(context, clickThroughUrlTemplate)
                        if (clickHandled) {
                            dispatchEvent(
                                CompanionResult.CompanionReady(
                                    resolvedCompanion
                                )
                            )
                        }
                    }
                    setChildView(imageView, resolvedCompanion)
                    dispatchEvent(CompanionResult.CompanionClicked(resolvedCompanion))
                }
            }
        )
    }

    /**
     * Creates a web view controller from the rendering options' factory at MATCH_PARENT size,
     * stores it in adWebViewController, and maps its callbacks to companion events.
     */
    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: Trackable.Resource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val adWebViewFactory: AdWebViewController.AdWebViewFactory = adsRenderingOptions.adWebViewControllerFactory
        val adWebView: AdWebViewController = adWebViewFactory.create(
            context,
            AdWebViewSize(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
        adWebViewController = adWebView
        adWebView.setControllerListener(
            object : AdControllerListener {
                override fun onAdClicked() {
                    dispatchEvent(CompanionResult.CompanionReady(resolvedCompanion))
                }

                override fun onAdError(errorCode: AdWebViewErrorCode) {
                    // FAILED_TO_LOAD maps to the fetching error. Every other web view error code
                    // maps to the rendering error.
                    val companionErrorCode = if (errorCode == AdWebViewErrorCode.FAILED_TO_LOAD) {
                        ErrorCode.COMPANION_AD_FETCHING_FAILED
                    } else {
                        ErrorCode.COMPANION_AD_RENDERING_FAILED
                    }
                    dispatchError(resolvedCompanion, companionErrorCode)
                }

                override fun onAdLoaded() {
                    dispatchEvent(CompanionResult.CompanionClicked(resolvedCompanion))
                }

                // Resize, mute, unload and metadata callbacks have no effect on the companion.
                override fun onAdResize() = Unit

                override fun onAdMuted() = Unit

                override fun onAdUnloaded() = Unit

                override fun onAdMetaChanged(adMetaData: Map<String, String>) = Unit

            }
        )
        // Content starts loading before the container is attached as the child view. Outcomes come
        // back through the listener above.
        adWebView.fillContent(resource.url)
        setChildView(adWebView.adWebViewContainer, resolvedCompanion)
    }

    /**
     * Only hides the close button. Unlike the end-card case, no click listener is attached.
     */
    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = GONE
    }

    /**
     * Shows the close button and makes its click dispatch an event for this companion.
     */
    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = VISIBLE
        closeButton.setOnClickListener {
            dispatchEvent(CompanionResult.CompanionShown(resolvedCompanion))
        }
    }

    /**
     * Assigning a listener renders the companion given to the constructor, so its result event has
     * a receiver. Without such a companion, rendering waits for onMeasure instead.
     */
    override var eventListener: BaseVideoView.EventListener?
        get() = super.eventListener
        set(eventListener) {
            super.eventListener = eventListener
            val companion = this.companion
            if (companion != null) {
                renderCompanion(companion)
            }
        }

    /**
     * Dispatches exactly one result on the first call. On a mismatch it sends CompanionFailed with
     * COMPANION_AD_RENDERING_FAILED, otherwise CompanionLoaded. With ALLOW_ONLY_END_CARD, a
     * CONCURRENT companion fails and any other mode is accepted as an end card. With any other
     * rendering type, only END_CARD fails. Later calls return without an event.
     */
    fun renderCompanion(companion: ResolvedCompanion) {
        if (rendered.get()) {
            return
        }
        rendered.set(true)
        // Reset before the checks, so endCard ends up true only when the end-card-only branch
        // accepts the companion.
        endCard = false
        val errorCode: ErrorCode? =
            when (adSlot.renderingType) {
                AdPlayer2.RenderingType.ALLOW_ONLY_END_CARD -> {
                    when (companion.renderingMode) {
                        ResolvedCompanion.RenderingMode.CONCURRENT -> {
                            ErrorCode.COMPANION_AD_RENDERING_FAILED
                        }

                        else -> {
                            endCard = true
                            null
                        }
                    }
                }

                else -> {
                    when (companion.renderingMode) {
                        ResolvedCompanion.RenderingMode.END_CARD -> {
                            ErrorCode.COMPANION_AD_RENDERING_FAILED
                        }

                        else -> {
                            null
                        }
                    }
                }
            }
        errorCode?.let {
            dispatchError(companion, it)
        } ?: run {
            dispatchEvent(CompanionResult.CompanionLoaded(companion))
        }
    }

    private fun dispatchError(resolvedCompanion: ResolvedCompanion, errorCode: ErrorCode) {
        dispatchEvent(CompanionResult.CompanionFailed(resolvedCompanion, errorCode))
    }

    /**
     * Supplies CompanionAdView instances to the superclass factory hook, passing every argument
     * through unchanged.
     */
    class Factory : CompanionAdViewGroup.CompanionFactory() {

        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: AdPlayer2,
            companion: ResolvedCompanion?,
            companionCreatives: List<ResolvedCompanion>,
        ): CompanionAdViewGroup {
            return CompanionAdView(context, companionAdSlot, companion, companionCreatives)
        }
    }

}
