/*
 * Lays out a shopping native ad slot from top to bottom: a square product image, then a discount
 * and price on one row, then a title of up to two lines, then a coupon or label badge. Before the
 * view is bound, the companion's create reads the ad's assets and builds a ShoppingNdaCase, whose
 * dp size comes from the ad style plus the text rows that will be shown. bindClickableViews fills
 * in the text, colors and visibility, and registers each shown view with the native ad view.
 * Measuring scales every text size and row height to the slot width. onLayout then stacks the
 * measured children, with gaps that depend on which rows are visible.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import ad.omid.DragLayout
import ad.omid.VastRequestOptions
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.TextLayoutUtils
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.mediation.nda.R

internal class ShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<ShoppingNdaView.ShoppingNdaCase>(
    context,
    attrs,
    defStyleAttr
),
    DragLayout {

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val discountView: TextView
    private val priceView: TextView
    private val productView: TextView
    /**
     * A NasTextView because the badge needs setBorderColor, which plain TextViews lack.
     */
    private val badgeView: NasTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_nda_view, this)

        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)

        discountView = findViewById(R.id.discount)
        priceView = findViewById(R.id.price)
        productView = findViewById(R.id.product)
        badgeView = findViewById(R.id.badge)
    }

    /**
     * Joins the image description and each text view's visible text with single spaces, dropping
     * null or blank entries.
     */
    override val accessibilityText: CharSequence
        get() = listOf(
            media.contentDescription,
            discountView.getVisibleText(),
            priceView.getVisibleText(),
            productView.getVisibleText(),
            badgeView.getVisibleText()
        ).filterNot { it.isNullOrBlank() }.joinToString(" ")

    /**
     * Scales a dp value by the slot ratio on top of the device conversion. For example, if 8 dp is
     * 16 px on the device, a ratio of 1.5 gives 24 px.
     */
    private fun dpToPixels(dpValue: Float, horizontalRatio: Float): Float {
        val pixelValue: Float = DeviceInfo.dpToPx(context, dpValue)
        return pixelValue * horizontalRatio
    }

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // Every text size and row height below is scaled by this ratio. For example, a 312 px slot
        // over a 156 px base gives 2.0.
        val horizontalRatio = width.toFloat() / baseWidthInPixels

        // 1. Media
        ViewMeasurer.measureExactly(mediaContainer, width, width)

        // 2. Discount
        val discountTextSize = dpToPixels(DISCOUNT_TEXT_SIZE, horizontalRatio)
        // This one height serves both the discount row and the price row.
        val discountHeight = dpToPixels(DISCOUNT_HEIGHT, horizontalRatio).toInt()

        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
        // The unspecified pass finds the text's natural width, and the exact pass below keeps that
        // width at the fixed row height.
        ViewMeasurer.measureUnspecified(discountView, width, discountHeight)

        // discount에 대해 wrap_content 적용
        ViewMeasurer.measureExactly(
            discountView,
            discountView.measuredWidth,
            discountHeight
        )

        // price
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, discountTextSize)
        // Price reuses the discount's text size and height, so both sit on one row of equal
        // height.
        ViewMeasurer.measureUnspecified(priceView, width, discountHeight)
        ViewMeasurer.measureExactly(
            priceView,
            priceView.measuredWidth,
            discountHeight
        )

        // 3. Product
        val productTextSize = dpToPixels(PRODUCT_TEXT_SIZE, horizontalRatio)
        // Null when no case has been set yet; then the title gets zero height.
        val productLineCount = aspectRatioCase?.productLineCount
        // The title's height follows the precomputed line count: 1 line gives 23 dp and 2 lines
        // give 46 dp, both scaled. Any other count, including 0 when there is no title, gives 0.
        val productHeight = when (productLineCount) {
            1 -> dpToPixels(BADGE_HEIGHT_ONE_LINE, horizontalRatio).toInt()
            2 -> dpToPixels(BADGE_HEIGHT_TWO_LINE, horizontalRatio).toInt()
            else -> 0
        }

        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
        ViewMeasurer.measureUnspecified(productView, width, height)
        // The width is capped at the slot width, so a long title cannot extend past the slot.
        ViewMeasurer.measureExactly(
            productView,
            productView.measuredWidth.coerceAtMost(width),
            productHeight
        )

        // 4. Badge
        val badgeTextSize = dpToPixels(BADGE_TEXT_SIZE, horizontalRatio)
        val badgeHeight = dpToPixels(BADGE_HEIGHT_DEFAULT, horizontalRatio).toInt()
        // Only the left and right padding scale with the width; the top and bottom padding keep
        // their layout values.
        val sidePadding = dpToPixels(PADDING_SMALL, horizontalRatio).toInt()

        badgeView.setPadding(
            sidePadding,
            badgeView.paddingTop,
            sidePadding,
            badgeView.paddingBottom
        )
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
        ViewMeasurer.measureUnspecified(
            badgeView,
            width,
            height
        )
        // The badge keeps its natural text width at a fixed scaled height of 18 dp.
        ViewMeasurer.measureExactly(
            badgeView,
            badgeView.measuredWidth,
            badgeHeight
        )
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Gaps between rows scale by this ratio, just as the row sizes did during measuring.
        val widthRatio = measuredWidthInDp / baseWidthInDp

        // 1. Media
        mediaContainer.layoutAt(0, 0)

        // 2. Discount
        val discountLeft = 0
        // Must run after the image container is laid out, since the text rows start at its bottom
        // plus an 8 dp scaled gap.
        val discountTop = mediaContainer.bottom + dpToPixels(GAP_MEDIUM, widthRatio)
        discountView.layoutAt(discountLeft, discountTop.toInt())

        // 3. Price
        val priceTop = discountTop
        // Price follows the discount after GAP_SMALL. With a hidden or zero-width discount it starts
        // at the left edge.
        val priceLeft = if (discountView.visibility == VISIBLE && discountView.measuredWidth > 0) {
            // For example, with a 60 px discount and a small gap of 8 px, the price starts at x =
            // 68.
            discountLeft + discountView.measuredWidth + dpToPixels(GAP_SMALL, widthRatio)
        } else {
            0f
        }
        priceView.layoutAt(priceLeft.toInt(), priceTop.toInt())

        // 4. Product
        val productTop: Float
        val productGap: Float

        // The discount is only shown together with the price (see bindClickableViews), so the
        // price's visibility alone tells whether the price row exists.
        if (priceView.visibility == VISIBLE) {
            productTop = priceView.bottom.toFloat()
            productGap = dpToPixels(GAP_SMALL, widthRatio)
        } else {
            productTop = mediaContainer.bottom.toFloat()
            productGap = dpToPixels(GAP_MEDIUM, widthRatio)
        }
        productView.layoutAt(0, (productTop + productGap).toInt())

        // 5. Badge
        var badgeTop = productTop
        // With the title hidden, the badge sits one medium gap below productTop, which is the
        // price bottom or the image bottom. The title's own gap is not included in that case.
        if (productView.visibility == VISIBLE) {
            badgeTop = productView.bottom.toFloat()
        }
        badgeView.layoutAt(0, (badgeTop + dpToPixels(GAP_MEDIUM, widthRatio)).toInt())
    }

    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        isDark: Boolean,
        isHighlighted: Boolean,
    ): Map<String, View> {
        // The native ad view takes this as its media view. The keys in the returned map are asset
        // names mapped to the views that show them.
        nativeAdView.mediaView = media

        val assetViewMap = mutableMapOf<String, View>(
            "main_image" to media
        )

        // This color applies only to the price and the title; the discount keeps its color from
        // the layout.
        val defaultTextColor = if (isDark) {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_dark)
        } else {
            ContextCompat.getColor(context, R.color.gfp__ad__shopping_nda_common_text_color_light)
        }

        val main = resolvedAdForTemplate.getImageAsset("main_image")
        val body = resolvedAdForTemplate.getOptionTextAsset("body")
        val discount = resolvedAdForTemplate.getOptionTextAsset(DISCOUNT_KEY)
        val title = resolvedAdForTemplate.getOptionTextAsset("title")
        val labelText = resolvedAdForTemplate.getOptionTextAsset(LABEL_TEXT_KEY)
        val coupon = resolvedAdForTemplate.getOptionTextAsset(COUPON_KEY)

        // Becomes null when the ad has no main image.
        media.contentDescription = main?.resolveDescription()

        // Each view is first hidden, so a view bound again to a different ad drops any row whose
        // asset is now missing.
        discountView.visibility = GONE
        // A discount is only shown when there is also a price (body).
        if (body != null && discount != null) {
            discountView.visibility = VISIBLE
            discountView.text = discount.text
            nativeAdView.putAssetView(DISCOUNT_KEY, discountView)

            assetViewMap[DISCOUNT_KEY] = discountView
        }

        priceView.visibility = GONE
        if (body != null) {
            priceView.visibility = VISIBLE
            priceView.text = body.text
            priceView.setTextColor(defaultTextColor)
            nativeAdView.bodyView = priceView

            assetViewMap["body"] = priceView
        }

        productView.visibility = GONE
        if (title != null) {
            productView.visibility = VISIBLE
            productView.text = title.text
            productView.setTextColor(defaultTextColor)
            nativeAdView.titleView = productView

            assetViewMap["title"] = productView
        }

        badgeView.visibility = GONE
        // The coupon wins over the label. Only one of them fills the badge and only that one is
        // registered, so the map never holds both keys.
        if (coupon != null) {
            badgeView.visibility = VISIBLE
            badgeView.text = coupon.text

            val resource = coupon.toResource()

            // Colors carried by the asset take priority; otherwise a themed default is used for
            // light or dark.
            val textColor = resource.getTextColor(context)
                ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_coupon_badge_text_color_dark else R.color.gfp__ad__shopping_nda_coupon_badge_text_color_light)
            val borderColor = resource.getBorderColor(context)
                ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_common_badge_border_color_dark else R.color.gfp__ad__shopping_nda_coupon_badge_border_color_light)

            badgeView.setTextColor(textColor)
            badgeView.setBorderColor(borderColor)
            nativeAdView.putAssetView(COUPON_KEY, badgeView)

            assetViewMap[COUPON_KEY] = badgeView
        } else if (labelText != null) {
            badgeView.visibility = VISIBLE
            badgeView.text = labelText.text

            val resource = labelText.toResource()

            val textColor = resource.getTextColor(context)
                ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_label_badge_text_color_dark else R.color.gfp__ad__shopping_nda_label_badge_text_color_light)
            val borderColor = resource.getBorderColor(context)
                ?: getColorCompat(if (isDark) R.color.gfp__ad__shopping_nda_common_badge_border_color_dark else R.color.gfp__ad__shopping_nda_label_badge_border_color_light)

            badgeView.setTextColor(textColor)
            badgeView.setBorderColor(borderColor)
            nativeAdView.putAssetView(LABEL_TEXT_KEY, badgeView)

            assetViewMap[LABEL_TEXT_KEY] = badgeView
        }

        return assetViewMap
    }

    /**
     * Holds only what create can learn from the assets before binding. Constructing it with a
     * style other than the two supported ones throws IllegalArgumentException.
     */
    internal data class ShoppingNdaCase(
        val adStyleSlotsType: VastRequestOptions?,
        val hasPrice: Boolean,
        val productLineCount: Int,
        val hasBadge: Boolean,
    ) : SlotNativeTemplateView.AspectRatioCase {
        private val styleHeight = heightForStyle(adStyleSlotsType)

        /**
         * Sums the text rows that are present plus their gaps. The leading 8 dp is the gap under
         * the image. For example, with a price, a 2-line title and a badge: 22 + 46 + 18 + 8 + 4 +
         * 8 = 106. In the slide style (156) that gives a heightDp of 262 and a widthDp of 156.
         * With no text rows the sum is just 8.
         */
        private val textBlockHeight = (if (hasPrice) DISCOUNT_HEIGHT else 0f) +
            when (productLineCount) {
                1 -> BADGE_HEIGHT_ONE_LINE
                2 -> BADGE_HEIGHT_TWO_LINE
                else -> 0f
            } + (if (hasBadge) BADGE_HEIGHT_DEFAULT else 0f) + GAP_MEDIUM +
            (if (hasPrice && productLineCount != 0) GAP_SMALL else 0f) +
            (if ((hasPrice || productLineCount != 0) && hasBadge) GAP_MEDIUM else 0f)

        override val heightDp: Float =
            textBlockHeight + styleHeight

        /**
         * The width equals the side of the square image, which is measured as width by width.
         */
        override val widthDp: Float = styleHeight
    }

    companion object {
        private const val LABEL_TEXT_KEY = "labeltext"
        private const val DISCOUNT_KEY = "discount"
        private const val COUPON_KEY = "coupon"

        // 기본 너비. 각 height 는 내부 텍스트 뷰의 콘텐츠 길이에 따라 달라진다.
        private const val SLIDE_HEIGHT = 156f
        private const val COLLECTION_HEIGHT = 177f

        private const val GAP_MEDIUM = 8f
        private const val DISCOUNT_HEIGHT = 22f
        private const val DISCOUNT_TEXT_SIZE = 15f

        private const val GAP_SMALL = 4f
        private const val PRODUCT_TEXT_SIZE = 16f

        /**
         * These two heights size the title rows, both here and in measuring.
         */
        private const val BADGE_HEIGHT_ONE_LINE = 23f
        private const val BADGE_HEIGHT_TWO_LINE = 46f

        /**
         * Used only when counting title lines in create.
         */
        private const val TEXT_LINE_SPACING_MULTIPLIER = 1.25f

        private const val BADGE_HEIGHT_DEFAULT = 18f
        private const val BADGE_TEXT_SIZE = 12f
        private const val BADGE_GAP = 4f
        private const val BADGE_PADDING = 8f
        private const val PADDING_SMALL = 4f

        /**
         * Runs before any view exists and uses only the assets. It decides the title's line count
         * and whether there is a price and a badge. An unsupported style throws while the measurer
         * is being built.
         */
        @JvmStatic
        fun create(
            viewGroup: ViewGroup,
            resolvedAd: NativeAdAssets,
            index: Int,
        ): ShoppingNdaCase {
            val context = viewGroup.context
            val adChoices = resolvedAd.getAdChoices()

            // Text layout settings used to count the title's lines at the slot width
            val measurer = TextLayoutUtils.of(NasTextView(context)).copy(
                textPaint = TextPaint().apply {
                    // The size is unscaled because the lines are counted at the base width of the
                    // style.
                    textSize = DeviceInfo.dpToPx(context, PRODUCT_TEXT_SIZE)
                },
                widthPx = DeviceInfo.dpToPxRounded(context, heightForStyle(adChoices)),
                extraMultiplier = TEXT_LINE_SPACING_MULTIPLIER
            )

            val body = resolvedAd.getOptionTextAsset("body")
            val title = resolvedAd.getOptionTextAsset("title")
            // No title gives 0 lines. A title that wraps to 3 or more lines counts as 2, which
            // matches the two-line height cap.
            val productLineCount = title?.text?.let { TextLayoutUtils.lineCount(measurer, it).coerceAtMost(2) } ?: 0

            val label = resolvedAd.getOptionTextAsset(LABEL_TEXT_KEY)
            val coupon = resolvedAd.getOptionTextAsset(COUPON_KEY)
            // True for either asset, matching bindClickableViews, which shows at most one of them.
            val hasBadge = (label != null) || (coupon != null)

            return ShoppingNdaCase(
                adChoices,
                body != null,
                productLineCount,
                hasBadge
            )
        }

        /**
         * Only the two styles listed here are supported; null or any other style throws.
         */
        private fun heightForStyle(style: VastRequestOptions?): Float = when (style) {
            VastRequestOptions.SLIDE_HORIZONTAL_1 -> SLIDE_HEIGHT
            VastRequestOptions.COLLECTION_2 -> COLLECTION_HEIGHT
            else -> throw IllegalArgumentException("Invalid ShoppingNdaCase adStyleSlotsType: $style")
        }
    }
}
