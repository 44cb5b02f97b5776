/*
 * Lays out a native simple ad from a media view, a badge container and an additional container,
 * plus an optional background container placed beneath them. The overrides of addView,
 * bringChildToFront, removeView and removeAllViews keep the three fixed children attached, with
 * the badge and additional containers above any added view. onMeasure sizes the whole view from
 * the media view and then sizes the other containers from that result. onLayout centers every
 * visible child. updateBackground creates or restyles the background's first child, which the
 * margin and alpha setters also change, and setNativeSimpleAd moves an api's tracking to this
 * view.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.IntRange
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import com.naver.ads.util.Preconditions
import com.naver.ads.util.measureExactly
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.mediation.NativeSimpleApi
import ads.services.NaverAdsLogger as AdsLogger
import ad.omid.DragLayout
import ad.omid.ShadowView

/**
 * A layout that renders a [NativeSimpleAd].
 *
 * Every visible child is laid out at the center of this container.
 */
class GfpNativeSimpleAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), DragLayout {

    val badgeContainer = FrameLayout(context)

    /**
     * Null until updateBackground first receives a non-null style. Once created, the container is
     * kept and reused.
     */
    @VisibleForTesting
    internal var backgroundContainer: BackgroundContainer? = null


    /**
     * Shared by the background child and updateBackgroundMargins, which edits these margins in
     * place and reassigns them.
     */
    @VisibleForTesting
    internal var backgroundLayoutParams: LayoutParams? = null

    val mediaView = GfpMediaView(context).apply {
        layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
    }

    val additionalContainer = FrameLayout(context).apply {
        layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    @VisibleForTesting
    internal var api: NativeSimpleApi? = null

    /**
     * The order matters: the media view goes first, then the badge, then the additional container,
     * so each later view draws above the earlier ones.
     */
    init {
        addView(mediaView)
        addView(badgeContainer)
        addView(additionalContainer)
    }

    /**
     * Every insert, including the calls in init, raises the badge and additional containers again
     * so that views added later cannot cover them. The additional container ends up on top.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(badgeContainer)
        super.bringChildToFront(additionalContainer)
    }

    /**
     * When the child is one of the two containers, the raise is skipped so the requested container
     * stays on top instead of being covered right away.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        if (badgeContainer != child && additionalContainer != child) {
            super.bringChildToFront(badgeContainer)
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * Centers each child that is not GONE and ignores its gravity and margins. For example, a 300
     * px wide view with a 200 px child gives left (300-200)/2 = 50 and right 250.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0..<childCount) {
            getChildAt(i)?.also { child ->
                if (child.visibility != View.GONE) {
                    val left = (r - l - child.measuredWidth) / 2
                    val top = (b - t - child.measuredHeight) / 2
                    val right = left + child.measuredWidth
                    val bottom = top + child.measuredHeight
                    child.layout(left, top, right, bottom)
                }
            }
        }
    }

    /**
     * Only the media view drives the size. The width is at least suggestedMinimumWidth, and both
     * dimensions pass through resolveSize, so an EXACTLY spec overrides them and an AT_MOST spec
     * caps them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (mediaWidth, mediaHeight) = mediaView.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            it.measuredWidth to it.measuredHeight
        }

        val width = resolveSize(suggestedMinimumWidth.coerceAtLeast(mediaWidth), widthMeasureSpec)
        val height = resolveSize(mediaHeight, heightMeasureSpec)

        for (i in 0..<additionalContainer.childCount) {
            additionalContainer.getChildAt(i).let {
                // For an AdChoices container, the inner view is sized to the whole ad view when
                // placeInAdViewCorner is set and to the media view otherwise, and it is centered.
                if (it is AdChoicesContainer) {
                    val adChoices = it.adChoicesContainer
                    val adChoicesWidth: Int
                    val adChoicesHeight: Int

                    if (it.placeInAdViewCorner) {
                        adChoicesWidth = width
                        adChoicesHeight = height
                    } else {
                        adChoicesWidth = mediaWidth
                        adChoicesHeight = mediaHeight
                    }
                    (adChoices.layoutParams as LayoutParams).apply {
                        this.width = adChoicesWidth
                        this.height = adChoicesHeight
                        this.gravity = Gravity.CENTER
                    }.also {
                        adChoices.layoutParams = it
                    }
                }
            }
        }
        // Measured exactly at the final size, so its contents are measured against the full ad
        // size.
        additionalContainer.also { it.measureExactly(width, height) }

        // With a background, the badge takes the background's width and the full height. Without
        // one, the badge matches the media view's size.
        backgroundContainer?.also { container ->
            val backgroundWidth =  container.maxWidth.let {
                // A maxWidth from 1 to width-1 narrows the background and the badge, while 0 or a
                // value of at least width uses the full width. For example, a maxWidth of 320
                // gives 320 when width is 400 and 300 when width is 300.
                if (it in 1..<width) {
                    it
                } else {
                    width
                }
            }
            // set background.
            container.also { it.measureExactly(backgroundWidth, height) }
            // set badge
            badgeContainer.also { it.measureExactly(backgroundWidth, height) }
        } ?: run {
            // set badge
            badgeContainer.measureExactly(mediaWidth, mediaHeight)
        }


        // set measured dimension
        setMeasuredDimension(width, height)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun updateBackground(
        styleSourceRecord: StyleRecord?,
    ) {
        // Nothing happens when there is no background and no style. A null style with an existing
        // background still resets the margins to 0 and restyles the background.
        if (backgroundContainer == null && styleSourceRecord == null) {
            return
        }

        // The style gives margins in dp, which are converted to px; a missing style yields zero
        // margins.
        backgroundLayoutParams = LayoutParams(
            MATCH_PARENT, MATCH_PARENT
        ).apply {
            setMargins(
                dpToPxInt(styleSourceRecord?.leftMargin ?: 0F),
                dpToPxInt(styleSourceRecord?.topMargin ?: 0F),
                dpToPxInt(styleSourceRecord?.rightMargin ?: 0F),
                dpToPxInt(styleSourceRecord?.bottomMargin ?: 0F),
            )
        }

        // Reuse the existing background view, or create the container with a new one.
        backgroundContainer?.getChildAt(0)?.also { bg ->
            bg.layoutParams = backgroundLayoutParams
            // Only a ShadowView child receives the style. Any other first child only gets the new
            // layout params.
            if (bg is ShadowView) {
                bg.applyStyle(styleSourceRecord)
            }
        } ?: run {
            // maxWidth is set only when the container is created; later calls reuse the container
            // and do not change it.
            backgroundContainer = BackgroundContainer(context).apply {
                maxWidth = dpToPxInt(styleSourceRecord?.maxWidth ?: 0F)
                layoutParams = LayoutParams(
                    MATCH_PARENT, MATCH_PARENT, Gravity.CENTER
                )
            }

            ShadowView(context).apply {
                applyStyle(styleSourceRecord)
                layoutParams = backgroundLayoutParams
            }.also {
                // Inserted at index 0, so it is the first child that the alpha, margin and radius
                // setters read.
                backgroundContainer?.addView(it, 0)
            }
        }

        // Re-adding at index 0 puts the background beneath the media view, and the overridden
        // addView then raises the badge and additional containers again.
        backgroundContainer?.also {
            removeView(it)
            addView(it, 0)
            it.clipChildren = false
        }

        // Clipping is turned off here and on the parent so the background's drawing is not cut at
        // this view's or the parent's bounds.
        clipChildren = false
        (parent as? ViewGroup)?.also { it.clipChildren = false }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setBackgroundAlpha(alpha: Float) {
        // Only the background's first child changes alpha. Nothing happens before updateBackground
        // has created a background.
        backgroundContainer?.takeIf {
            it.childCount > 0
        }?.also {
            it.getChildAt(0).also {
                it.setAlpha(alpha)
                it.invalidate()
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun updateBackgroundMargins(
        left: Int, top: Int, right: Int, bottom: Int, flags: Int?
    ) {
        // A negative value keeps the current margin. These values are px, unlike the dp style
        // margins, and nothing changes if updateBackground never ran.
        backgroundLayoutParams?.apply {
            if (left >= 0) {
                this.leftMargin = left
            }
            if (top >= 0) {
                this.topMargin = top
            }
            if (right >= 0) {
                this.rightMargin = right
            }
            if (bottom >= 0) {
                this.bottomMargin = bottom
            }
        }



        // Reassigning the params makes the view request layout. A null flags value sets
        // marginFlags to 0.
        backgroundContainer?.children?.firstOrNull()?.also { view ->
            view.layoutParams = backgroundLayoutParams
            if (view is ShadowView) {
                view.marginFlags = flags ?: 0
            }
        }
    }

    /**
     * After clearing, the fixed children are put back with the background first, so the view keeps
     * its structure and the containers stay last.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        backgroundContainer?.also { super.addView(it) }
        super.addView(mediaView)
        super.addView(badgeContainer)
        super.addView(additionalContainer)
    }

    /**
     * Requests to remove any of the three fixed containers are ignored.
     */
    override fun removeView(view: View?) {
        if (additionalContainer != view && mediaView != view && badgeContainer != view) {
            super.removeView(view)
        }
    }

    /**
     * Holds the background view. maxWidth is in px, and 0 means no limit.
     */
    class BackgroundContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        @IntRange(from = 0L)
        internal var maxWidth: Int = 0
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setInnerAlpha(alpha: Float) {
        backgroundContainer?.children?.filterIsInstance<ShadowView>()?.firstOrNull()?.apply {
            this.cornerRadius = alpha
        }
    }

    /**
     * A NativeSimpleAd without an api fails the precondition check. If the api already tracks this
     * view, nothing changes; if it tracks another view, that view is untracked and its api cleared
     * first.
     */
    fun setNativeSimpleAd(nativeSimpleAd: NativeSimpleAd) {
        val impl = Preconditions.checkNotNull(nativeSimpleAd.nativeSimpleApi, "NativeSimpleApi is null.")
        impl.trackedAdView.also {
            if (it == this) {
                AdsLogger.info(LOG_TAG, "Same 'GfpNativeSimpleAdView' and 'NativeSimpleApi', so no need to track it back.")
                return
            } else if (it != null) {
                AdsLogger.info(LOG_TAG, "There is a 'GfpNativeSimpleAdView' that was previously tracked by the given 'GfpNativeSimpleAd'.")
                it.api?.untrackView(it)
                it.api = null
            }
        }

        // This view then drops its own previous api before taking the new one, so neither side
        // keeps a stale pairing.
        api?.untrackView(this)
        api = impl
        // When present, the media alt text becomes the media view's accessibility description; a
        // null alt text leaves the previous description unchanged.
        impl.mediaAltText?.also {
            mediaView.contentDescription = it
        }
        impl.trackView(this)
    }

    companion object {
        private val LOG_TAG: String = GfpNativeSimpleAdView::class.java.simpleName
    }
}
