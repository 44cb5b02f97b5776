/*
 * Shows a slot native ad as a media area stacked above a call-to-action row and a description
 * block, all sized from a NaverTodaySize. During measurement the view reuses its stored size only
 * if it still matches the requested width and total height. Otherwise it derives a new size from
 * its own measured dimensions, and onLayout then stacks the three containers by their measured
 * heights. bindClickableViews fills the views from the ad's assets and returns the clickable views
 * keyed by asset name. It also starts a visibility observer that drives a fade of the
 * non-highlighted call-to-action button, and applies a light or dark theme.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import ad.omid.DragLayout
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import animation.AnimationInterpolators
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.util.measureExactly
import com.naver.ads.visibility.ViewObserver
import com.naver.ads.visibility.ViewObserver.Companion.observeRatio
import ad.omid.getMeasuredHeightOrZero
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets as ResolvedAd2
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd as TemplateResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.AbstractAspectRatioView
import com.naver.gfpsdk.mediation.nda.R

class NaverTodayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractAspectRatioView<NaverTodaySize>(context, attrs, defStyleAttr), DragLayout {
    /**
     * Child views are resolved lazily, so they are only valid after the layout inflated in init
     * has been attached.
     */
    private val mediaContainer: NasFrameLayout by lazy { findViewById(R.id.media_container) }
    private val ctaContainer: ViewGroup by lazy { findViewById(R.id.gfp__ad__naver_today_cta_container) }
    private val ctaNotHighlighted: NaverTodayCtaButton by lazy {
        findViewById(R.id.gfp__ad__naver_today_cta_not_highlighted)
    }
    private val ctaHighlighted: NaverTodayCtaButton by lazy {
        findViewById(R.id.gfp__ad__naver_today_cta_highlighted)
    }
    private val descContainer: ViewGroup by lazy { findViewById(R.id.desc_container) }
    private val desc1Text: TextView by lazy { findViewById(R.id.gfp__ad__naver_today_desc1_text) }
    private val desc2Text: TextView by lazy { findViewById(R.id.gfp__ad__naver_today_desc2_text) }
    private val descQuoteImage: ImageView by lazy { findViewById(R.id.gfp__ad__naver_today_desc_quote) }
    val media: GfpMediaView by lazy { findViewById(R.id.media) }

    private var visibilityTracker: ViewObserver? = null
    /**
     * Each animation frame writes the current value, from 1 down to 0 over 400 ms, into the alpha
     * of the non-highlighted button only.
     */
    private val fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 400L
        interpolator = AnimationInterpolators.FADE
        addUpdateListener {
            ctaNotHighlighted.alpha = it.animatedValue as Float
        }
    }

    /**
     * Reports 0 until measureAllChildrenWithRatio has stored a size case.
     */
    override val baseWidthInPixels: Int
        get() = aspectRatioCase?.width ?: 0

    override val baseHeightInPixels: Int
        get() = aspectRatioCase?.totalHeight ?: 0

    init {
        inflate(context, R.layout.gfp__ad__naver_today_view, this)
    }

    /**
     * A stored case is kept only on an exact match. For example, a stored 1080 width and 1414
     * total height called with 1080 and 1414 is reused, while any other pair rebuilds the case
     * from this view's measured size.
     */
    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        val aspectCase = aspectRatioCase
            ?.takeIf { it.width == width && it.totalHeight == height }
            ?: NaverTodaySize.create(this)

        applyLayout(aspectCase, width, height)
        // The case is stored after applyLayout so that the base dimension getters and onLayout
        // read the same case that was just used for measuring.
        aspectRatioCase = aspectCase
    }

    private fun applyLayout(
        aspectCase: NaverTodaySize,
        width: Int,
        height: Int,
    ) {
        // Paddings, text sizes and button settings are applied before the containers are measured,
        // because their measured sizes depend on them.
        aspectCase.secondaryIconBounds.applyPadding(descContainer)
        desc1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aspectCase.paddingMedium)
        desc2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aspectCase.paddingLarge)
        ctaNotHighlighted.applyCase(aspectCase)
        ctaHighlighted.applyCase(aspectCase)

        // Each container gets an exact height: layoutHeight for the media, buttonHeight for the
        // call-to-action row and highlightedButtonHeight for the description block.
        mediaContainer.measureExactly(aspectCase.height, aspectCase.layoutHeight)
        ctaContainer.measureExactly(aspectCase.height, aspectCase.buttonHeight)
        descContainer.measureExactly(aspectCase.height, aspectCase.highlightedButtonHeight)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // Centers a block of adHeight width horizontally. For example, a view width of 1080 with
        // adHeight 1000 gives x = 40.
        val x = (right - left - adHeight) / 2
        mediaContainer.layoutAt(x, 0)
        // The call-to-action row starts where the media ends, and the description block starts
        // below both of them.
        ctaContainer.layoutAt(
            x,
            getMeasuredHeightOrZero(mediaContainer),
        )
        descContainer.layoutAt(
            x,
            getMeasuredHeightOrZero(mediaContainer) + getMeasuredHeightOrZero(ctaContainer),
        )
    }

    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: TemplateResolvedAd,
        isDisposed: Boolean,
        hasClickableViews: Boolean
    ): Map<String, View> {
        // Container visibility is decided from the assets before any content is bound.
        updateVisibility(resolvedAdForTemplate)
        nativeAdView.mediaView = media

        // Keys are the asset names under which each view is registered as clickable.
        val clickableViewTags: MutableMap<String, View> = mutableMapOf(
            "main_image" to media,
            "call_to_action" to ctaContainer,
            "title" to desc1Text,
            "body" to desc2Text
        )

        media.contentDescription = resolvedAdForTemplate.getImageAsset("main_image")?.resolveDescription()

        // Both buttons show the same asset. The highlighted one is always dark, while the plain
        // one gets its theme later from applyTo. Its alpha is reset to 1 so a view that is bound
        // again starts fully opaque.
        val cta = resolvedAdForTemplate.getOptionTextAsset("call_to_action")
        ctaNotHighlighted.ad = cta
        ctaNotHighlighted.highlighted = false
        ctaNotHighlighted.alpha = 1f
        ctaHighlighted.theme = NaverTodayCtaButton.CtaTheme.DARK
        ctaHighlighted.ad = cta
        ctaHighlighted.highlighted = true

        // Stopping the previous observer keeps a rebind from leaving two observers driving the
        // same animator.
        visibilityTracker?.stop()
        // Fade out the non-highlighted CTA while at least half of the view is visible
        visibilityTracker = observeRatio(0.5, 0L) { _, newEntry ->
            if (newEntry.hasIntersection()) {
                startCtaFadeOut()
            } else {
                resetCtaAlpha()
            }
        }.also { it.onBackgroundChange() }

        desc1Text.text = resolvedAdForTemplate.getOptionTextAsset("title")?.text
        desc2Text.text = resolvedAdForTemplate.getOptionTextAsset("body")?.text

        (if (isDisposed) NaverTodayTheme.DarkTheme else NaverTodayTheme.LightTheme).applyTo(this)

        return clickableViewTags
    }

    /**
     * Joins the media description, the call-to-action text, the title and the body with spaces and
     * skips null or blank parts. For example, a view with only title "A" and body "B" gives "A B".
     */
    override val accessibilityText: CharSequence
        get() = listOf(
            media.contentDescription,
            ctaNotHighlighted.ctaTextValue,
            desc1Text.text,
            desc2Text.text,
        ).filterNot { it.isNullOrBlank() }.joinToString(" ")

    /**
     * Used as the horizontal block width in onLayout and is 0 before a size case is stored.
     */
    private val adHeight: Int
        get() = aspectRatioCase?.height ?: 0

    private fun startCtaFadeOut() {
        // Cancelling first means every return to visibility replays the fade from alpha 1.
        fadeAnimator.cancel()
        fadeAnimator.start()
    }

    /**
     * When the view is no longer visible, the plain button goes back to full opacity so the next
     * fade can run again.
     */
    private fun resetCtaAlpha() {
        ctaNotHighlighted.alpha = 1f
    }

    private fun updateVisibility(resolvedAd: TemplateResolvedAd) {
        // The call-to-action row is shown only when its asset has non-null text. The description
        // block is shown when either the title or the body has text.
        val isCtaVisible = resolvedAd.getOptionTextAsset("call_to_action")?.text != null
        ctaContainer.isVisible = isCtaVisible

        val isDisclosureVisible = resolvedAd.getOptionTextAsset("title")?.text != null ||
            resolvedAd.getOptionTextAsset("body")?.text != null
        descContainer.isVisible = isDisclosureVisible
    }

    internal sealed interface NaverTodayTheme {
        @get:ColorRes
        val textColor: Int
        val ctaButtonTheme: NaverTodayCtaButton.CtaTheme

        @get:ColorRes
        val descQuoteColor: Int

        fun TextView.applyTextColor(@ColorRes color: Int) {
            setTextColor(ContextCompat.getColor(context, color))
        }

        /**
         * Recolors the title and body text, sets the theme of the non-highlighted button and tints
         * the quote image. The highlighted button's theme is not touched here.
         */
        fun applyTo(view: NaverTodayView) {
            listOf(
                view.desc1Text,
                view.desc2Text
            ).forEach {
                it.applyTextColor(textColor)
            }

            view.ctaNotHighlighted.theme = ctaButtonTheme

            view.descQuoteImage.setColorFilter(
                ContextCompat.getColor(view.descQuoteImage.context, descQuoteColor)
            )
        }

        object LightTheme : NaverTodayTheme {
            override val textColor: Int
                get() = R.color.gfp__ad__naver_today_text_color_light

            override val ctaButtonTheme: NaverTodayCtaButton.CtaTheme = NaverTodayCtaButton.CtaTheme.LIGHT

            override val descQuoteColor: Int
                get() = R.color.gfp__ad__naver_today_desc_quote_color_light
        }

        object DarkTheme : NaverTodayTheme {
            override val textColor: Int
                get() = R.color.gfp__ad__naver_today_text_color_dark

            override val ctaButtonTheme: NaverTodayCtaButton.CtaTheme = NaverTodayCtaButton.CtaTheme.DARK

            override val descQuoteColor: Int
                get() = R.color.gfp__ad__naver_today_desc_quote_color_dark
        }
    }

    companion object {
        const val zeroLong = 0L

        /**
         * The size comes only from the parent's measured dimensions, through
         * NaverTodaySize.create.
         */
        internal fun createAspectRatioCase(parent: ViewGroup, resolvedAd: ResolvedAd2, index: Int): NaverTodaySize {
            return NaverTodaySize.create(parent)
        }
    }
}
