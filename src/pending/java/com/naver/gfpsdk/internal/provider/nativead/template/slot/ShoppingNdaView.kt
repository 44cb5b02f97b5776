/*
 * Displays a shopping native ad in a grid slot: a square media image, then optional
 * discount/price, product title and badge rows stacked below it. The static resolveLayoutType
 * turns the ad's text assets into a bit key, and that key selects one of nine LayoutType variants.
 * The view's layoutType supplies dp geometry, which the getters turn into fractions of the base
 * height. measureAllChildrenWithRatio and onLayout multiply those fractions by the real height and
 * scale fixed dp sizes by height over baseHeightInPixels, so every row grows with the slot.
 * bindAdViews shows only the children whose assets exist and registers them with the
 * GfpNativeAdView.
 */
package com.naver.gfpsdk.internal.provider.nativead.template.slot

import gridslot.GridSlotItem
import gridslotsupport.GridSlotItemSupport

import android.content.Context
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DimensionUtils
import com.naver.ads.util.TextLayoutUtils
import com.naver.ads.util.ViewMeasureUtils
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.provider.AdViewItem
import com.naver.gfpsdk.internal.provider.NativeTemplateBinder
import com.naver.gfpsdk.internal.provider.ResolvedAd
import com.naver.gfpsdk.internal.provider.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.provider.SlotTemplateBinder

import resources.R

/**
 * A grid-slot item whose children are sized and placed from the LayoutType geometry rather than by
 * a standard layout pass.
 */
internal class ShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TemplateSlotView<ShoppingNdaView.LayoutType>(context, attrs, defStyleAttr), GridSlotItem, SlotTemplateBinder {

    /**
     * The FLAG_ values are OR-ed into a key in resolveLayoutType, and each LayoutType entry
     * declares the exact combination it matches.
     */
    companion object {
        /**
         * A property that indicates whether the ad contains a body.
         */
        internal const val FLAG_BODY = 1

        /**
         * A property that indicates whether the ad contains a title and is one line long.
         */
        internal const val FLAG_TITLE_SHORT = 1 shl 1

        /**
         * A property that indicates whether the ad contains a title and is two lines long.
         */
        internal const val FLAG_TITLE_LONG = 1 shl 2

        /**
         * A property that indicates whether the ad contains a badge.
         */
        internal const val FLAG_BADGE = 1 shl 3

        /**
         * The discount row starts this many dp below the top. Media is measured square at full
         * width, and the base width is also 156 dp, so at base scale the media ends exactly here.
         */
        const val BASE_HEIGHT_DP = 156f

        /**
         * Used both as the wrap width when counting title lines and as the base width of every
         * LayoutType.
         */
        const val TEXT_WIDTH_DP = 156f

        /**
         * Horizontal space between discount and price at base scale; onLayout multiplies it by the
         * height ratio.
         */
        const val DISCOUNT_GAP_DP = 4f

        /**
         * Product text size at base scale. It also sets the paint used to count title lines, so
         * the line count matches how the title renders.
         */
        const val PRODUCT_TEXT_SIZE_DP = 16f

        /**
         * Badge text size at base scale, multiplied by the height ratio during measurement.
         */
        const val BADGE_TEXT_SIZE_DP = 12f

        /**
         * Left and right badge padding at base scale; vertical padding is left untouched.
         */
        const val BADGE_PADDING_DP = 4f

        /**
         * Key to a discount.
         */
        const val DISCOUNT_KEY = "discount"

        const val LABEL_TEXT_KEY = "labeltext"

        const val COUPON_KEY = "coupon"

        @JvmStatic
        fun create(context: Context): ShoppingNdaView {
            return ShoppingNdaView(context)
        }

        /**
         * Builds the key from which assets exist and returns the matching variant. Example: body,
         * a title that wraps to two lines, and a coupon give 1 or 4 or 8 = 13, which is
         * PRICE_PRODUCT2_BADGE. The discount asset never affects the key.
         */
        @JvmStatic
        fun resolveLayoutType(
            context: Context,
            resolvedAd: ResolvedAd,
            @Suppress("UNUSED_PARAMETER") indexInSlots: Int
        ): LayoutType? {
            var keyFlags = 0
            // The measurer copies a builder over a fresh text view, using the product text size
            // and the base text width, so titleLines reflects wrapping at base scale.
            val textView = TextLayoutUtils.newBuilder(NasTextView(context))
            val paint = TextPaint()
            paint.textSize = DimensionUtils.dpToPixelsAsFloat(context, PRODUCT_TEXT_SIZE_DP)
            val measure = textView.copy(
                paint,
                width = DimensionUtils.dpToPixels(context, TEXT_WIDTH_DP)
            )
            val body = resolvedAd.getTextAsset("body")
            val title = resolvedAd.getTextAsset("title")
            // Stays null when there is no title asset or its text is null; either case adds no
            // title flag.
            val titleLines = title?.text?.let { TextLayoutUtils.getLineCount(measure, it) }
            val label = resolvedAd.getTextAsset("labeltext")
            val coupon = resolvedAd.getTextAsset("coupon")
            if (body != null) keyFlags = keyFlags or FLAG_BODY
            // A count of 0 or null adds no flag, 1 gives FLAG_TITLE_SHORT, and 2 or more give
            // FLAG_TITLE_LONG, so titles longer than two lines still use the two-line variants.
            val titleFlag = if (titleLines != null && titleLines > 0) {
                if (titleLines == 1) FLAG_TITLE_SHORT else FLAG_TITLE_LONG
            } else {
                0
            }
            keyFlags = keyFlags or titleFlag
            // Either a label or a coupon sets the same badge flag; bindAdViews later chooses which
            // of them to show.
            if (label != null || coupon != null) keyFlags = keyFlags or FLAG_BADGE
            // Returns null when no entry has this exact key, for example key 0 (no body, no title)
            // or FLAG_BADGE alone, because every variant needs a body or a title.
            return LayoutType.findByKey(keyFlags)
        }
    }

    /**
     * Pixels at base scale, not a fraction; onLayout multiplies it by the height ratio.
     */
    val discountGap: Float
        get() = DimensionUtils.dpToPixelsAsFloat(context, DISCOUNT_GAP_DP)

    /**
     * A fraction of the base height, multiplied by the real height. For PRICE it is 18 / 184 ≈
     * 0.098. It is 0 while layoutType is null.
     */
    val discountHeight: Float
        get() = layoutType?.let { it.getDiscountHeightInDp() / baseHeightInDp } ?: 0f

    /**
     * Unlike the neighbouring fraction getters, this is a pixel size at base scale; measurement
     * multiplies it by the ratio.
     */
    val discountTextSize: Float
        get() = DimensionUtils.dpToPixelsAsFloat(context, layoutType?.getDiscountTextSizeInDp() ?: 0f)

    /**
     * Fraction of the base height; for PRICE it is (156 + 10) / 184 ≈ 0.902.
     */
    val discountTop: Float
        get() = layoutType?.let { it.getDiscountTopInDp() / baseHeightInDp } ?: 0f

    /**
     * For PRICE_PRODUCT1 it is (156 + 10 + 18 + 6) / 211 ≈ 0.900.
     */
    val productTop: Float
        get() = layoutType?.let { it.getProductTopInDp() / baseHeightInDp } ?: 0f

    /**
     * Computed once at construction and scaled by the ratio on each measure.
     */
    private val productTextSize =
        DimensionUtils.dpToPixelsAsFloat(context, PRODUCT_TEXT_SIZE_DP)
    private val badgeTextSize =
        DimensionUtils.dpToPixelsAsFloat(context, BADGE_TEXT_SIZE_DP)
    private val badgePadding =
        DimensionUtils.dpToPixelsAsFloat(context, BADGE_PADDING_DP)

    /**
     * For layouts without a badge this is 0, so the badge is measured to zero height.
     */
    val badgeHeight: Float
        get() = layoutType?.let { it.getBadgeHeightInDp() / baseHeightInDp } ?: 0f

    /**
     * For PRICE_PRODUCT1_BADGE it is (190 + 21 + 8) / 237 ≈ 0.924.
     */
    val badgeTop: Float
        get() = layoutType?.let { it.getBadgeTopInDp() / baseHeightInDp } ?: 0f


    /**
     * Grid cell placement is handled entirely by the shared support helper.
     */
    override fun generateLayoutParams(
        context: Context,
        rowIndex: Int,
        cellBound: Rect,
        adviewItem: AdViewItem
    ): GridLayout.LayoutParams {
        return GridSlotItemSupport.generateLayoutParams(
            this,
            context,
            rowIndex,
            cellBound,
            adviewItem
        )
    }

    /**
     * Each entry's baseHeightInDp equals the bottom of its last section. For PRICE_PRODUCT1_BADGE
     * that is 156 + 10 + 18 + 6 + 21 + 8 + 18 = 237, so fractions of the base height never exceed
     * 1. A new entry must keep that sum and use a unique key.
     */
    enum class LayoutType(
        private val key: Int,
        // Base template height.
        private val baseHeightInDp: Float,
        // Vertical top margin for the discount / price section.
        discountPriceTopMarginInDp: Float,
        // Discount / price height.
        private val discountHeightInDp: Float,
        // Discount / price text size.
        private val discountTextSizeInDp: Float,
        // Vertical top margin for the product section.
        productTopMarginInDp: Float,
        // Product height.
        productHeightInDp: Float,
        // Vertical top margin for the badge section.
        badgeTopMarginInDp: Float,
        // Badge height.
        private val badgeHeightInDp: Float
    ) : TemplateSlotView.LayoutType {
        /**
         * Price only: 156 + 10 + 18 = 184. Product and badge have zero height, so their tops
         * collapse to the bottom of the price row.
         */
        PRICE(
            FLAG_BODY,
            baseHeightInDp = 184f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 0f,
            productHeightInDp = 0f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 0f
        ),
        /**
         * Because the product height is 0, the 6 dp product margin becomes the gap above the
         * badge: badgeTop = 156 + 10 + 18 + 6 = 190, and 190 + 18 = 208.
         */
        PRICE_BADGE(
            FLAG_BODY or FLAG_BADGE,
            baseHeightInDp = 208f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 6f,
            productHeightInDp = 0f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 18f
        ),
        PRICE_PRODUCT1(
            FLAG_BODY or FLAG_TITLE_SHORT,
            baseHeightInDp = 211f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 6f,
            productHeightInDp = 21f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 0f
        ),
        PRICE_PRODUCT2(
            FLAG_BODY or FLAG_TITLE_LONG,
            baseHeightInDp = 231f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 6f,
            productHeightInDp = 41f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 0f
        ),
        PRICE_PRODUCT1_BADGE(
            FLAG_BODY or FLAG_TITLE_SHORT or FLAG_BADGE,
            baseHeightInDp = 237f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 6f,
            productHeightInDp = 21f,
            badgeTopMarginInDp = 8f,
            badgeHeightInDp = 18f
        ),
        PRICE_PRODUCT2_BADGE(
            FLAG_BODY or FLAG_TITLE_LONG or FLAG_BADGE,
            baseHeightInDp = 257f,
            discountPriceTopMarginInDp = 10f,
            discountHeightInDp = 18f,
            discountTextSizeInDp = 15f,
            productTopMarginInDp = 6f,
            productHeightInDp = 41f,
            badgeTopMarginInDp = 8f,
            badgeHeightInDp = 18f
        ),
        /**
         * With zero discount geometry, discountTop is 156 and productTop is 156 + 12 = 168. The
         * discount text size is 0 here, though the discount and price views stay GONE anyway when
         * there is no body.
         */
        PRODUCT1(
            FLAG_TITLE_SHORT,
            baseHeightInDp = 189f,
            discountPriceTopMarginInDp = 0f,
            discountHeightInDp = 0f,
            discountTextSizeInDp = 0f,
            productTopMarginInDp = 12f,
            productHeightInDp = 21f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 0f
        ),
        PRODUCT2(
            FLAG_TITLE_LONG,
            baseHeightInDp = 209f,
            discountPriceTopMarginInDp = 0f,
            discountHeightInDp = 0f,
            discountTextSizeInDp = 0f,
            productTopMarginInDp = 12f,
            productHeightInDp = 41f,
            badgeTopMarginInDp = 0f,
            badgeHeightInDp = 0f
        ),
        PRODUCT1_BADGE(
            FLAG_TITLE_SHORT or FLAG_BADGE,
            baseHeightInDp = 215f,
            discountPriceTopMarginInDp = 0f,
            discountHeightInDp = 0f,
            discountTextSizeInDp = 0f,
            productTopMarginInDp = 12f,
            productHeightInDp = 21f,
            badgeTopMarginInDp = 8f,
            badgeHeightInDp = 18f
        ),
        PRODUCT2_BADGE(
            FLAG_TITLE_LONG or FLAG_BADGE,
            baseHeightInDp = 235f,
            discountPriceTopMarginInDp = 0f,
            discountHeightInDp = 0f,
            discountTextSizeInDp = 0f,
            productTopMarginInDp = 12f,
            productHeightInDp = 41f,
            badgeTopMarginInDp = 8f,
            badgeHeightInDp = 18f
        );

        /**
         * Tops are cumulative: each section starts at the previous top plus its height plus its
         * own margin. The discount row is offset by the square media height.
         */
        private val discountTopInDp: Float = discountPriceTopMarginInDp + BASE_HEIGHT_DP
        private val productTopInDp: Float = discountTopInDp + discountHeightInDp + productTopMarginInDp
        private val badgeTopInDp: Float = productTopInDp + productHeightInDp + badgeTopMarginInDp
        /**
         * Same for every variant, so only the height differs between layouts.
         */
        private val baseWidthInDp: Float = TEXT_WIDTH_DP

        companion object {
            @JvmStatic
            fun findByKey(key: Int): LayoutType? {
                for (item in values()) {
                    if (item.key == key) return item
                }
                return null
            }
        }

        /**
         * Always 156 dp, matching the width used to count title lines.
         */
        override fun getBaseWidthInDp(): Float = baseWidthInDp

        override fun getBaseHeightInDp(): Float = baseHeightInDp

        fun getKey(): Int = key

        fun getBadgeHeightInDp(): Float = badgeHeightInDp

        fun getBadgeTopInDp(): Float = badgeTopInDp

        fun getDiscountHeightInDp(): Float = discountHeightInDp

        fun getDiscountTextSizeInDp(): Float = discountTextSizeInDp

        fun getDiscountTopInDp(): Float = discountTopInDp

        fun getProductTopInDp(): Float = productTopInDp
    }

    /**
     * Assigned once in init from the inflated layout and reused on every bind and measure.
     */
    private val mediaContainer: NasFrameLayout
    private val mediaView: GfpMediaView
    private val discountView: TextView
    private val priceView: TextView
    private val productView: TextView
    private val badgeView: NasTextView

    init {
        // Inflates directly into this view, so the lookups below find children of this view. They
        // must resolve before any measure or bind call reaches them.
        LayoutInflater.from(context).inflate(R.layout.shopping_nda_view, this)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)
        discountView = findViewById(R.id.discount)
        priceView = findViewById(R.id.price)
        productView = findViewById(R.id.product)
        badgeView = findViewById(R.id.badge)
    }

    override fun measureAllChildrenWithRatio(
        width: Int,
        height: Int
    ) {
        val h = height.toFloat()
        // Scale factor for all fixed dp sizes. A height twice baseHeightInPixels doubles text
        // sizes, padding and the gap.
        val ratio = h / baseHeightInPixels.toFloat()

        // Media container.
        ViewMeasureUtils.measureExactly(mediaContainer, width, width)

        // Discount / Price view.
        val textSize = discountTextSize * ratio
        // The height fraction is multiplied by the real height, not by the ratio, because it is
        // already relative to the base height.
        val discountHeightPx = (discountHeight * h).toInt()

        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Discount and price share one text size and one height cap so they line up on the same
        // row.
        ViewMeasureUtils.measureAtMost(discountView, width, discountHeightPx)

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        ViewMeasureUtils.measureAtMost(priceView, width, discountHeightPx)

        // Product view.

        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize * ratio)
        // Product is capped only by the whole view size, not by its layout row height; the row
        // layout only fixes its top.
        ViewMeasureUtils.measureAtMost(productView, width, height)

        // Badge view.

        val badgePaddingPx = (badgePadding * ratio).toInt()
        // Only horizontal padding scales; the existing top and bottom padding are kept.
        badgeView.setPadding(
            badgePaddingPx,
            badgeView.paddingTop,
            badgePaddingPx,
            badgeView.paddingBottom
        )

        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize * ratio)
        // First pass lets the text settle to its natural width; the next pass forces the layout
        // height.
        ViewMeasureUtils.measureAtMost(badgeView, width, height)

        // Re-measure the badge with the layout type's badge height.
        val badgeWidthPx = badgeView.measuredWidth
        // Keeps the wrapped width but forces the height from badgeHeight, so a badge row is 18 dp
        // scaled by the ratio and 0 in layouts without a badge.
        ViewMeasureUtils.measureExactly(badgeView, badgeWidthPx, (h * badgeHeight).toInt())
    }

    /**
     * Positions every child from the measured height with the same ratio as measurement. All rows
     * are flush left, and only the price is shifted.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val h = measuredHeight.toFloat()
        val ratio = h / baseHeightInPixels.toFloat()

        // Media sits at the origin; the discount row's 156 dp offset places it just below the
        // square image.
        layoutChild(mediaContainer, 0, 0)

        // Discount / Price view.
        val discountTopPx = (h * discountTop).toInt()
        layoutChild(discountView, 0, discountTopPx)
        // Width counts as 0 when the discount is GONE, even if it kept a measured width from an
        // earlier bind.
        val discountWidthPx = if (discountView.visibility == View.GONE) 0 else discountView.measuredWidth
        // The price starts after the discount plus a scaled 4 dp gap. When the discount is hidden
        // or measured zero width, the price starts at the left edge with no gap.
        val priceViewLeft = if (discountWidthPx > 0) {
            // Example: a 60 px discount, a ratio of 1.5 and a gap of 8 px give 60 + 12 = 72 px.
            discountWidthPx + (discountGap * ratio).toInt()
        } else {
            0
        }

        // Price shares the discount's top, so the two read as one row.
        layoutChild(priceView, priceViewLeft, discountTopPx)

        // Product view.
        val productTopPx = (h * productTop).toInt()
        layoutChild(productView, 0, productTopPx)

        // Badge view.
        val badgeTopPx = (h * badgeTop).toInt()
        layoutChild(badgeView, 0, badgeTopPx)
    }

    /**
     * Every child starts GONE and becomes visible only when its asset exists, so a reused view
     * drops stale content. Returns the visible views keyed by asset name; main_image is always
     * present.
     */
    override fun bindAdViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean
    ): Map<String, View> {
        nativeAdView.setMediaView(mediaView)
        val nativeAdViewMap = mutableMapOf<String, View>("main_image" to mediaView)

        // One mode-dependent colour is applied to both price and product text.
        val priceViewTextColor = run {
            val priceViewTextResId =
                if (isDarkMode) R.color.shopping_price_text_dark else R.color.shopping_price_text_light
            ContextCompat.getColor(context, priceViewTextResId)
        }

        val priceText = resolvedAdForTemplate.getTextAsset("body")
        val discountText = resolvedAdForTemplate.getTextAsset(DISCOUNT_KEY)
        val titleText = resolvedAdForTemplate.getTextAsset("title")
        val labelText = resolvedAdForTemplate.getTextAsset(LABEL_TEXT_KEY)
        val couponText = resolvedAdForTemplate.getTextAsset(COUPON_KEY)

        // Discount / Price view.
        discountView.visibility = View.GONE
        // The discount shows only together with the price. A discount without a body stays hidden,
        // which matches resolveLayoutType ignoring the discount asset.
        if (priceText != null && discountText != null) {
            discountView.visibility = View.VISIBLE
            discountView.text = discountText.text
            nativeAdView.registerAssetView(DISCOUNT_KEY, discountView)
            nativeAdViewMap[DISCOUNT_KEY] = discountView
        }

        priceView.visibility = View.GONE
        if (priceText != null) {
            priceView.visibility = View.VISIBLE
            priceView.text = priceText.text
            priceView.setTextColor(priceViewTextColor)
            nativeAdView.setBodyView(priceView)
            nativeAdViewMap["body"] = priceView
        }

        // Product view.

        productView.visibility = View.GONE
        if (titleText != null) {
            productView.visibility = View.VISIBLE
            productView.text = titleText.text
            productView.setTextColor(priceViewTextColor)
            nativeAdView.setTitleView(productView)
            nativeAdViewMap["title"] = productView
        }

        // Badge view.

        badgeView.visibility = View.GONE
        // Coupon takes priority over label when both exist, since they share one badge view; only
        // the shown one is registered.
        when {
            couponText != null -> {
                badgeView.visibility = View.VISIBLE
                badgeView.text = couponText.text
                val assetText = couponText.style
                // Colours from the asset's style win; otherwise a mode-specific resource colour is
                // resolved.
                val badgeViewTextColor = assetText.getTextColor(context)
                    ?: resolveColor(
                        this,
                        if (isDarkMode) R.color.shopping_coupon_text_dark else R.color.shopping_coupon_text_light
                    )
                val badgeViewBorderColor = assetText.getBorderColor(context)
                    ?: resolveColor(
                        this,
                        if (isDarkMode) R.color.shopping_badge_border_dark else R.color.shopping_coupon_border_light
                    )

                badgeView.setTextColor(badgeViewTextColor)
                badgeView.setBorderColor(badgeViewBorderColor)
                nativeAdView.registerAssetView(COUPON_KEY, badgeView)
                nativeAdViewMap[COUPON_KEY] = badgeView
            }
            labelText != null -> {
                badgeView.visibility = View.VISIBLE
                badgeView.text = labelText.text
                val assetText = labelText.style
                // Same fallback as the coupon branch, using label colour resources.
                val badgeViewTextColor = assetText.getTextColor(context)
                    ?: resolveColor(
                        this,
                        if (isDarkMode) R.color.shopping_label_text_dark else R.color.shopping_label_text_light
                    )
                val badgeViewBorderColor = assetText.getBorderColor(context)
                    ?: resolveColor(
                        this,
                        if (isDarkMode) R.color.shopping_badge_border_dark else R.color.shopping_label_border_light
                    )

                badgeView.setTextColor(badgeViewTextColor)
                badgeView.setBorderColor(badgeViewBorderColor)
                nativeAdView.registerAssetView(LABEL_TEXT_KEY, badgeView)
                nativeAdViewMap[LABEL_TEXT_KEY] = badgeView
            }
        }

        // Contains only the views bound in this call.
        return nativeAdViewMap
    }

    /**
     * Forwards all arguments unchanged to bindSlotTemplate.
     */
    override fun bindTemplate(
        inflateView: GfpNativeAdView,
        nativeAdOptions: NativeAdOptions,
        callback: NativeTemplateBinder.Callback,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        clickHandler: ClickHandler,
        indexInSlots: Int
    ) {
        bindSlotTemplate(
            inflateView,
            nativeAdOptions,
            callback,
            resolvedAdForTemplate,
            clickHandler,
            indexInSlots
        )
    }
}
