/*
 * Renders a horizontal ad slot with a square media image on the left and a column of product,
 * price and badge text on the right. bindClickableViews fills and shows each text view from the
 * ad's option text assets, registers it with the GfpNativeAdView and returns the views keyed by
 * asset name. Measuring and layout scale every fixed size by the same height ratio. The measured
 * widths of the text views then decide where the badge goes in onLayout.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.LabelResource
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.internal.mediation.nativead.SlotSizeSpec
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.AbstractAspectRatioView
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.DragLayout as TemplateViewHelper

class SmartChannelFlickingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AbstractAspectRatioView<SlotSizeSpec>(context, attrs, defStyleAttr), TemplateViewHelper {

    companion object {
        @VisibleForTesting
        internal const val KEY_DISCOUNT = "discount"

        @VisibleForTesting
        internal const val KEY_LABEL_TEXT = "labeltext"

        @VisibleForTesting
        internal const val KEY_COUPON = "coupon"

        internal const val KEY_BADGE = "badge"

        /**
         * The spec is built only from the container and widthDp; resolvedAd is not read, so the
         * ad's assets do not change the slot size.
         */
        internal fun createSpec(
            contentContainer: ViewGroup, resolvedAd: NativeAdAssets, widthDp: Int): SlotSizeSpec {
            return SlotSizeSpec(contentContainer, widthDp)
        }
    }

    /**
     * These sizes are for the 80dp reference height. Measure and layout multiply them by
     * measuredHeight / referenceHeight, so 120dp tall gives 1.5.
     */
    private val topPadding = dpToPixelsAsInt(11.0f)
    /**
     * Used as the exact pixel height of the product line before scaling, not as a width.
     */
    private val productHeight = dpToPixels(16.0f)
    private val priceTextSize = dpToPixels(16.0f)
    private val badgeTextSize = dpToPixels(11.5f)
    private val productTextSize = dpToPixels(14.0f)
    private val badgeHeight = dpToPixels(20.0f)
    private val priceHeight = dpToPixels(19.0f)
    private val badgeGap = dpToPixels(6.0f)
    private val horizontalGap = dpToPixelsAsInt(12.0f)
    private val badgePaddingHorizontal = dpToPixels(6.0f)
    private val badgePaddingVertical = dpToPixels(3.0f)
    /**
     * Divisor for every height ratio below; at 120dp tall the media square is 120 - 2 × 11 × 1.5 =
     * 87dp per side.
     */
    private val referenceHeight = dpToPixels(80.0f)

    /**
     * Must stay above the findViewById properties, because Kotlin runs initializers in declaration
     * order and those lookups would fail before the layout is inflated.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__smart_channel_flicking_view, this)
    }

    private val mediaContainer: NasFrameLayout = findViewById(R.id.gfp__ad__media_container)
    private val mediaView: GfpMediaView = findViewById(R.id.gfp__ad__media)
    private val productView: NasTextView = findViewById(R.id.gfp__ad__product)
    private val priceView: NasTextView = findViewById(R.id.gfp__ad__price)
    private val badgeView: NasTextView = findViewById(R.id.gfp__ad__badge)

    /**
     * Entries that come back null or blank are dropped before joining, so there are no doubled
     * spaces; if all three are blank the result is an empty string.
     */
    override val accessibilityText: CharSequence?
        get() = listOf(productView.getVisibleText(), priceView.getVisibleText(), badgeView.getVisibleText())
            .filterNot { it.isNullOrBlank() }
            .joinToString(" ")

    /**
     * Each text view is set to GONE before its asset is checked, so rebinding an ad without that
     * asset hides the view. The media view is always registered; title, body and badge are added
     * only when their assets exist.
     */
    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        isDark: Boolean,
        isControl: Boolean
    ): Map<String, View> {
        val clickableViews = mutableMapOf<String, View>()

        nativeAdView.mediaView = mediaView
        clickableViews["main_image"] = mediaView

        productView.visibility = View.GONE
        resolvedAdForTemplate.getOptionTextAsset("title")?.let { desc ->
            productView.visibility = View.VISIBLE
            productView.text = desc.text
            nativeAdView.titleView = productView
            clickableViews["title"] = productView
        }

        priceView.visibility = View.GONE
        resolvedAdForTemplate.getOptionTextAsset("body")?.let { price ->
            priceView.visibility = View.VISIBLE
            priceView.text = price.text
            nativeAdView.bodyView = priceView
            clickableViews["body"] = priceView
        }

        badgeView.visibility = View.GONE
        // Each style value is applied only when it is non-null or true; otherwise the badge keeps
        // whatever typeface or color it already had.
        resolveBadge(resolvedAdForTemplate)?.also { resource ->
            val nativeAdStyle = resource.toResource()
            val isBadgeBold = nativeAdStyle.isBold
            val badgeFontColor: Int? = nativeAdStyle.getTextColor(context)
            val badgeBackgroundColor: Int? = nativeAdStyle.getBgColor(context)
            val badgeBorderColor: Int? = nativeAdStyle.getBorderColor(context)

            badgeView.visibility = View.VISIBLE
            badgeView.text = resource.text

            if (isBadgeBold) {
                badgeView.setTypeface(null, Typeface.BOLD)
            }
            if (badgeFontColor != null) {
                badgeView.setTextColor(badgeFontColor)
            }
            if (badgeBackgroundColor != null) {
                badgeView.setBackgroundColor(badgeBackgroundColor)
            }
            if (badgeBorderColor != null) {
                badgeView.setBorderColor(badgeBorderColor)
            }

            // Registers the badge under KEY_BADGE as well as under the "badge" key in the returned
            // map.
            nativeAdView.putAssetView(KEY_BADGE, badgeView)

            badgeView.let {
                clickableViews["badge"] = it
            }
        }

        return clickableViews
    }

    override fun measureAllChildrenWithRatio(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Float division, since referenceHeight is a Float, so fractional ratios survive.
        val heightResizeRatio = measuredHeight / referenceHeight
        // Width and height both use this value, keeping the media square.
        val mediaSize = (measuredHeight - topPadding * heightResizeRatio * 2).toInt()
        ViewMeasurer.measureExactly(mediaContainer, mediaSize, mediaSize)

        // Both gaps fall back to 0 when no aspect ratio case is set.
        val leadingGap = aspectRatioCase?.leadingGap ?: 0
        val contentGap = aspectRatioCase?.getContentGap(measuredWidthInDp, heightResizeRatio) ?: 0

        // At 80dp tall (ratio 1), a 300dp width and zero gaps, this gives 300 - 58 - 12 = 230dp
        // for the text column.
        val productWidth =
            (measuredWidth - mediaSize - (horizontalGap + leadingGap + contentGap) * heightResizeRatio).toInt()

        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize * heightResizeRatio)
        measureChildView(productView, productWidth, (productHeight * heightResizeRatio).toInt())

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize * heightResizeRatio)
        measureChildView(priceView, productWidth, (priceHeight * heightResizeRatio).toInt())

        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize * heightResizeRatio)
        // Padding is set before measuring so the badge's measured width includes it, which the
        // layout comparison relies on.
        badgeView.setPadding(
            (badgePaddingHorizontal * heightResizeRatio).toInt(),
            (badgePaddingVertical * heightResizeRatio).toInt(),
            (badgePaddingHorizontal * heightResizeRatio).toInt(),
            (badgePaddingVertical * heightResizeRatio).toInt())
        measureChildView(badgeView, productWidth, (badgeHeight * heightResizeRatio).toInt())
    }

    /**
     * The text column starts at the media container's right edge, with a top of 0 before the
     * case-specific offsets.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val heightResizeRatio = measuredHeight / referenceHeight
        val leadingGap = aspectRatioCase?.leadingGap ?: 0
        mediaContainer.layoutAt(
            (leadingGap * heightResizeRatio).toInt(),
            (topPadding * heightResizeRatio).toInt()
        )

        layoutPriceAndBadge(mediaContainer.right, 0, heightResizeRatio)
    }

    /**
     * The two size parameters are plain pixel sizes that are wrapped into specs here. Width is
     * AT_MOST so text can be narrower than the column, and height is EXACTLY. GONE children
     * measure to 0 × 0, so they add nothing to the width comparison in layoutPriceAndBadge.
     */
    @VisibleForTesting
    internal fun measureChildView(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val width: Int
        val height: Int
        if (child.visibility == View.GONE) {
            width = 0
            height = 0
        } else {
            width = parentWidthMeasureSpec
            height = parentHeightMeasureSpec
        }
        child.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    private fun layoutPriceAndBadge(
        left: Int,
        top: Int,
        heightResizeRatio: Float
    ) {
        // Nothing is laid out here when aspectRatioCase is null.
        aspectRatioCase?.let { aspectRatioCase ->
            val commonLeft = (left + horizontalGap * heightResizeRatio).toInt()
            // If product is 200px, price 120px, the gap 6px and the badge 60px, then 200 <= 186 is
            // false. In that case the badge is placed to the right of the price, and when the
            // check is true it is placed below the price.
            val canJoinPriceAndBadge = productView.measuredWidth <=
                    priceView.measuredWidth + badgeGap * heightResizeRatio + badgeView.measuredWidth
            productView.layoutAt(
                commonLeft,
                top + (aspectRatioCase.getIconMargin(canJoinPriceAndBadge) * heightResizeRatio).toInt()
            )

            priceView.layoutAt(
                commonLeft,
                productView.bottom + (aspectRatioCase.getTextStart(canJoinPriceAndBadge) * heightResizeRatio).toInt()
            )

            if (canJoinPriceAndBadge) {
                badgeView.layoutAt(
                    commonLeft,
                    priceView.bottom +
                            (aspectRatioCase.getTextEnd(true) * heightResizeRatio).toInt()
                )
            } else {
                badgeView.layoutAt(
                    priceView.right +
                            (aspectRatioCase.getBottomGap(false) * heightResizeRatio).toInt(),
                    productView.bottom +
                            (aspectRatioCase.getTextEnd(false) * heightResizeRatio).toInt()
                )
            }
        }
    }

    /**
     * Picks the badge asset: the label text first, then the coupon, then the discount.
     */
    @VisibleForTesting
    internal fun resolveBadge(resolvedAdForTemplate: NdaNativeAd): LabelResource? {
        // Only the first asset that is present is used; when none is present the result is null
        // and bindClickableViews leaves the badge GONE.
        return resolvedAdForTemplate.getOptionTextAsset(KEY_LABEL_TEXT)
            ?: resolvedAdForTemplate.getOptionTextAsset(KEY_COUPON)
            ?: resolvedAdForTemplate.getOptionTextAsset(KEY_DISCOUNT)
    }
}
