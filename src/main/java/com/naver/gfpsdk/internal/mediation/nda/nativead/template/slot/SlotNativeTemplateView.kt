/*
 * Provides an abstract native ad template view that sizes itself from a per-slot case object, then
 * binds, renders and labels for accessibility an ad inside a GfpNativeAdView. bindAndRenderView
 * loads the template ad and registers the callback as both event and error listener. It then calls
 * bindAndGetClickableViews and renders with the clickable views that call returns.
 * bindAndGetClickableViews first stores the case and base height, whose setters push the new ratio
 * through setAspectRatio, and then lets the subclass bind its views. Subclasses pick the concrete
 * case type, implement bindClickableViews and may override accessibilityText.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.naver.ads.ui.AspectRatioView
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DeviceInfo
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.internal.mediation.nativead.ThemeResolver
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.NativeTemplateView
import com.naver.gfpsdk.mediation.nda.R
import ads.services.NaverAdsLogger as AdsLogger

abstract class SlotNativeTemplateView<TAspectRatioCase>
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(context, attrs, defStyleAttr) where TAspectRatioCase : SlotNativeTemplateView.AspectRatioCase {

    /**
     * Assigning a different case reapplies the view's aspect ratio. Assigning the same value
     * leaves the ratio untouched.
     */
    var aspectRatioCase: TAspectRatioCase? = null
        set(value) {
            if (field != value) {
                field = value
                setAspectRatio(aspectRatio)
            }
        }
    /**
     * When non-null, this value overrides the case height in baseHeightInDp. A change also calls
     * setAspectRatio, though aspectRatio itself depends only on the case.
     */
    var baseHeight: Float? = null
        set(value) {
            if (field != value) {
                field = value
                setAspectRatio(aspectRatio)
            }
        }

    /**
     * Without a case this is -1, so the constructor's setAspectRatio call receives -1.
     */
    override val aspectRatio: Float get() = aspectRatioCase?.aspectRatio ?: -1.0f
    /**
     * Fallback order is baseHeight, then the case height, then 0.
     */
    override val baseHeightInDp: Float get() = baseHeight ?: aspectRatioCase?.heightDp ?: 0f
    override val baseWidthInDp: Float get() = aspectRatioCase?.widthDp ?: 0f

    init {
        setAspectRatio(aspectRatio)
        setResizeMode(AspectRatioView.ResizeMode.FILL)
    }

    fun bindAndRenderView(
        inflateView: GfpNativeAdView,
        nativeAdOptions: AdRenderOptions,
        callback: NdaFullScreenAd.Callback2,
        resolvedAdForTemplate: NdaNativeAd,
        clickHandler: ClickHandler,
        width: Int
    ): GfpNativeAdView {
        // Any throwable from loading, binding or rendering is only logged at info level, and the
        // unchanged view is still returned.
        try {
            NativeNormalAd.loadTemplate(context, resolvedAdForTemplate, nativeAdOptions).let { nativeAd ->
                nativeAd.setEventListener(callback)
                nativeAd.setErrorListener(callback)
                val clickableViews = bindAndGetClickableViews(
                    inflateView,
                    resolvedAdForTemplate,
                    nativeAdOptions,
                    width
                )
                nativeAd.render(
                    inflateView.context,
                    NativeNormalAdRenderingOptions(
                        clickHandler,
                        clickableViews,
                        inflateView,
                        nativeAdOptions
                    )
                )
            }
        } catch (throwable: Throwable) {
            AdsLogger.info("SlotNativeTemplateView", "Error on bindAndRenderingView(${throwable.message})")
        }
        return inflateView
    }

    abstract fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAd: NdaNativeAd,
        isDarkMode: Boolean,
        isEndCardEnabled: Boolean
    ): Map<String, View>

    fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        nativeAdOptions: AdRenderOptions,
        width: Int,
        baseHeight: Float? = null
    ): Map<String, View> {
        // Both assignments go through the change-checking setters. baseHeight is reset to null
        // whenever the caller passes none, so an earlier override does not carry over.
        this.aspectRatioCase = resolvedAdForTemplate.slotType.factory(this, resolvedAdForTemplate, width) as TAspectRatioCase
        this.baseHeight = baseHeight

        // Dark mode is resolved from the theme provider against the ad view's context and passed
        // to the subclass binding.
        val isDarkMode = ThemeResolver.getNativeTheme(nativeAdOptions).provider.isDarkMode(nativeAdView.context)

        return bindClickableViews(
            nativeAdView,
            resolvedAdForTemplate,
            isDarkMode,
            nativeAdOptions.isEndCardEnabled()
        ).also {
            // Expose the whole ad as one accessible element when a description is available
            accessibilityText
                ?.takeIf { !it.isBlank() }
                ?.let { contentDescription ->
                    for (i in 0 until nativeAdView.childCount) {
                        // Hiding every direct child and its descendants makes screen readers
                        // announce only the root's description. This only happens when
                        // accessibilityText is non-blank.
                        nativeAdView.getChildAt(i).importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                    nativeAdView.contentDescription = contentDescription
                    nativeAdView.isFocusable = true
                }
        }
    }

    open val accessibilityText: CharSequence?
        get() = null

    /**
     * Returns null unless the view is VISIBLE, so invisible and gone text counts as absent.
     */
    fun TextView.getVisibleText(): CharSequence? {
        return this.takeIf { it.visibility == View.VISIBLE }?.text
    }

    /**
     * Null or blank alt text falls back to the generic image ad description string.
     */
    internal fun ImageResource.resolveDescription(): String {
        return altText.takeUnless { it.isNullOrBlank() }
            ?: resources.getString(R.string.gfp__ad__native_image_ad_desc)
    }

    interface AspectRatioCase {
        val widthDp: Float
        fun getWidthPx(context: Context): Int = DeviceInfo.dpToPxRounded(context, widthDp)
        val heightDp: Float
        fun getHeightPx(context: Context): Int = DeviceInfo.dpToPxRounded(context, heightDp)
        /**
         * For example, a 320 by 100 dp case gives 3.2. A heightDp of 0 yields an infinite or NaN
         * float rather than an exception.
         */
        val aspectRatio: Float get() = widthDp / heightDp
    }
}
