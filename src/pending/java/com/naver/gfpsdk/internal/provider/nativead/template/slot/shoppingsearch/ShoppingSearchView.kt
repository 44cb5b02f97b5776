/*
 * Renders one shopping-search ad slot: a square product image with a corner label, a discount and
 * price row, a product title, a store row of icon, name and official badge, and a row of purchase,
 * star, review and save badges. createViewMap binds resolved template assets to these child views,
 * registers them with the GfpNativeAdView, and hides each view whose asset is missing.
 * measureAllChildrenWithRatio sizes text, padding and icons by the ratio of the actual height to
 * the inherited base height. onLayout places each row at a vertical offset taken from the current
 * ShoppingSearchLayout, which the companion's findLayout picks from the title's line count and
 * which assets exist.
 */
package com.naver.gfpsdk.internal.provider.nativead.template.slot.shoppingsearch

import template.ChildLayoutParams
import template.ImageViewBinder
import res.R
import logging.AdLogger
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.naver.ads.ui.MarginImageSpan
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.TextLayoutUtils
import com.naver.ads.util.dpToPixel
import com.naver.ads.util.dpToPixelAsFloat
import com.naver.ads.util.measureAtMost
import com.naver.ads.util.measureExactly
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.provider.AdAsset
import com.naver.gfpsdk.internal.provider.AdRenderer
import com.naver.gfpsdk.internal.provider.ImageLoader
import com.naver.gfpsdk.internal.provider.NativeAdBinder
import com.naver.gfpsdk.internal.provider.NdaMediaView
import com.naver.gfpsdk.internal.provider.ResolvedAd
import com.naver.gfpsdk.internal.provider.ResolvedTemplateAd
import com.naver.gfpsdk.internal.provider.ShoppingSearchLayout
import com.naver.gfpsdk.internal.provider.nativead.template.slot.TemplateSlotView

/**
 * The bind call is forwarded to the inherited bindSlot; every pixel size comes from baseWidthInDp
 * and the inherited base height scaled to the real slot size.
 */
class ShoppingSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TemplateSlotView<ShoppingSearchLayout>(context, attrs, defStyleAttr), ChildLayoutParams, NativeAdBinder {

    /**
     * onLayout also uses this width, minus 4dp and scaled, as the right edge past which a badge is
     * hidden.
     */
    override val baseWidthInDp: Float = BASE_WIDTH_DP

    /**
     * Holds the media view and is measured as a square whose side is the slot width; the label is
     * drawn over its top-left corner.
     */
    val mediaContainer: NasFrameLayout

    val media: GfpMediaView

    val label: NasTextView

    val discount: NasTextView

    val price: NasTextView

    val product: NasTextView

    val iconContainer: NasFrameLayout

    /**
     * Emptied on every icon bind and then given the ImageView that ImageLoader returns, so a
     * rebind does not stack a second icon.
     */
    val storeIcon: NdaMediaView

    /**
     * Shows the advertiser name; its width is whatever the store row leaves after the icon, the
     * official badge and their gaps.
     */
    val storeText: NasTextView

    val storeBadge: NasTextView

    val purchaseBadge: NasTextView

    /**
     * Shows star rating and rating count as one spannable with star and dot images, and only when
     * both assets exist.
     */
    val starBadge: NasTextView

    val reviewBadge: NasTextView

    /**
     * Shows the ZZIM asset.
     */
    val saveBadge: NasTextView

    init {
        // Inflating into this view must come before the lookups below, since every child is found
        // among the inflated views.
        LayoutInflater.from(context).inflate(R.layout.nda_template_shopping_search, this)
        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)
        label = findViewById(R.id.label)
        discount = findViewById(R.id.discount)
        price = findViewById(R.id.price)
        product = findViewById(R.id.product)
        iconContainer = findViewById(R.id.icon_container)
        storeIcon = findViewById(R.id.store_icon)
        storeText = findViewById(R.id.store_text)
        storeBadge = findViewById(R.id.store_badge)
        purchaseBadge = findViewById(R.id.purchase_badge)
        starBadge = findViewById(R.id.star_badge)
        reviewBadge = findViewById(R.id.review_badge)
        saveBadge = findViewById(R.id.save_badge)
    }

    /**
     * The order fixes left-to-right placement in onLayout, so badges later in this list are the
     * first to run past the slot width and be hidden.
     */
    fun badgeViews(): List<NasTextView> {
        return listOf(purchaseBadge, starBadge, reviewBadge, saveBadge)
    }

    override fun measureAllChildrenWithRatio(widthPixel: Int, heightPixel: Int) {
        // A 300px slot over a 200px base height gives a scale of 1.5, so every dp size below grows
        // by half.
        val scale = heightPixel / baseHeightInPixels.toFloat()
        val margin = scaleDp(4f, scale)
        // The media container is square: a 300px wide slot gives it 300 by 300.
        mediaContainer.measureExactly(widthPixel, widthPixel)
        label.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(12f, scale))
            val paddingH = scaleDp(8f, scale).toInt()
            val paddingV = scaleDp(6f, scale).toInt()
            setPadding(paddingH, paddingV, paddingH, paddingV)
        }.measureAtMost(widthPixel, heightPixel)
        // Discount and price share one text size and one height cap so the two read as a single
        // price row.
        val textSize = scaleDp(15f, scale)
        val priceHeight = scaleToHeight(18f, heightPixel)
        val margin01 = scaleDp(4f, scale)
        discount.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }.measureAtMost(widthPixel, priceHeight)
        // With a 300px width, a 60px discount and 8px margins, the price gets 300 - 60 - 8 - 16 =
        // 216px; without a discount it gets 300 - 16 = 284px.
        val priceWidth = if (discount.measuredWidth > 0) {
            widthPixel - discount.measuredWidth - margin01 - 2 * margin
        } else {
            widthPixel - 2 * margin
        }.toInt()
        price.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }.measureAtMost(priceWidth, priceHeight)
        product.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(16f, scale))
        }.measureAtMost((widthPixel - 2 * margin).toInt(), heightPixel)

        val margin02 = scaleDp(4f, scale)
        val storeHeight = scaleToHeight(24f, heightPixel)
        val iconSize = scaleDp(24f, scale).toInt()
        iconContainer.measureExactly(iconSize, iconSize)

        // Used as the store badge's left and right padding; its top and bottom padding stay as
        // they are.
        val storeBadgeSize = scaleDp(4f, scale).toInt()
        storeText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(15f, scale))
        }
        storeBadge.apply {
            setPadding(storeBadgeSize, paddingTop, storeBadgeSize, paddingBottom)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(11f, scale))
        }

        // The badge is inset by this amount above and below inside the 24dp store row; onLayout
        // uses the same offset for its top, which centres it in the row.
        val storeBadgeTop = scaleDp(4.5f, scale).toInt()
        storeBadge.measureAtMost(widthPixel, storeHeight - storeBadgeTop * 2)

        // With width 300, margin 8, badge 40 and icon 48, both non-zero, the text gets 300 - 16 -
        // 40 - 48 - 2 * 8 = 180px; a zero-width icon or badge drops its gap.
        val availableStoreTextWidth = ((
            widthPixel - 2 * margin -
                storeBadge.measuredWidth - iconContainer.measuredWidth
            ) - listOf(iconContainer.measuredWidth, storeBadge.measuredWidth).count {
            it > 0
        } * margin02).toInt()
        storeText.measureAtMost(availableStoreTextWidth, heightPixel)

        // Fixed height for the lower badge row, not for the store badge.
        val storeBadgeHeight = scaleToHeight(18f, heightPixel)
        // Re-measured at its own width but at the full store row height.
        storeText.measureExactly(storeText.measuredWidth, storeHeight)

        val badgePadding = scaleDp(4f, scale).toInt()
        // Each badge is measured once to learn its natural width, then again exactly at that width
        // and the fixed badge row height.
        badgeViews().forEach {
            it.apply {
                setPadding(badgePadding, paddingTop, badgePadding, paddingBottom)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(12f, scale))
            }.measureAtMost(widthPixel, heightPixel)

            it.measureExactly(it.measuredWidth, storeBadgeHeight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Scale is recomputed from the measured height the same way as in the measure pass, so
        // margins here match those used for widths there.
        val scale = measuredHeight / baseHeightInPixels.toFloat()
        val margin = scaleDp(4f, scale).toInt()
        var currentTop = 0
        var currentLeft = 0

        // Media and label both sit at the origin, so the label overlays the image's top-left
        // corner.
        mediaContainer.run {
            placeChild(this, 0, 0)
        }
        label.run {
            placeChild(this, 0, 0)
        }

        // Row tops come from the current layout scaled to the real height; with no layout
        // scaleToHeight gives 0 and the rows stack at the top.
        currentTop += scaleToHeight(
            currentLayout()?.headerTop() ?: 0f,
            measuredHeight
        )
        // Aligns the discount text to the baseline of the price text
        val baselineOffset = price.baseline - discount.baseline
        // If price baseline is 20px and discount baseline 16px, the discount is moved down 4px so
        // both texts share one baseline.
        val baselineAdjustedTop =
            if (baselineOffset != 0) currentTop + baselineOffset else currentTop
        currentLeft += margin

        discount.run {
            placeChild(this, currentLeft, baselineAdjustedTop)
            // The price starts right after the discount plus a margin; a zero-width discount
            // leaves the price at the left margin.
            currentLeft += if (measuredWidth > 0) measuredWidth + margin
            else 0
        }
        price.run {
            placeChild(this, currentLeft, currentTop)
        }

        currentTop =
            scaleToHeight(currentLayout()?.productTop() ?: 0f, measuredHeight)
        currentLeft = margin
        product.run {
            placeChild(this, currentLeft, currentTop)
        }

        currentTop = scaleToHeight(currentLayout()?.storeTop() ?: 0f, measuredHeight)
        currentLeft = margin

        val gap = scaleDp(4f, scale).toInt()
        // Same 4.5dp inset as the measure pass, used only for the store badge.
        val storeIconY = currentTop + scaleDp(4.5f, scale).toInt()
        // The text offset checks the icon view's width, not the container's, before adding the
        // gap.
        val storeTextX = currentLeft + if (storeIcon.measuredWidth > 0) {
            storeIcon.measuredWidth + gap
        } else {
            0
        }
        val storeBadgeX = storeTextX + if (storeText.measuredWidth > 0) {
            storeText.measuredWidth + gap
        } else {
            0
        }

        iconContainer.run {
            placeChild(this, currentLeft, currentTop)
        }

        storeText.run {
            placeChild(this, storeTextX, currentTop)
        }
        storeBadge.run {
            placeChild(this, storeBadgeX, storeIconY)
        }

        currentTop = scaleToHeight(currentLayout()?.badgeTop() ?: 0f, measuredHeight)
        currentLeft = margin
        val badgeMargin = scaleDp(4f, scale).toInt()

        badgeViews().forEach { badge ->
            badge.run {
                // Badges are placed left to right at the badge row top, each after the previous
                // one and a gap.
                placeChild(badge, currentLeft, currentTop)
                // Hides a badge that does not fit into the slot width
                if (badge.measuredWidth + currentLeft > scaleDp(baseWidthInDp - 4f, scale)) {
                    badge.visibility = GONE
                }
            }
            // The cursor still advances past a hidden badge, so every badge after it also lands
            // past the cutoff.
            currentLeft += badge.measuredWidth + if (badge.measuredWidth > 0) badgeMargin else 0
        }
    }

    /**
     * Returns asset keys mapped to the views that show them; each optional view is set GONE first
     * so that nothing from an earlier bind stays visible when its asset is now missing.
     */
    override fun createViewMap(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedTemplateAd,
        isDarkMode: Boolean
    ): Map<String, View> {
        val mediaView = media
        // The media view is always registered, under the main_image key.
        val viewMap = mutableMapOf<String, View>("main_image" to mediaView)
        nativeAdView.setMediaView(mediaView)

        // Title colour follows dark mode and is applied after bindText, so it overrides any text
        // colour from the title's style.
        val titleColor =
            ContextCompat.getColor(context, if (isDarkMode) R.color.white else R.color.black)

        val bodyAsset = resolvedAdForTemplate.asset("body")
        val discountAsset = resolvedAdForTemplate.asset(DISCOUNT)
        val titleAsset = resolvedAdForTemplate.asset("title")
        val newProductAsset = resolvedAdForTemplate.asset(NEW_PRODUCT)
        val labelTextAsset = resolvedAdForTemplate.asset(LABEL_TEXT)
        val iconAsset = resolvedAdForTemplate.image("icon")
        val advertiserAsset = resolvedAdForTemplate.asset("advertiser")
        val officialAsset = resolvedAdForTemplate.asset(OFFICIAL)
        val starAsset = resolvedAdForTemplate.asset(STAR)
        val starCount = resolvedAdForTemplate.asset(STAR_COUNT)
        val purchaseAsset = resolvedAdForTemplate.asset(PURCHASE)
        val reviewAsset = resolvedAdForTemplate.asset(REVIEW)
        val zzimAsset = resolvedAdForTemplate.asset(ZZIM)

        // Both label assets bind to the same view: when both exist, the labeltext text, bound
        // second, replaces the newproduct text and both keys map to the label.
        label.visibility = GONE
        newProductAsset?.let {
            it.bindText(label)
            nativeAdView.setAssetView(NEW_PRODUCT, label)
            viewMap[NEW_PRODUCT] = label
        }
        labelTextAsset?.let {
            it.bindText(label)
            nativeAdView.setAssetView(LABEL_TEXT, label)
            viewMap[LABEL_TEXT] = label
        }

        discount.visibility = GONE
        discountAsset?.let {
            it.bindText(discount)
            nativeAdView.setAssetView(DISCOUNT, discount)
            viewMap[DISCOUNT] = discount
        }

        price.visibility = GONE
        bodyAsset?.let {
            it.bindText(price)
            nativeAdView.setBodyView(price)
            viewMap["body"] = price
        }

        product.visibility = GONE
        titleAsset?.let {
            it.bindText(product)
            product.setTextColor(titleColor)
            nativeAdView.setTitleView(product)
            viewMap["title"] = product
        }

        // The icon container shows only with an icon asset; store text and badge show only when
        // bindText binds advertiser or official.
        iconContainer.visibility = GONE
        storeText.visibility = GONE
        storeBadge.visibility = GONE
        iconAsset?.let {
            iconContainer.visibility = VISIBLE
            storeIcon.removeAllViews()
            // The loader returns the ImageView at once; the callback later sets its drawable on
            // success, leaves it empty as placeholder and only logs a warning on failure.
            val iconView = ImageLoader.Builder().load(
                context,
                it.url(),
                object : ImageViewBinder.Callback {
                    override fun onPlaceholder(imageView: ImageView) {
                        // No operation
                    }

                    override fun onSuccess(
                        imageView: ImageView,
                        drawable: Drawable
                    ) {
                        imageView.setImageDrawable(drawable)
                    }

                    override fun onFailure(imageView: ImageView, errorMessage: String) {
                        AdLogger.w(LOG_TAG, "Failed to load store icon.")
                    }
                }
            )

            storeIcon.addView(iconView)
            nativeAdView.setIconView(iconView)
            // The map holds the container, while the native ad view is given the inner ImageView
            // as its icon.
            viewMap["icon"] = storeIcon
        }

        advertiserAsset?.let {
            it.bindText(storeText)
            nativeAdView.setAdvertiserView(storeText)
            viewMap["advertiser"] = storeText
        }

        officialAsset?.let {
            it.bindText(storeBadge)
            nativeAdView.setAssetView(OFFICIAL, storeBadge)
            viewMap[OFFICIAL] = storeBadge
        }

        purchaseBadge.visibility = GONE
        purchaseAsset?.let {
            it.bindText(purchaseBadge)
            nativeAdView.setAssetView(PURCHASE, purchaseBadge)
            viewMap[PURCHASE] = purchaseBadge
        }

        starBadge.visibility = GONE
        // The star badge needs both the star and star count assets; with either missing it stays
        // hidden.
        starAsset?.let { star ->
            starCount?.let { count ->
                val starTextColor: Int? = star.style().getTextColor(context)
                val countTextColor: Int? = count.style().getTextColor(context)
                val borderColor: Int? = star.style().getBorderColor(context)

                starBadge.run {
                    visibility = VISIBLE
                    // For star 4.8 and count 1,234 the text is {star}4.8{dot}1,234: {star} spans 0
                    // to 6, the rating 6 to 9, {dot} 9 to 14 and the count 14 to the end, so these
                    // offsets hold only for a three-character rating.
                    text = String.format("{star}%s{dot}%s", star.text(), count.text())
                    // Sizes follow the badge's current text size: at 24px the star is 22px, the
                    // dot 6px and the margin 4px.
                    val iconSize = (textSize / 12f * 11f).toInt()
                    val iconAndMargin = (textSize / 12f * 3f).toInt()
                    val margin: Float = textSize / 12f * 2f
                    val spannable = text as Spannable

                    // Replaces the {star} and {dot} placeholders with icons
                    spannable.setSpan(
                        MarginImageSpan(
                            context,
                            R.drawable.nda_ic_shoppingsearch_star,
                            Rect(0, 0, iconSize, iconSize),
                            marginRight = margin,
                        ),
                        0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Rating colour is set only when the style gives one, but the rating is always
                    // bold.
                    starTextColor?.let { color ->
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The dot image follows dark mode and has the same margin passed for both of
                    // its margin arguments.
                    spannable.setSpan(
                        MarginImageSpan(
                            context,
                            if (isDarkMode) R.drawable.nda_ic_shoppingsearch_dot_dark
                            else R.drawable.nda_ic_shoppingsearch_dot,
                            Rect(0, 0, iconAndMargin, iconAndMargin),
                            margin,
                            margin,
                        ),
                        9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The count colour covers everything from the end of {dot} to the end of the
                    // text.
                    countTextColor?.let { color ->
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            14, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // The border colour comes from the star asset's style; the count's style gives
                    // only its text colour.
                    borderColor?.let { setBorderColor(borderColor) }
                }

                nativeAdView.setAssetView(STAR, starBadge)
                viewMap[STAR] = starBadge
            }
        }

        reviewBadge.visibility = GONE
        reviewAsset?.let {
            it.bindText(reviewBadge)
            nativeAdView.setAssetView(REVIEW, reviewBadge)
            viewMap[REVIEW] = reviewBadge
        }

        saveBadge.visibility = GONE
        zzimAsset?.let {
            it.bindText(saveBadge)
            nativeAdView.setAssetView(ZZIM, saveBadge)
            viewMap[ZZIM] = saveBadge
        }
        return viewMap
    }

    /**
     * Shows the view and copies the asset's text and style onto it; a null colour leaves the
     * view's current colour as it is.
     */
    fun AdAsset.bindText(view: NasTextView) {
        val bold = style().isBold
        val textColor = style().getTextColor(context)
        val bgColor = style().getBgColor(context)
        val borderColor = style().getBorderColor(context)
        view.visibility = VISIBLE
        view.text = text()
        // Bold is only ever added here, never cleared.
        if (bold) {
            view.setTypeface(null, Typeface.BOLD)
        }
        textColor?.let { view.setTextColor(it) }
        bgColor?.let { view.setBackgroundColor(it) }
        borderColor?.let { view.setBorderColor(it) }
    }

    /**
     * Turns dp into pixels and multiplies by the slot scale: if dpToPixelAsFloat(4f) gives 8 and
     * the scale is 1.5, the result is 12px.
     */
    fun scaleDp(dp: Float, scaleFactor: Float) = context.dpToPixelAsFloat(dp) * scaleFactor

    /**
     * Maps a dp offset from the base height onto the real height: with a 300dp base and a 600px
     * slot, 18dp becomes 36px; with no current layout it returns 0.
     */
    fun scaleToHeight(dp: Float, height: Int): Int {
        return currentLayout()?.let {
            (dp / baseHeightInDp * height).toInt()
        } ?: 0
    }

    override fun bind(
        inflateView: GfpNativeAdView,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.Callback,
        resolvedAdForTemplate: ResolvedTemplateAd,
        clickHandler: ClickHandler,
        indexInSlots: Int
    ) {
        // Passes every argument unchanged to the inherited bindSlot.
        bindSlot(inflateView, nativeAdOptions, callback, resolvedAdForTemplate, clickHandler, indexInSlots)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ShoppingSearchView {
            return ShoppingSearchView(context)
        }

        /**
         * Picks the layout variant for an ad before it is drawn; a null result means no variant
         * matches this asset mix.
         */
        fun findLayout(
            context: Context,
            resolvedAd: ResolvedAd,
            indexInSlots: Int
        ): ShoppingSearchLayout? {
            // Text is measured at the product title's 16dp size and at 168.5dp, the 176.5dp base
            // width minus a 4dp margin on each side.
            val textParams = TextLayoutUtils.paramsFrom(NasTextView(context)).copy(
                paint = TextPaint().apply {
                    textSize = context.dpToPixelAsFloat(16f)
                },
                maxWidth = context.dpToPixel(168.5f)
            )
            // Line count is capped at 2; a missing title counts as 0 lines.
            val titleLineCount = resolvedAd.asset("title")?.text()?.let {
                TextLayoutUtils.getLineCount(textParams, it).coerceAtMost(2)
            } ?: 0

            val hasAdvertiser = resolvedAd.asset("advertiser") != null
            // The star asset alone counts as a badge here, even though the star badge is drawn
            // only when star count also exists.
            val badges = listOf(
                resolvedAd.asset(STAR),
                resolvedAd.asset(PURCHASE),
                resolvedAd.asset(REVIEW),
                resolvedAd.asset(ZZIM)
            )
            val hasBadges = badges.any { it != null }

            // Returns the first enum value whose title lines, advertiser flag and badge flag all
            // match.
            return ShoppingSearchLayout.values().firstOrNull {
                it.titleLines() == titleLineCount
                    && it.hasAdvertiser() == hasAdvertiser
                    && it.hasBadges() == hasBadges
            }
        }

        /**
         * Tag for the warning logged when the store icon fails to load.
         */
        val LOG_TAG: String = ShoppingSearchView::class.java.simpleName

        const val BASE_WIDTH_DP = 176.5f
        const val TEXT_SIZE_DP = 12f
        const val PADDING_VERTICAL_DP = 6f
        const val PADDING_HORIZONTAL_DP = 8f
        const val SPACING_DP = 4f
        const val BADGE_HEIGHT_DP = 18f
        const val TEXT_SIZE_LABEL_DP = 15f
        const val SPACING_SMALL_DP = 4f
        const val TEXT_SIZE_MEDIUM_DP = 16f
        const val ICON_SIZE_DP = 24f
        const val TEXT_SIZE_BODY_DP = 15f
        const val ICON_SIZE_LARGE_DP = 24f
        const val GAP_DP = 4f
        const val ICON_OFFSET_DP = 4.5f
        const val MARGIN_DP = 4f
        const val TEXT_SIZE_STORE_DP = 11f
        const val PRICE_HEIGHT_DP = 18f
        const val TEXT_SIZE_DISCOUNT_DP = 12f
        const val TEXT_SIZE_BADGE_DP = 11f
        const val BADGE_OFFSET_DP = 3f
        const val BADGE_GAP_DP = 4f
        const val BADGE_PADDING_DP = 4f
        const val STROKE_DP = 2f

        /**
         * Each asset key is used both to look up the asset and as the key for setAssetView and the
         * returned view map.
         */
        const val DISCOUNT = "discount"

        const val LABEL_TEXT = "labeltext"

        const val NEW_PRODUCT = "newproduct"

        const val STAR = "star"

        const val STAR_COUNT = "starcount"

        const val OFFICIAL = "official"

        const val REVIEW = "review"

        const val ZZIM = "zzim"

        const val PURCHASE = "purchase"
    }
}
