/*
 * Renders a shopping slot of a fixed 115dp base width, with a square media image above an optional
 * product title. createView chooses a ProductLayout from how many lines the title takes at 15dp
 * within 115dp, or from the ad-choices value and widthDp. That choice sets the slot height, corner
 * radius and title height. Measuring scales the text size and title height by the measured width
 * over the base width. Layout stacks the title under the media.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.TextLayoutUtils
import com.naver.ads.util.ViewMeasurer
import com.naver.ads.util.dpToPx
import com.naver.ads.util.dpToPxRounded
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.VastRequestOptions
import ad.omid.DragLayout as TemplateViewHelper

class Shopping1Plus3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlotNativeTemplateView<Shopping1Plus3View.ProductLayout>(context, attrs, defStyleAttr), TemplateViewHelper {

    companion object {
        const val TEXT_SIZE_DP: Float = 15f
        const val ASPECT_RATIO: Float = 1.2666667f
        const val WIDTH_DP: Float = 115f
        const val HEIGHT_DP: Float = 115f

        @VisibleForTesting
        const val CODE_PRODUCT1 = 1

        @VisibleForTesting
        const val CODE_PRODUCT2 = 4

        @VisibleForTesting
        const val CODE_NO_PRODUCT = 8

        @JvmStatic
        internal fun createView(
            contentContainer: ViewGroup, resolvedAd: NativeAdAssets, widthDp: Int): ProductLayout? {
            // The measurer copies the text view's settings but replaces the paint, width and
            // multiplier with the fixed 15dp, 115dp and 1.2666667 values, so the line count does
            // not depend on the live view.
            val productLayoutCode =
                with(TextLayoutUtils.of(NasTextView(contentContainer.context))) {
                    val measurer = copy(
                        textPaint = TextPaint().apply { textSize = contentContainer.context.dpToPx(TEXT_SIZE_DP) },
                        widthPx = contentContainer.context.dpToPxRounded(WIDTH_DP),
                        extraMultiplier = ASPECT_RATIO,
                    )
                    // The value is null when there is no title, and that case ends up as
                    // CODE_PRODUCT2 below.
                    val code = resolvedAd.getOptionTextAsset("title")?.text?.let { title ->
                        TextLayoutUtils.lineCount(measurer, title)
                    }
                    // This check runs before the line count, so a zero widthDp with any other
                    // ad-choices value gives NO_PRODUCT even when a title exists. Otherwise one
                    // line selects PRODUCT1 and anything else selects PRODUCT2.
                    if (resolvedAd.getAdChoices() != VastRequestOptions.SLIDE_HORIZONTAL_1 && widthDp == 0) {
                        CODE_NO_PRODUCT
                    } else if (code == 1) {
                        CODE_PRODUCT1
                    } else {
                        CODE_PRODUCT2
                    }
                }
            // Each of the three codes matches an entry's code, so the lookup finds a layout.
            return ProductLayout.fromCode(productLayoutCode)
        }
    }

    private var cornerRadius = 0f
    private val textSize: Float = context.dpToPx(TEXT_SIZE_DP)

    /**
     * Must precede the findViewById properties so they find inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_1plus3_view, this)
    }

    private val media_container: NasFrameLayout = findViewById(R.id.media_container)
    private val media: GfpMediaView = findViewById(R.id.media)
    private val productView: TextView = findViewById(R.id.product)

    override val accessibilityText: CharSequence
        get() = "${media.contentDescription} ${productView.text}".trim()

    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        isDark: Boolean,
        isControl: Boolean
    ): Map<String, View> {
        val clickableViews = mutableMapOf<String, View>()

        // Applies the chosen layout's radius in pixels; NO_PRODUCT uses 0.
        aspectRatioCase?.let { aspectRatioCase ->
            applyCornerRadius(dpToPixels(aspectRatioCase.cornerRadiusDp))
        }

        nativeAdView.mediaView = media
        clickableViews["main_image"] = media

        val textColor = if (isDark) {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_light)
        }
        // The let runs even when the image asset is missing, which sets the description to null.
        resolvedAdForTemplate.getImageAsset("main_image")?.resolveDescription().let {
            media.contentDescription = it
        }

        productView.visibility = View.GONE
        // The title is shown only when it exists and the layout is not NO_PRODUCT.
        resolvedAdForTemplate.getOptionTextAsset("title")
            ?.takeUnless { aspectRatioCase == ProductLayout.NO_PRODUCT }?.let { title ->
                productView.visibility = View.VISIBLE
                productView.text = title.text
                productView.setTextColor(textColor)
                nativeAdView.titleView = productView

                productView.let {
                    clickableViews["title"] = it
                }
            }

        return clickableViews
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure spec value is used directly as a pixel width here and passed to
        // measureExactly as such.
        val widthResizeRatio = widthMeasureSpec.toFloat() / baseWidthInPixels

        ViewMeasurer.measureExactly(media_container, widthMeasureSpec, widthMeasureSpec)

        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * widthResizeRatio)

        // Scales the dp height before converting, so PRODUCT2 at ratio 1.5 asks for 66dp in
        // pixels; with no case the height is 0.
        val productHeight =
            aspectRatioCase?.let { dpToPixelsAsInt(it.productHeightDp * widthResizeRatio) } ?: 0
        ViewMeasurer.measureExactly(productView, widthMeasureSpec, productHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Computed in dp here, while measuring used pixels; both give the same ratio.
        val widthResizeRatio = measuredWidthInDp / baseWidthInDp

        media_container.layoutAt(0, 0)

        // For PRODUCT1 at ratio 1, the title starts 8dp below the bottom of the media square.
        val productMarginTop =
            (dpToPixelsAsInt(
                aspectRatioCase?.topMarginDp ?: 0f) * widthResizeRatio).toInt() + media_container.measuredHeight
        productView.layoutAt(0, productMarginTop)
    }

    fun applyCornerRadius(cornerRadiusValue: Float) {
        cornerRadius = cornerRadiusValue
        media_container.setCornerRadius(cornerRadiusValue)
    }

    /**
     * Each heightDp is the sum of the 115dp media, the top margin and the title height: 145 = 115
     * + 8 + 22, 167 = 115 + 8 + 44, and 115 for NO_PRODUCT.
     */
    enum class ProductLayout(
        val code: Int,
        override val heightDp: Float,
        val topMarginDp: Float,
        val cornerRadiusDp: Float,
        val productHeightDp: Float,
    ) : SlotNativeTemplateView.AspectRatioCase {
        PRODUCT1(1, 145f, 8f, 4f, 22f),
        PRODUCT2(4, 167f, 8f, 4f, 44f),
        NO_PRODUCT(8, 115f, 0f, 0f, 0f)
        ;

        override val widthDp: Float = 115f

        companion object {
            @JvmStatic
            fun fromCode(code: Int) = values().find { productLayout -> productLayout.code == code }
        }
    }
}
