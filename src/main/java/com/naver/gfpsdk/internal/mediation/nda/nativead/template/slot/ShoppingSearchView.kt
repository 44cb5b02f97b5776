/*
 * Renders one shopping-search slot of a native ad: a square image, an optional label, discount and
 * price, a product title, a store row and a row of badges, all scaled from a 177 dp design width.
 * Before the view is used, the companion's findViewType inspects the ad's assets and picks a
 * ViewType whose fixed design height matches the rows that will appear. bindClickableViews fills,
 * shows and registers each view from its asset and records the theme. measureAllChildrenWithRatio
 * sizes the children and draws the rating icons, and onLayout stacks the visible rows from top to
 * bottom. Binding has to come before measuring, because the star badge text and the dot asset
 * depend on what binding set.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.ads.ui.ResourceImageSpan
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.TextLayoutUtils
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.LabelResource
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.mediation.nda.R
import decode.DownsampleDecoder
import image.Listener as ImageLoadCallback
import image.ImageLoader
import image.ImageRequest as Request
import ad.omid.DragLayout
import ads.services.NaverAdsLogger as AdsLogger

/**
 * The type argument ViewType lets the inherited aspectRatioCase expose lineCount, which
 * measureAllChildrenWithRatio reads to size the product title.
 */
class ShoppingSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<ShoppingSearchView.ViewType>(context, attrs, defStyleAttr), DragLayout {

    /**
     * Shared with ViewType.widthDp through BASE_WIDTH_DP. In onLayout the ratio is the measured
     * width in dp divided by this value, so a view measured at 265.5 dp lays out at ratio 1.5.
     */
    override val baseWidthInDp: Float = BASE_WIDTH_DP

    // The layout has to be inflated before the child views are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_search_view, this)
    }

    /**
     * Each view is looked up once, after inflation. Assigning a missing id to these non-null
     * properties fails construction.
     */
    private val mediaContainer: NasFrameLayout = findViewById(R.id.media_container)
    /**
     * Public so that binding can hand it to GfpNativeAdView as the ad's media view.
     */
    val mediaView: GfpMediaView = findViewById(R.id.media)
    private val labelView: NasTextView = findViewById(R.id.label)
    private val discountView: NasTextView = findViewById(R.id.discount)
    private val priceView: NasTextView = findViewById(R.id.price)
    private val productView: NasTextView = findViewById(R.id.product)
    private val storeIconContainer: NasFrameLayout = findViewById(R.id.store_icon_container)
    private val storeIcon: NasImageView = findViewById(R.id.store_icon)
    /**
     * Overlay on the store icon, shown only when binding passes isStoreIconDimmed.
     */
    private val storeIconDimmedView: View = findViewById(R.id.store_icon_dimmed_view)
    private val storeText: NasTextView = findViewById(R.id.store_text)
    private val storeBadge: NasTextView = findViewById(R.id.store_badge)
    private val purchaseBadge: NasTextView = findViewById(R.id.purchase_badge)
    private val starBadge: NasTextView = findViewById(R.id.star_badge)
    private val reviewBadge: NasTextView = findViewById(R.id.review_badge)
    private val saveBadge: NasTextView = findViewById(R.id.save_badge)

    /**
     * Builds the spoken text from the child views in visual order, from the label and image down
     * to the badges. Views are read through getVisibleText, and the image and store icon
     * contribute their content descriptions.
     */
    override val accessibilityText: CharSequence get() {
        val starLabel = resources.getString(R.string.gfp__ad__shopping_search_star)
        val reviewLabel = resources.getString(R.string.gfp__ad__shopping_search_review)
        val labelText = labelView.getVisibleText()
        val mediaViewContentDescription = mediaView.contentDescription
        val discountText = discountView.getVisibleText()
        val priceText = priceView.getVisibleText()
        val productText = productView.getVisibleText()
        val storeIconContentDescription = storeIcon.contentDescription
        val storeText = this.storeText.getVisibleText()
        val storeBadgeText = storeBadge.getVisibleText()
        val purchaseBadgeText = purchaseBadge.getVisibleText()
        // The star badge holds placeholder text. For "{star}4.8{dot}(120)" this yields the star
        // label, then "4.8", the review label and "(120)", so the placeholders are not read aloud.
        val starBadgeText =
            starBadge.getVisibleText()?.replace("\\{star\\}".toRegex(), starLabel)
                ?.replace("\\{dot\\}".toRegex(), reviewLabel)
        val reviewBadgeText = reviewBadge.getVisibleText()
        val saveBadgeText = saveBadge.getVisibleText()

        // Null or blank parts are dropped before joining with single spaces, so an ad with only a
        // price and title reads as those two strings.
        return listOf(
            labelText,
            mediaViewContentDescription,
            discountText,
            priceText,
            productText,
            storeIconContentDescription,
            storeText,
            storeBadgeText,
            purchaseBadgeText,
            starBadgeText,
            reviewBadgeText,
            saveBadgeText
        ).filter { !it.isNullOrBlank() }.joinToString(" ")
    }

    /**
     * The list order is the left-to-right order in the badge row, and it decides which badges
     * onLayout drops first when the row overflows.
     */
    private fun getBadges(): List<NasTextView> {
        return listOf(purchaseBadge, starBadge, reviewBadge, saveBadge)
    }

    /**
     * Sizes every child for the current width. Each dp constant is scaled by the ratio of that
     * width to the base width. Several views are measured twice: once to find their natural width,
     * then exactly at that width with a fixed row height.
     */
    override fun measureAllChildrenWithRatio(currentWidthPx: Int, heightPx: Int) {
        // Example: when currentWidthPx is twice baseWidthInPixels, the ratio is 2 and every dp
        // size below doubles.
        val ratio = currentWidthPx.toFloat() / baseWidthInPixels

        // media
        val mediaSize = currentWidthPx
        // The media container is a square as wide as the view, so the image row height always
        // equals the width.
        ViewMeasurer.measureExactly(
            mediaContainer,
            mediaSize,
            mediaSize,
        )

        // label
        val labelPadding = dpToPx(DEFAULT_SPACING, ratio).toInt()
        val labelVerticalPadding = dpToPx(LABEL_PADDING_VERTICAL, ratio).toInt()
        val labelTextSize = dpToPx(LABEL_TEXT_SIZE, ratio)
        // The label uses the same 8 dp for horizontal padding as it does for its margin in
        // onLayout, plus 6 dp of vertical padding.
        labelView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            val horizontalPadding = labelPadding
            setPadding(
                horizontalPadding,
                labelVerticalPadding,
                horizontalPadding,
                labelVerticalPadding
            )
        }

        ViewMeasurer.measureUnspecified(
            labelView,
            currentWidthPx,
            heightPx,
        )

        // discount, price
        val priceTextSize = dpToPx(PRICE_TEXT_SIZE, ratio)
        // Discount and price are both forced to this height, so they occupy one row of equal
        // height.
        val priceHeight = dpToPx(STORE_ICON_HEIGHT, ratio).toInt()
        val spacing = dpToPx(ITEM_SPACING, ratio)
        discountView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        }
        ViewMeasurer.measureUnspecified(
            discountView,
            currentWidthPx,
            priceHeight,
        )
        // The second pass keeps the width found by the first pass and only fixes the height. A
        // hidden discount measures 0 wide and stays 0.
        ViewMeasurer.measureExactly(
            discountView,
            discountView.measuredWidth,
            priceHeight,
        )
        // Price gets whatever the discount leaves. Example: width 354, discount 60 and spacing 8
        // give 286 px. With no discount, the price may use the full width.
        val priceWidth = if (discountView.measuredWidth > 0) {
            currentWidthPx - discountView.measuredWidth - spacing
        } else {
            currentWidthPx
        }.toInt()
        priceView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        }
        ViewMeasurer.measureUnspecified(
            priceView,
            priceWidth,
            priceHeight,
        )
        ViewMeasurer.measureExactly(
            priceView,
            priceView.measuredWidth,
            priceHeight,
        )

        // product
        val productHeight = when (aspectRatioCase?.lineCount) {
            // Line count comes from the ViewType chosen by findViewType. It maps to 23 dp or 46 dp
            // scaled. A null case or 0 lines gives height 0, so the title row takes no space.
            1 -> dpToPx(PRODUCT_1_LINE_HEIGHT, ratio).toInt()
            2 -> dpToPx(PRODUCT_2_LINE_HEIGHT, ratio).toInt()
            else -> 0
        }
        val productTextSize = dpToPx(PRODUCT_TEXT_SIZE, ratio)
        productView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, productTextSize)
        }
        // Width is the full view width. The text is not measured for its own width, so long titles
        // are clipped to the chosen line height.
        ViewMeasurer.measureExactly(
            productView,
            currentWidthPx,
            productHeight
        )

        // store, badge
        val secondSpacing = dpToPx(DEFAULT_SMALL_SPACING, ratio)
        // The store row is 24 dp tall. The icon is a 24 dp square, and the store badge is inset
        // vertically by 4 dp on each side.
        val storeHeight = dpToPx(STORE_BADGE_HEIGHT, ratio).toInt()
        val storeIconSize = dpToPx(STORE_ICON_SIZE, ratio).toInt()
        val storeBadgeVerticalMargin = dpToPx(DEFAULT_SMALL_SPACING, ratio).toInt()
        val storeBadgeHorizontalPadding = dpToPx(BADGE_PADDING_HORIZONTAL, ratio).toInt()
        val storeBadgeVerticalPadding = dpToPx(BADGE_PADDING_VERTICAL, ratio).toInt()
        val storeTextSize = dpToPx(STORE_TEXT_SIZE, ratio)
        val storeBadgeTextSize = dpToPx(BADGE_TEXT_SIZE, ratio)
        storeText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, storeTextSize)
        }
        storeBadge.apply {
            setPadding(
                storeBadgeHorizontalPadding,
                storeBadgeVerticalPadding,
                storeBadgeHorizontalPadding,
                storeBadgeVerticalPadding,
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, storeBadgeTextSize)
        }
        ViewMeasurer.measureExactly(
            storeIconContainer,
            storeIconSize,
            storeIconSize,
        )
        // The badge's height bound is the row height minus both margins, for example 24 − 8 = 16
        // dp at ratio 1.
        ViewMeasurer.measureUnspecified(
            storeBadge,
            currentWidthPx,
            storeHeight - (storeBadgeVerticalMargin * 2),
        )

        // Store text gets the width left after the icon, the badge and one spacing for each of
        // them that is present. Example: 354 − 40 − 48 − 2 × 8 = 250 px. With neither present, no
        // spacing is subtracted.
        val remainingStoreWidth =
            currentWidthPx - storeBadge.measuredWidth - storeIconContainer.measuredWidth - (listOf(
                storeIconContainer.measuredWidth,
                storeBadge.measuredWidth
            ).count {
                it > 0
            } * secondSpacing)
        // After this bounded pass, the text is fixed to its own width and the full store row
        // height.
        ViewMeasurer.measureUnspecified(
            storeText,
            remainingStoreWidth.toInt(),
            heightPx,
        )
        ViewMeasurer.measureExactly(
            storeText,
            storeText.measuredWidth,
            storeHeight,
        )

        // badge list
        val badgeHeight = dpToPx(REVIEW_HEIGHT, ratio).toInt()
        // Each badge in the row keeps its vertical padding but gets new horizontal padding and
        // text size. Each is then fixed to 18 dp scaled in height at its natural width.
        val badgeHorizontalPadding = dpToPx(BADGE_LIST_PADDING, ratio).toInt()
        val badgeListTextSize = dpToPx(BADGE_LIST_TEXT_SIZE, ratio)
        getBadges().forEach {
            it.setPadding(
                badgeHorizontalPadding,
                it.paddingTop,
                badgeHorizontalPadding,
                it.paddingBottom,
            )
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeListTextSize)
            ViewMeasurer.measureUnspecified(
                it,
                currentWidthPx,
                heightPx,
            )
            ViewMeasurer.measureExactly(
                it,
                it.measuredWidth,
                badgeHeight,
            )
        }

        // star rating
        val starRatingSize = dpToPx(RATING_ICON_SIZE, ratio).toInt()
        // The star icon is 11 dp, the separator dot 3 dp, and 2 dp of padding sits around them,
        // all scaled.
        val starDotSize = dpToPx(RATING_DOT_SIZE, ratio).toInt()
        val iconPadding = dpToPx(RATING_ICON_PADDING, ratio)
        // The spans are applied only when binding made the badge visible and set its formatted
        // text. The text is cast to Spannable, and spans over the same placeholders are set again
        // on every measure pass.
        if (starBadge.isVisible) {
            val starText = starBadge.text as Spannable
            // The format string is "{star}%s{dot}%s", so characters 0 to 6 are the "{star}"
            // placeholder, and this span draws the star icon in their place.
            starText.setSpan(
                ResourceImageSpan(
                    starBadge.context,
                    R.drawable.gfp__ad__badge_rating_star,
                    Rect(0, 0, starRatingSize, starRatingSize),
                    endPadding = iconPadding
                ),
                0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The five-character "{dot}" placeholder follows the star value. This span draws a
            // separator dot over it, choosing the asset by the theme stored during binding.
            val dotStart = starText.indexOf("{dot}", 6)
            // The dot span starts where "{dot}" was found after offset 6. In "{star}4.8{dot}(120)"
            // that is offsets 9 to 14.
            starText.setSpan(
                ResourceImageSpan(
                    starBadge.context,
                    if (isDarkTheme) R.drawable.gfp__ad__badge_rating_dot_dark
                    else R.drawable.gfp__ad__badge_rating_dot_light,
                    Rect(0, 0, starDotSize, starDotSize),
                    startPadding = iconPadding,
                    endPadding = iconPadding
                ),
                dotStart, dotStart + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Measured after the spans are set, so the width includes the icon drawables rather than
        // the placeholder characters.
        ViewMeasurer.measureUnspecified(
            starBadge,
            currentWidthPx,
            heightPx,
        )
        ViewMeasurer.measureExactly(
            starBadge,
            starBadge.measuredWidth,
            badgeHeight,
        )
    }

    /**
     * Places the children top to bottom. previousItemPosition tracks the bottom of the last
     * visible row, and each row starts below it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Recomputed from the measured width so that offsets match the sizes chosen during
        // measuring.
        val ratio = measuredWidthInDp / baseWidthInDp

        // media
        mediaContainer.layoutAt(0, 0)

        // label
        val labelMargin = dpToPx(DEFAULT_SPACING, ratio).toInt()
        // The label sits 8 dp in from the top-left corner, over the image rather than below it.
        labelView.layoutAt(labelMargin, labelMargin)

        // Every row below the image starts from the media container's bottom edge.
        var previousItemPosition = mediaContainer.bottom
        val contentMargin = dpToPx(CONTENT_TOP_MARGIN, ratio).toInt()

        // discount, price
        val baselineDiff = priceView.baseline - discountView.baseline
        // Shifts the discount by the baseline difference so both texts share a baseline. Example:
        // price baseline 30 and discount baseline 26 move the discount down 4 px.
        val discountTop = previousItemPosition +
            contentMargin +
            if (baselineDiff != 0) baselineDiff else 0
        val discountLeft = 0
        discountView.layoutAt(discountLeft, discountTop)

        val spacing = dpToPx(ITEM_SPACING, ratio).toInt()
        val priceTop = previousItemPosition + contentMargin
        // Price follows the discount plus spacing. With no discount, the price starts at the left
        // edge.
        val priceLeft = discountLeft + if (discountView.measuredWidth > 0) {
            discountView.measuredWidth + spacing
        } else 0
        priceView.layoutAt(priceLeft, priceTop)
        // A hidden price is still placed, but it does not push later rows down.
        if (priceView.isVisible) {
            previousItemPosition = priceView.bottom
        }

        // product
        val productLeft = 0
        // The title starts 4 dp below the price row, or below the image when there is no price.
        val productTop = previousItemPosition + dpToPx(ITEM_SPACING, ratio).toInt()
        productView.layoutAt(productLeft, productTop)
        if (productView.isVisible) {
            previousItemPosition = productView.bottom
        }

        // store, badge
        val secondSpacing = dpToPx(ITEM_SPACING, ratio).toInt()
        val storeTop = previousItemPosition + dpToPx(ITEM_SPACING, ratio).toInt()
        val storeIconLeft = 0
        // Each store item shifts right only by the items before it that have a nonzero measured
        // width, plus spacing.
        val storeTextLeft = storeIconLeft + if (storeIconContainer.measuredWidth > 0) {
            storeIconContainer.measuredWidth + secondSpacing
        } else 0
        val storeBadgeLeft = storeTextLeft + if (storeText.measuredWidth > 0) {
            storeText.measuredWidth + secondSpacing
        } else 0
        storeIconContainer.layoutAt(storeIconLeft, storeTop)
        storeText.layoutAt(storeTextLeft, storeTop)
        // The badge is offset down by one spacing so it sits inside the taller store row.
        storeBadge.layoutAt(storeBadgeLeft, storeTop + secondSpacing)
        // The store row advances the cursor only when the store text is visible. An icon or badge
        // shown alone does not push the badge row down.
        if (storeText.isVisible) {
            previousItemPosition = storeText.bottom
        }

        // badge list
        val badgeTop = previousItemPosition + dpToPx(DEFAULT_SPACING, ratio).toInt()
        // Badges are placed left to right from x = 0, with 4 dp between the ones that have a
        // width.
        val badgeSpacing = dpToPx(ITEM_SPACING, ratio).toInt()
        var currentLeft = 0
        getBadges().forEach {
            it.layoutAt(currentLeft, badgeTop)
            // A badge whose right edge would pass the scaled base width is set to GONE after it
            // has been placed. Later badges are still tried at positions further right.
            if (it.measuredWidth + currentLeft > dpToPx(baseWidthInDp, ratio)) {
                it.visibility = View.GONE
            }
            // The cursor advances by the measured width even for a badge just hidden, so one
            // overflow pushes the later badges out too.
            currentLeft += it.measuredWidth + if (it.measuredWidth > 0) badgeSpacing else 0
        }
    }

    /**
     * Set during binding and read during measuring to choose the dark or light separator dot.
     */
    private var isDarkTheme: Boolean = false

    /**
     * Fills each view from its asset and registers it with the native ad view. It returns the
     * views keyed by asset name so they can be made clickable. Every view is hidden first, so
     * binding again with fewer assets leaves no stale rows.
     */
    @SuppressLint("SetTextI18n")
    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        isDarkTheme: Boolean,
        isStoreIconDimmed: Boolean,
    ): Map<String, View> {
        // Must be stored before the next measure pass, which picks the rating dot from it.
        this.isDarkTheme = isDarkTheme
        val clickableViewMap = mutableMapOf<String, View>()

        clickableViewMap["main_image"] = mediaView

        // Applied only to the product title, after bindTextView, so it overrides any color that
        // came with the asset.
        val textColorResId =
            if (isDarkTheme) R.color.gfp__ad__shopping_nda_common_text_color_dark
            else R.color.gfp__ad__shopping_nda_common_text_color_light

        // Get assets
        val mainImageAsset = resolvedAdForTemplate.getImageAsset("main_image")
        // Each lookup returns null when the ad lacks that key, and the matching view then stays
        // hidden.
        val priceAsset = resolvedAdForTemplate.getOptionTextAsset("body")
        val discountAsset = resolvedAdForTemplate.getOptionTextAsset(DISCOUNT_KEY)
        val productAsset = resolvedAdForTemplate.getOptionTextAsset("title")
        val newProductAsset = resolvedAdForTemplate.getOptionTextAsset(NEW_PRODUCT_KEY)
        val labelTextAsset = resolvedAdForTemplate.getOptionTextAsset(LABEL_TEXT_KEY)
        val storeIconAsset = resolvedAdForTemplate.getImageAsset("icon")
        val storeTextAsset = resolvedAdForTemplate.getOptionTextAsset("advertiser")
        val officialAsset = resolvedAdForTemplate.getOptionTextAsset(OFFICIAL_KEY)
        val starAsset = resolvedAdForTemplate.getOptionTextAsset(STAR_KEY)
        val starCountAsset = resolvedAdForTemplate.getOptionTextAsset(STAR_COUNT_KEY)
        val purchaseAsset = resolvedAdForTemplate.getOptionTextAsset(PURCHASE_KEY)
        val reviewAsset = resolvedAdForTemplate.getOptionTextAsset(REVIEW_KEY)
        val saveAsset = resolvedAdForTemplate.getOptionTextAsset(ZZIM_KEY)

        // Set MediaView
        nativeAdView.mediaView = mediaView
        mediaView.contentDescription = mainImageAsset?.altText

        // Set labels
        labelView.isVisible = false
        // Both label assets bind to the same view. If both exist, the label text asset is bound
        // last and its text is shown, while both keys map to labelView.
        newProductAsset?.let {
            bindTextView(labelView, it)
            nativeAdView.putAssetView(NEW_PRODUCT_KEY, labelView)
            clickableViewMap[NEW_PRODUCT_KEY] = labelView
        }
        labelTextAsset?.let {
            bindTextView(labelView, it)
            nativeAdView.putAssetView(LABEL_TEXT_KEY, labelView)
            clickableViewMap[LABEL_TEXT_KEY] = labelView
        }

        // Set discount
        discountView.isVisible = false
        discountAsset?.let {
            bindTextView(discountView, it)
            nativeAdView.putAssetView(DISCOUNT_KEY, discountView)
            clickableViewMap[DISCOUNT_KEY] = discountView
        }

        // Set price
        priceView.isVisible = false
        // The price is registered as the ad's body view under the "body" key.
        priceAsset?.let {
            bindTextView(priceView, it)
            nativeAdView.bodyView = priceView
            clickableViewMap["body"] = priceView
        }

        // Set product
        productView.isVisible = false
        // The product title becomes the ad's title view.
        productAsset?.let {
            bindTextView(productView, it)
            productView.setTextColor(ContextCompat.getColor(context, textColorResId))
            nativeAdView.titleView = productView
            clickableViewMap["title"] = productView
        }

        // Set store
        storeIconContainer.isVisible = false
        storeText.isVisible = false
        storeBadge.isVisible = false

        // An icon asset shows the container at once. The bitmap is loaded asynchronously, so the
        // icon stays empty until the response arrives.
        storeIconAsset?.let {
            storeIconContainer.isVisible = true
            storeIcon.contentDescription = it.altText
            storeIconDimmedView.isVisible = isStoreIconDimmed
            ImageLoader.load(
                Request(it.image.uri, DownsampleDecoder.DownsampleDecoderFactory()),
                object : ImageLoadCallback {
                    override fun onResponse(request: Request, response: Bitmap) {
                        storeIcon.setImageDrawable(BitmapDrawable(context.resources, response))
                    }

                    // On failure only a warning is logged. The container stays visible with no
                    // image set.
                    override fun onFailure(request: Request, e: Exception) {
                        AdsLogger.warn(LOG_TAG, "Failed to load store icon.")
                    }
                })
            nativeAdView.iconView = storeIcon
            clickableViewMap["icon"] = storeIcon
        }
        // The advertiser asset drives the store text, and findViewType also uses it to decide
        // whether a store row exists.
        storeTextAsset?.let {
            bindTextView(storeText, it)
            nativeAdView.advertiserView = storeText
            clickableViewMap["advertiser"] = storeText
        }
        // The official badge appears beside the store text and is measured and placed in the store
        // row.
        officialAsset?.let {
            bindTextView(storeBadge, it)
            nativeAdView.putAssetView(OFFICIAL_KEY, storeBadge)
            clickableViewMap[OFFICIAL_KEY] = storeBadge
        }

        // Set badges
        purchaseBadge.isVisible = false
        // The purchase, review and save badges are each bound the same way and registered under
        // their own key.
        purchaseAsset?.let {
            bindTextView(purchaseBadge, it)
            nativeAdView.putAssetView(PURCHASE_KEY, purchaseBadge)
            clickableViewMap[PURCHASE_KEY] = purchaseBadge
        }

        starBadge.isVisible = false
        // The rating badge is shown only when both the star value and the star count exist. Either
        // one alone leaves it hidden.
        if (starAsset != null && starCountAsset != null) {
            // Colors come from each asset's resource. Null colors leave the badge's existing
            // colors unchanged.
            val starTextColor = starAsset.toResource().getTextColor(context)
            val starCountTextColor = starCountAsset.toResource().getTextColor(context)
            val starBorderColor = starAsset.toResource().getBorderColor(context)
            starBadge.apply {
                isVisible = true
                // Both arguments are plain text substituted into RATING_FORMAT. For star "4.8" and
                // count "(120)" the result is "{star}4.8{dot}(120)". The span offsets below
                // depend on that layout.
                text = String.format(RATING_FORMAT, starAsset.text, starCountAsset.text)
                val spannable = text as Spannable
                // For "{star}4.8{dot}(120)", starEnd is 9, so the bold and color spans cover "4.8"
                // at offsets 6 to 9.
                val starEnd = spannable.indexOf("{dot}", 6)
                starTextColor?.let {
                    // The star value sits between the two placeholders, from offset 6 up to
                    // "{dot}".
                    spannable.setSpan(
                        ForegroundColorSpan(it),
                        6,
                        starEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The star value is always bold, whether or not a color was given.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    6,
                    starEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                starCountTextColor?.let {
                    // The review count begins right after "{dot}" and runs to the end of
                    // whatever length the count text has.
                    spannable.setSpan(
                        ForegroundColorSpan(it),
                        starEnd + 5,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Only the star asset's border color is used. The count asset's border is ignored.
                starBorderColor?.let {
                    setBorderColor(it)
                }
            }
            nativeAdView.putAssetView(STAR_KEY, starBadge)
            clickableViewMap[STAR_KEY] = starBadge
        }

        reviewBadge.isVisible = false
        // Review badge: shown and registered under REVIEW_KEY only when the asset exists.
        reviewAsset?.let {
            bindTextView(reviewBadge, it)
            nativeAdView.putAssetView(REVIEW_KEY, reviewBadge)
            clickableViewMap[REVIEW_KEY] = reviewBadge
        }

        saveBadge.isVisible = false
        // Bound from the ZZIM_KEY asset and registered under that same key.
        saveAsset?.let {
            bindTextView(saveBadge, it)
            nativeAdView.putAssetView(ZZIM_KEY, saveBadge)
            clickableViewMap[ZZIM_KEY] = saveBadge
        }

        // The map holds only views whose assets were present, plus "main_image", which is always
        // included.
        return clickableViewMap
    }

    /**
     * Copies text and style from the asset and makes the view visible. Colors that resolve to null
     * are skipped.
     */
    private fun bindTextView(textView: NasTextView, assetItem: LabelResource) {
        val isBold = assetItem.toResource().isBold()
        val textColor = assetItem.toResource().getTextColor(textView.context)
        val backgroundColor = assetItem.toResource().getBgColor(textView.context)
        val borderColor = assetItem.toResource().getBorderColor(textView.context)
        textView.apply {
            isVisible = true
            text = assetItem.text
            // Bold is applied only when the asset asks for it. The typeface is not reset to normal
            // otherwise.
            if (isBold) {
                setTypeface(null, Typeface.BOLD)
            }
            textColor?.let { setTextColor(it) }
            backgroundColor?.let { setBackgroundColor(it) }
            borderColor?.let { setBorderColor(it) }
        }
    }

    /**
     * Converts dp to pixels for the screen, then scales by the ratio. Example: 8 dp at density 2
     * and ratio 1.5 gives 16 × 1.5 = 24 px.
     */
    private fun dpToPx(dp: Float, ratio: Float): Float {
        return DeviceInfo.dpToPx(context, dp) * ratio
    }

    /**
     * Twelve cases cover every mix of 0, 1 or 2 title lines, store row and badge row. Each case
     * carries the design height for its mix.
     */
    enum class ViewType(
        private val heightInDp: Float,
        val lineCount: Int,
        val hasStore: Boolean,
        val hasBadge: Boolean
    ) : SlotNativeTemplateView.AspectRatioCase {
        /**
         * Heights in dp at the 177 dp design width. Example: a 2-line title with store and badges
         * uses 311 dp.
         */
        NON_PRODUCT(207.0f, 0, false, false),
        NON_PRODUCT_WITH_STORE(235.0f, 0, true, false),
        NON_PRODUCT_WITH_BADGE(233.0f, 0, false, true),
        NON_PRODUCT_WITH_STORE_BADGE(261.0f, 0, true, true),
        PRODUCT_1_LINE(234.0f, 1, false, false),
        PRODUCT_1_LINE_WITH_STORE(261.5f, 1, true, false),
        PRODUCT_1_LINE_WITH_BADGE(260.0f, 1, false, true),
        PRODUCT_1_LINE_WITH_STORE_BADGE(288.0f, 1, true, true),
        PRODUCT_2_LINE(257.0f, 2, false, false),
        PRODUCT_2_LINE_WITH_STORE(284.5f, 2, true, false),
        PRODUCT_2_LINE_WITH_BADGE(283.0f, 2, false, true),
        PRODUCT_2_LINE_WITH_STORE_BADGE(311.0f, 2, true, true),
        ;

        /**
         * Every case shares the view's base width, so only the height varies between cases.
         */
        override val widthDp = BASE_WIDTH_DP

        override val heightDp: Float get() {
            return heightInDp
        }
    }

    companion object {
        private val LOG_TAG = ShoppingSearchView::class.java.simpleName

        /**
         * Design width that every scaled size in this view is derived from.
         */
        private const val BASE_WIDTH_DP = 177.0f

        private const val DEFAULT_SPACING = 8.0f
        private const val DEFAULT_SMALL_SPACING = 4.0f
        private const val DEFAULT_LARGE_SPACING = 8.0f
        private const val ICON_SPACING = 4.0f

        private const val LABEL_TEXT_SIZE = 12.0f
        private const val LABEL_PADDING_HORIZONTAL = 8.0f
        private const val LABEL_PADDING_VERTICAL = 6.0f

        private const val CONTENT_TOP_MARGIN = 8.0f
        private const val PRICE_TEXT_SIZE = 15.0f
        private const val PRODUCT_TEXT_SIZE = 16.0f
        private const val STORE_TEXT_SIZE = 15.0f
        private const val STORE_ICON_SIZE = 24.0f

        private const val STORE_ICON_HEIGHT = 22.0f
        private const val STORE_BADGE_HEIGHT = 24.0f
        private const val PRODUCT_1_LINE_HEIGHT = 23.0f
        private const val PRODUCT_2_LINE_HEIGHT = 46.0f

        private const val BADGE_SPACING = 4.0f

        private const val BADGE_TEXT_SIZE = 11.0f
        private const val BADGE_PADDING_HORIZONTAL = 4.0f
        private const val BADGE_PADDING_VERTICAL = 2.0f
        private const val RATING_ICON_SIZE = 11.0f
        private const val RATING_DOT_SIZE = 3.0f
        private const val RATING_ICON_PADDING = 2.0f

        private const val ITEM_SPACING = 4.0f
        private const val STORE_TEXT_SPACING = 4.0f
        private const val BADGE_LIST_PADDING = 4.0f
        private const val BADGE_LIST_SPACING = 4.0f
        private const val BADGE_LIST_TEXT_SIZE = 12.0f
        private const val REVIEW_HEIGHT = 18.0f

        /**
         * Line spacing applied when findViewType counts title lines.
         */
        private const val LINE_SPACING_MULTIPLIER = 1.25f

        /**
         * Asset keys used both to look up options and to register asset views and clickable views.
         */
        private const val DISCOUNT_KEY = "discount"
        private const val NEW_PRODUCT_KEY = "newproduct"
        private const val LABEL_TEXT_KEY = "labeltext"
        private const val OFFICIAL_KEY = "official"
        private const val STAR_KEY = "star"
        private const val STAR_COUNT_KEY = "starcount"
        private const val PURCHASE_KEY = "purchase"
        private const val REVIEW_KEY = "review"
        private const val ZZIM_KEY = "zzim"

        /**
         * "{star}" fills offsets 0 to 6 and "{dot}" sits after the star value. The span code in
         * binding and measuring relies on those positions.
         */
        private const val RATING_FORMAT = "{star}%s{dot}%s"

        /**
         * Chooses the case from the assets alone, before binding. The title's line count, the
         * advertiser asset and the badge assets together select one ViewType.
         */
        internal fun findViewType(
            viewGroup: ViewGroup,
            resolvedAd: NativeAdAssets,
            slotIndex: Int,
        ): ViewType? {
            val context = viewGroup.context
            // A throwaway text view supplies the default layout settings. The paint and width are
            // then replaced to match the title row.
            val textLayoutUtils = TextLayoutUtils.of(NasTextView(context))
            val textPaint = TextPaint().apply {
                textSize = DeviceInfo.dpToPx(context, PRODUCT_TEXT_SIZE)
            }
            // Lines are counted at the 16 dp title size over the unscaled 177 dp width with 1.25
            // line spacing.
            val productTextLayout = textLayoutUtils.copy(
                textPaint = textPaint,
                widthPx = DeviceInfo.dpToPxRounded(context, BASE_WIDTH_DP),
                extraMultiplier = LINE_SPACING_MULTIPLIER,
            )
            // The count is capped at 2, and a missing title counts as 0. Example: a title that
            // wraps to 3 lines is treated as 2.
            val productLineCount =
                resolvedAd.getOptionTextAsset("title")?.text?.let { product ->
                    TextLayoutUtils.lineCount(productTextLayout, product).coerceAtMost(2)
                } ?: 0
            val hasStore = resolvedAd.getOptionTextAsset("advertiser") != null
            // Any one of star, purchase, review or save makes the badge row count. The star count
            // alone does not.
            val hasBadge = listOf(
                resolvedAd.getOptionTextAsset(STAR_KEY),
                resolvedAd.getOptionTextAsset(PURCHASE_KEY),
                resolvedAd.getOptionTextAsset(REVIEW_KEY),
                resolvedAd.getOptionTextAsset(ZZIM_KEY)
            ).any { it != null }

            // Every combination of 0 to 2 lines, store and badge has exactly one case, so a match
            // is found whenever the line count falls in that range. Example: 3 lines with an
            // advertiser and no badges gives PRODUCT_2_LINE_WITH_STORE.
            return ViewType.values()
                .firstOrNull { viewType ->
                    viewType.lineCount == productLineCount &&
                        viewType.hasStore == hasStore &&
                        viewType.hasBadge == hasBadge
                }
        }
    }
}
