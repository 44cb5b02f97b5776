/*
 * Lays out a shopping-style native ad: an advertiser row with new and attention badges, a divider,
 * media beside body text with up to two label badges, a CTA or bottom divider, and a notice row
 * with ad choices. bindAndGetClickableViews fills and colours the inflated child views from a
 * NativeAssetProvider, registers them on the GfpNativeAdView and returns them by key. The CTA
 * visibility that bind sets feeds getLayoutSpec, which picks an AdDimensions object by measured
 * width in dp. measureAllChildrenWithRatio sizes every child from that spec, scaled by the given
 * height over baseHeightInPixels. onLayout then places the children from those measured sizes, and
 * getContentHeight and getBadgeContainersWidth are shared by both passes.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.measureExactly
import com.naver.ads.util.measureUnspecified
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ImageResource as Image
import com.naver.gfpsdk.NativeAdStyle as Text
import com.naver.gfpsdk.internal.mediation.nativead.AdDimensions
import com.naver.gfpsdk.internal.mediation.nativead.CardLayoutDimensions
import com.naver.gfpsdk.internal.mediation.nativead.DefaultAdDimensions
import com.naver.gfpsdk.internal.mediation.nativead.FixedSizeTemplateConfig
import com.naver.gfpsdk.internal.mediation.nativead.NativeSimpleTemplateDimens
import com.naver.gfpsdk.internal.mediation.nativead.RichMediaLargeLayoutSpec
import com.naver.gfpsdk.internal.mediation.nativead.RichMediaSmallLayoutSpec
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R.color
import com.naver.gfpsdk.mediation.nda.R.drawable
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.mediation.nda.R.layout

/**
 * Overrides base sizing, measuring, layout and binding from NativeSimpleTemplateView; the child
 * view fields below are bound once in init and reused by every later bind, measure and layout.
 */
class ShoppingLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSimpleTemplateView(
    context,
    attrs,
    defStyleAttr,
) {
    @JvmField
    val advertiserView: TextView
    /**
     * Only recoloured during bind; its visibility is left as inflated, and its measured width
     * widens the advertiser row.
     */
    @JvmField
    val newBadgeView: TextView
    /**
     * Shown only when the attentionbadge extra text exists, coloured by the dark flag, and
     * right-aligned in onLayout.
     */
    @JvmField
    val attentionBadge: NasTextView
    @JvmField
    val topDivider: View
    /**
     * Measured and laid out in place of mediaView; its measured height is also the height that the
     * body and badges are centred against.
     */
    @JvmField
    val mediaContainer: NasFrameLayout
    @JvmField
    val mediaView: GfpMediaView
    @JvmField
    val bodyView: TextView
    /**
     * Holds firstImageBadge and firstTextBadge; bind makes at most one of the two visible, and the
     * same holds for the second container's pair.
     */
    @JvmField
    val firstBadgeContainer: NasFrameLayout
    @JvmField
    val firstImageBadge: NasImageView
    @JvmField
    val firstTextBadge: NasTextView
    @JvmField
    val secondBadgeContainer: NasFrameLayout
    @JvmField
    val secondImageBadge: NasImageView
    @JvmField
    val secondTextBadge: NasTextView
    /**
     * One slot shared by the CTA and bottomDivider: bind leaves exactly one of them visible, and
     * measurement gives the slot the CTA height or the divider height to match.
     */
    @JvmField
    val ctaOrBottomDividerContainer: FrameLayout
    @JvmField
    val cta: NasTextView
    @JvmField
    val bottomDivider: View
    @JvmField
    val noticeView: TextView
    @JvmField
    val adChoicesView: GfpAdChoicesView

    init {
        // Inflation must come first, since every findViewById below looks up children of the
        // layout just attached to this view.
        LayoutInflater.from(context).inflate(layout.gfp__ad__shopping_label_view, this)

        advertiserView = findViewById(R.id.advertiser)
        newBadgeView = findViewById(R.id.new_badge)
        attentionBadge = findViewById(R.id.attention_badge)
        topDivider = findViewById(R.id.top_divider)
        mediaContainer = findViewById(R.id.media_container)
        mediaView = findViewById(R.id.media)
        bodyView = findViewById(R.id.body)
        firstBadgeContainer = findViewById(R.id.first_badge_container)
        firstImageBadge = findViewById(R.id.first_image_badge)
        firstTextBadge = findViewById(R.id.first_text_badge)
        secondBadgeContainer = findViewById(R.id.second_badge_container)
        secondImageBadge = findViewById(R.id.second_image_badge)
        secondTextBadge = findViewById(R.id.second_text_badge)
        ctaOrBottomDividerContainer = findViewById(R.id.cta_or_bottom_divider_container)
        cta = findViewById(R.id.cta)
        bottomDivider = findViewById(R.id.bottom_divider)
        noticeView = findViewById(R.id.notice)
        adChoicesView = findViewById(R.id.ad_choices)
    }

    /**
     * Picks a spec by width bracket: up to 250 dp card, up to 320 native simple, up to 360 rich
     * small, up to 375 rich large, up to 414 default, wider than that fixed size. E.g. 300 dp
     * takes the second branch and 400 dp the fifth. hasCta is read from the CTA's current
     * visibility, so the result depends on bind, and a new spec object is built on every call.
     */
    fun getLayoutSpec(): AdDimensions {
        val hasCta: Boolean = cta.visibility == View.VISIBLE
        // The brackets are contiguous and don't overlap, so at most one flag is true and any width
        // above 414 falls to the else branch.
        val isSmallAdSize = measuredWidthInDp <= 250
        val isMediumAdSize = measuredWidthInDp > 250 && measuredWidthInDp <= 320
        val isLargeAdSize = measuredWidthInDp > 320 && measuredWidthInDp <= 360
        val isRichAdSize = measuredWidthInDp > 360 && measuredWidthInDp <= 375
        val isDefaultAdSize = measuredWidthInDp > 375 && measuredWidthInDp <= 414

        return when {
            isSmallAdSize -> {
                CardLayoutDimensions(context, hasCta)
            }

            isMediumAdSize -> {
                NativeSimpleTemplateDimens(context, hasCta)
            }

            isLargeAdSize -> {
                RichMediaSmallLayoutSpec(context, hasCta)
            }

            isRichAdSize -> {
                RichMediaLargeLayoutSpec(context, hasCta)
            }

            isDefaultAdSize -> {
                DefaultAdDimensions(context, hasCta)
            }

            else -> {
                FixedSizeTemplateConfig(context, hasCta)
            }
        }
    }

    /**
     * True when either view in the first slot is visible; since bind shows at most one of them,
     * this tells whether the first slot holds any badge.
     */
    fun hasFirstBadge(): Boolean {
        return firstTextBadge.visibility == View.VISIBLE || firstImageBadge.visibility == View.VISIBLE
    }

    /**
     * Same test for the second slot, which bind fills only after a badge has already gone into the
     * first slot.
     */
    fun hasSecondBadge(): Boolean {
        return secondTextBadge.visibility == View.VISIBLE || secondImageBadge.visibility == View.VISIBLE
    }

    /**
     * Each optional asset follows one pattern: hide its view, then, if the asset exists, show it,
     * set its text and its dark or light colour, register it on nativeAdView and add it to the
     * returned map. Media and ad choices are always registered, but only media goes into the map.
     */
    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDark: Boolean,
    ): Map<String, View> {
        val outMap = mutableMapOf<String, View>()

        // All assets are read up front; a null result leaves the matching view hidden.
        val advertiserNameText: Text? = nativeAssetProvider.advertiserNameWithOption
        val attentionBadgeText: Text? = nativeAssetProvider.getExtraTextWithOption(ATTENTION_BADGE_KEY)
        val bodyText: Text? = nativeAssetProvider.bodyWithOption
        val labelImage: Image? = nativeAssetProvider.getExtraImage(LABEL_KEY)
        val label2Image: Image? = nativeAssetProvider.getExtraImage(LABEL2_KEY)
        val labelText: Text? = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT_KEY)
        val labelText2: Text? = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT2_KEY)
        val ctaText: Text? = nativeAssetProvider.callToActionWithOption
        val noticeText: Text? = nativeAssetProvider.noticeWithOption

        // Reset to GONE before the check, so a missing name leaves the view hidden whatever state
        // it had before.
        advertiserView.visibility = View.GONE
        if (advertiserNameText != null) {
            advertiserView.visibility = View.VISIBLE
            advertiserView.text = advertiserNameText.text
            advertiserView.setTextColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_advertiser_text_color_dark
                    else color.gfp__ad__shopping_label_advertiser_text_color_light
                )
            )
            nativeAdView.advertiserView = advertiserView
            outMap["advertiser"] = advertiserView
        }

        // Only the new badge's colour is set here; it has no asset and is neither registered nor
        // returned.
        newBadgeView.setTextColor(
            getColorCompat(
                if (isDark) color.gfp__ad__shopping_label_new_badge_text_color_dark
                else color.gfp__ad__shopping_label_new_badge_text_color_light
            )
        )

        attentionBadge.visibility = View.GONE
        if (attentionBadgeText != null) {
            attentionBadge.visibility = View.VISIBLE
            attentionBadge.text = attentionBadgeText.text
            attentionBadge.setTextColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_notice_badge_text_color_dark
                    else color.gfp__ad__shopping_label_notice_badge_text_color_light
                )
            )
            attentionBadge.setBorderColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_notice_badge_border_color_dark
                    else color.gfp__ad__shopping_label_notice_badge_border_color_light
                )
            )

            // Registered under the same key the asset was fetched with, so the ad view and the
            // returned map use the same name.
            nativeAdView.putAssetView(ATTENTION_BADGE_KEY, attentionBadge)
            outMap[ATTENTION_BADGE_KEY] = attentionBadge
        }

        topDivider.setBackgroundColor(
            getColorCompat(
                if (isDark) color.gfp__ad__shopping_label_divider_color_dark
                else color.gfp__ad__shopping_label_divider_color_light
            )
        )

        // Media is registered without any asset check, unlike the text assets.
        nativeAdView.mediaView = mediaView
        outMap["main_image"] = mediaView

        bodyView.visibility = View.GONE
        if (bodyText != null) {
            bodyView.visibility = View.VISIBLE
            bodyView.text = bodyText.text
            bodyView.setTextColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_body_text_color_dark
                    else color.gfp__ad__shopping_label_body_text_color_light
                )
            )
            nativeAdView.bodyView = bodyView
            outMap["body"] = bodyView
        }

        // All four badge views start hidden, so only the badges placed below are shown.
        firstImageBadge.visibility = View.GONE
        firstTextBadge.visibility = View.GONE
        secondImageBadge.visibility = View.GONE
        secondTextBadge.visibility = View.GONE

        // At most two badges are shown, filled in order: label text, label image, second label image, second label text.
        var badgesCount = 0

        // When present, the label text always takes the first slot, using its own text and
        // background colours and falling back to the badge text colour and a gradient drawable.
        if (labelText != null) {
            firstTextBadge.visibility = View.VISIBLE
            firstTextBadge.text = labelText.text
            val textColor = labelText.getTextColor(context)
            if (textColor != null) {
                firstTextBadge.setTextColor(textColor)
            } else {
                firstTextBadge.setTextColor(getColorCompat(color.gfp__ad__shopping_label_badge_text_color))
            }
            val bgColor = labelText.getBgColor(context)
            if (bgColor != null) {
                firstTextBadge.setBackgroundColor(bgColor)
            } else {
                firstTextBadge.background = getDrawableCompat(drawable.gfp__ad__shopping_label_badge_gradient)
            }
            nativeAdView.putAssetView(LABEL_TEXT_KEY, firstTextBadge)
            outMap[LABEL_TEXT_KEY] = firstTextBadge
            badgesCount++
        }

        // The pre-increment picks the slot: count 0 becomes 1 and uses the first slot, count 1
        // becomes 2 and uses the second. No limit check is needed because only the label text can
        // come before it, so the count is at most 1 on entry.
        if (labelImage != null) {
            val badge = if (++badgesCount == 1) firstImageBadge else secondImageBadge
            badge.visibility = View.VISIBLE
            badge.setImageDrawable(labelImage.drawable)
            nativeAdView.putImageView(LABEL_KEY, badge)
            outMap[LABEL_KEY] = badge
        }

        // Skipped once two badges are placed. E.g. label text plus label image fill both slots and
        // this image is dropped; with only the label text before it, it takes the second slot.
        if (label2Image != null && badgesCount < 2) {
            val badge = if (++badgesCount == 1) firstImageBadge else secondImageBadge
            badge.visibility = View.VISIBLE
            badge.setImageDrawable(label2Image.drawable)
            nativeAdView.putImageView(LABEL2_KEY, badge)
            outMap[LABEL2_KEY] = badge
        }

        secondTextBadge.visibility = View.GONE
        // Lowest priority: with both label images present it is dropped, and with nothing before
        // it, it takes the first text slot. Its background falls back to a fixed parsed colour
        // rather than the gradient used for the first text badge.
        if (labelText2 != null && badgesCount < 2) {
            val badge = if (++badgesCount == 1) firstTextBadge else secondTextBadge
            badge.visibility = View.VISIBLE
            badge.text = labelText2.text
            val textColor = labelText2.getTextColor(context)
            if (textColor != null) {
                badge.setTextColor(textColor)
            } else {
                badge.setTextColor(getColorCompat(color.gfp__ad__shopping_label_badge_text_color))
            }
            val bgColor = labelText2.getBgColor(context)
            if (bgColor != null) {
                badge.setBackgroundColor(bgColor)
            } else {
                badge.setBackgroundColor(Color.parseColor("#FF6968"))
            }
            nativeAdView.putAssetView(LABEL_TEXT2_KEY, badge)
            outMap[LABEL_TEXT2_KEY] = badge
        }

        // The divider is shown by default and hidden below when a CTA exists, so the shared
        // container always shows exactly one of them.
        bottomDivider.visibility = View.VISIBLE
        bottomDivider.setBackgroundColor(
            getColorCompat(
                if (isDark) color.gfp__ad__shopping_label_divider_color_dark
                else color.gfp__ad__shopping_label_divider_color_light
            )
        )
        // The visibility set here is what getLayoutSpec later reads as hasCta.
        cta.visibility = View.GONE
        if (ctaText != null) {
            bottomDivider.visibility = View.GONE
            cta.visibility = View.VISIBLE
            cta.text = ctaText.text
            cta.setTextColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_cta_text_color_dark
                    else color.gfp__ad__shopping_label_cta_text_color_light
                )
            )
            cta.setBorderColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_cta_border_color_dark
                    else color.gfp__ad__shopping_label_cta_border_color_light
                )
            )
            nativeAdView.callToActionView = cta
            outMap["call_to_action"] = cta
        }

        noticeView.visibility = View.GONE
        if (noticeText != null) {
            noticeView.visibility = View.VISIBLE
            noticeView.text = noticeText.text
            noticeView.setTextColor(
                getColorCompat(
                    if (isDark) color.gfp__ad__shopping_label_notice_text_color_dark
                    else color.gfp__ad__shopping_label_notice_text_color_light
                )
            )
            nativeAdView.noticeView = noticeView
            outMap["notice"] = noticeView
        }

        // Registered on the ad view but not added to the returned map.
        nativeAdView.adChoicesView = adChoicesView

        return outMap
    }

    /**
     * Both base sizes come from the width-selected spec, so they change when the measured width
     * moves into another bracket of getLayoutSpec.
     */
    override val baseHeightInDp: Float
        get() = getLayoutSpec().adHeight

    override val baseWidthInDp: Float
        get() = getLayoutSpec().imageWidth

    /**
     * The ratio scales spec dimensions to the real height: e.g. heightSize 600 against
     * baseHeightInPixels 400 gives 1.5, and that value is passed to every spec call here. Rows are
     * measured top to bottom, and later rows reuse sizes measured earlier.
     */
    override fun measureAllChildrenWithRatio(widthSize: Int, heightSize: Int) {
        val ratio = heightSize.toFloat() / baseHeightInPixels
        val padding = getLayoutSpec().sidePadding(ratio)

        // The name is first measured unconstrained to get its natural width, before any squeezing
        // below.
        advertiserView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().advertiserTextSize(ratio))
        advertiserView.measureUnspecified(widthSize, heightSize)
        val advertiserNameWidth = advertiserView.measuredWidth
        val advertiserNameHeight = advertiserView.measuredHeight

        newBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().newBadgeTextSize(ratio))
        newBadgeView.measureUnspecified(widthSize, heightSize)
        val newIconWidth = newBadgeView.measuredWidth

        val attentionBadgeLeftMargin = getLayoutSpec().newBadgeLeftMargin(ratio)

        attentionBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().attentionBadgeTextSize(ratio))
        attentionBadge.measureUnspecified(widthSize, heightSize)
        val attentionBadgeWidth = attentionBadge.measuredWidth
        val attentionBadgePadding = getLayoutSpec().attentionBadgePadding(ratio)
        // Adds the badge padding on both sides, so 40 px of text with 4 px padding becomes 48; a
        // zero width stays zero, so no padding or margin is reserved for a badge with no width.
        val newAttentionBadgeWidth = if (attentionBadgeWidth > 0) (attentionBadgeWidth + attentionBadgePadding * 2).toInt() else 0
        val newAttentionBadgeHorizontalPadding = getLayoutSpec().attentionBadgeMargin(ratio)
        attentionBadge.measureExactly(newAttentionBadgeWidth, getLayoutSpec().attentionBadgeHeight(ratio))

        // Full row width: name, the newBadgeLeftMargin gap, the new badge, and the attention badge
        // with its margin when it has width. E.g. 200 + 4 + 20 + (6 + 48) = 278.
        val advertiserNameWithIconAndNoticeWidth = advertiserNameWidth + attentionBadgeLeftMargin + newIconWidth + (if (newAttentionBadgeWidth > 0) newAttentionBadgeHorizontalPadding + newAttentionBadgeWidth else 0.0f)
        val maxAdvertiserNameWidth = getLayoutSpec().contentWidth(
            widthSize,
            ratio
        )
        // Remove excess as it won't fit on one line.
        if (maxAdvertiserNameWidth < advertiserNameWithIconAndNoticeWidth) {
            // Only the name shrinks: with contentWidth 250 and the example above, the name gets
            // 250 - 78 = 172 px, while the badges keep their widths and the name keeps its
            // measured height.
            val remainingWidth = maxAdvertiserNameWidth - (attentionBadgeLeftMargin + newIconWidth + (if (newAttentionBadgeWidth > 0) newAttentionBadgeHorizontalPadding + newAttentionBadgeWidth else 0.0f))
            advertiserView.measureExactly(
                remainingWidth.toInt(),
                advertiserNameHeight
            )
        }
        // The divider gets the same content width as the advertiser row.
        topDivider.measureExactly(maxAdvertiserNameWidth, getLayoutSpec().dividerHeight(ratio))

        val mediaHeight = getLayoutSpec().mediaHeight(
            ratio
        )
        mediaContainer.measureExactly(
            getLayoutSpec().mediaWidth(ratio),
            mediaHeight
        )
        // The copy column runs from copyLeft to the right side padding: e.g. width 1000, copyLeft
        // 400 and padding 40 leave 560 px for the body and badges.
        val maxCopyWidth = widthSize - (getLayoutSpec().copyLeft(ratio) + padding)

        val badgeHeight = getLayoutSpec().badgeHeight(ratio)
        val textSize = getLayoutSpec().badgeTextSize(ratio)
        val horizontalPadding = getLayoutSpec().badgeHorizontalPadding(ratio)

        // A text badge is measured at natural width through its container, then capped at the copy
        // width. An image badge's width follows its drawable's aspect ratio, so a 120 by 40
        // drawable at badge height 30 gets 90 px.
        if (hasFirstBadge()) {
            if (firstTextBadge.visibility == View.VISIBLE) {
                firstTextBadge.setPadding(horizontalPadding, firstTextBadge.paddingTop, horizontalPadding, firstTextBadge.paddingBottom)
                firstTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                // Measuring the container also measures the text badge inside it, whose width is
                // read on the next step.
                firstBadgeContainer.measureUnspecified(widthSize, badgeHeight)
                val textBadgeWidth = firstTextBadge.measuredWidth.coerceAtMost(maxCopyWidth)
                firstBadgeContainer.measureExactly(textBadgeWidth, badgeHeight)
            } else {
                val imageBadgeRatio = getAspectRatio(firstImageBadge)
                val imageBadgeWidth = (imageBadgeRatio * badgeHeight).toInt()
                firstBadgeContainer.measureExactly(imageBadgeWidth, badgeHeight)
            }
        }

        // Same sizing as the first slot; when no second badge is visible this is skipped, and
        // getBadgeContainersWidth counts the slot as zero width.
        if (hasSecondBadge()) {
            if (secondTextBadge.visibility == View.VISIBLE) {
                secondTextBadge.setPadding(horizontalPadding, secondTextBadge.paddingTop, horizontalPadding, secondTextBadge.paddingBottom)
                secondTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                secondBadgeContainer.measureUnspecified(widthSize, badgeHeight)
                val textBadgeWidth = secondTextBadge.measuredWidth.coerceAtMost(maxCopyWidth)
                secondBadgeContainer.measureExactly(textBadgeWidth, badgeHeight)
            } else {
                val imageBadgeRatio = getAspectRatio(secondImageBadge)
                val imageBadgeWidth = (imageBadgeRatio * badgeHeight).toInt()
                secondBadgeContainer.measureExactly(imageBadgeWidth, badgeHeight)
            }
        }

        val firstBadgeContainerHeight = firstBadgeContainer.measuredHeight
        val secondBadgeContainerHeight = secondBadgeContainer.measuredHeight

        val badgeSpacing = getLayoutSpec().badgeSpacing(ratio)
        val bodyBadgeSpacing = getLayoutSpec().bodyBadgeSpacing(ratio)
        // The body is capped at three lines, measured for its natural height, then fixed to
        // exactly the copy width at that height.
        bodyView.maxLines = MAX_LINES
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().bodyTextSize(ratio))
        bodyView.measureUnspecified(maxCopyWidth, heightSize)
        bodyView.measureExactly(maxCopyWidth, bodyView.measuredHeight)
        // When the badges don't fit side by side in the copy column they stack, so the body gets
        // the media height minus both badges and their spacings: e.g. 300 - (10 + 40 + 8 + 40) =
        // 202.
        if (maxCopyWidth < getBadgeContainersWidth(ratio)) {
            bodyView.measureExactly(
                maxCopyWidth,
                mediaHeight - (bodyBadgeSpacing + firstBadgeContainerHeight + badgeSpacing + secondBadgeContainerHeight)
            )
        }
        val bodyHeight = bodyView.measuredHeight
        // Integer division turns the height into whole text lines, clamped to 1..3: e.g. 202 over
        // a 60 px line height gives 3, and 100 gives 1. With fewer than three lines, maxLines is
        // lowered and the body is measured again at the same height.
        val lineCount = (bodyHeight / bodyView.lineHeight).coerceAtLeast(1).coerceAtMost(MAX_LINES)
        bodyView.maxLines = lineCount
        if (lineCount != MAX_LINES) {
            bodyView.measureExactly(maxCopyWidth, bodyHeight)
        }

        // The shared slot takes the CTA height when bind showed the CTA, otherwise the divider
        // height, at the content width either way.
        if (cta.visibility == View.VISIBLE) {
            cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().ctaTextSize(ratio))
            ctaOrBottomDividerContainer.measureExactly(
                maxAdvertiserNameWidth,
                getLayoutSpec().ctaHeight(ratio)
            )
        } else {
            ctaOrBottomDividerContainer.measureExactly(
                maxAdvertiserNameWidth,
                getLayoutSpec().dividerHeight(ratio)
            )
        }

        // Ad choices are measured first because the notice takes the width that is left: e.g. 1000
        // - (2 × 40 + 60 + 10) = 850.
        adChoicesView.measureUnspecified(
            widthSize,
            getLayoutSpec().adChoicesHeight(ratio)
        )
        val noticeViewWidth = (
            widthSize - (
                padding * 2 + adChoicesView.measuredWidth + getLayoutSpec().noticeEndMargin(
                    ratio
                )
                )
            ).toInt()
        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLayoutSpec().noticeTextSize(ratio))
        noticeView.measureExactly(noticeViewWidth, getLayoutSpec().noticeHeight(ratio))
    }

    /**
     * Places children from the sizes fixed in measureAllChildrenWithRatio and recomputes the same
     * ratio from measuredHeight. The left, top, right and bottom arguments are unused, so
     * positions are relative to this view.
     */
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        val width = measuredWidth
        val ratio = measuredHeight.toFloat() / baseHeightInPixels
        val padding = getLayoutSpec().sidePadding(ratio)
        val advertiserNameWidth = advertiserView.measuredWidth
        // Centres a measured name that differs from the spec's advertiser height on that box: e.g.
        // measured 50 against 40 moves the top up by 5. The else branch gives the same result as a
        // zero shift.
        val verticalPadding = advertiserView.measuredHeight - getLayoutSpec().advertiserHeight(ratio)
        val advertiserNameTop = if (verticalPadding != 0) {
            getLayoutSpec().advertiserTop(
                ratio
            ) - verticalPadding / 2
        } else {
            getLayoutSpec().advertiserTop(ratio)
        }
        advertiserView.layoutAt(padding, advertiserNameTop)

        // Placed right after the name's measured width, so a name squeezed during measurement
        // pulls the new badge left with it.
        val newIconLeft = advertiserNameWidth + padding + getLayoutSpec().newBadgeLeftMargin(ratio)
        newBadgeView.layoutAt(
            newIconLeft,
            getLayoutSpec().newBadgeTop(ratio)
        )

        // Right-aligned inside the side padding, independent of the name's width.
        val attentionBadgeLeft = width - (attentionBadge.measuredWidth + padding)
        attentionBadge.layoutAt(
            attentionBadgeLeft,
            getLayoutSpec().attentionBadgeTop(ratio)
        )

        topDivider.layoutAt(padding, getLayoutSpec().topDividerTop(ratio))

        mediaContainer.layoutAt(padding, getLayoutSpec().mediaTop(ratio))

        // BottomContainer start
        val mediaBottom = mediaContainer.measuredHeight

        val bodyWidth = bodyView.measuredWidth
        val bodyHeight = bodyView.measuredHeight
        val firstBadgeContainerWidth = firstBadgeContainer.measuredWidth
        val firstBadgeContainerHeight = firstBadgeContainer.measuredHeight
        val badgeSpacing = getLayoutSpec().badgeSpacing(
            ratio
        )
        val bodyBadgeSpacing = getLayoutSpec().bodyBadgeSpacing(ratio)
        val badgeContainersWidth = getBadgeContainersWidth(ratio)
        // mediaBottom holds the media container's measured height, not a coordinate. With media
        // 300 px and content 200 px, the offset below is (300 - 200) / 2 = 50; content taller than
        // the media gets no offset.
        val adjustedContentHeight = getContentHeight(ratio)

        // Center the body and badges vertically against the media.
        val spaceAboveBottomContent = if (mediaBottom > adjustedContentHeight) (mediaBottom - adjustedContentHeight) / 2 else 0

        // The centring offset is added to the body and to each badge top, so the block moves as
        // one unit.
        val bodyTop = getLayoutSpec().bodyTop(ratio)
        bodyView.layoutAt(getLayoutSpec().copyLeft(ratio), bodyTop + spaceAboveBottomContent)
        val badgeLeft = getLayoutSpec().copyLeft(ratio)

        // Mirrors the stacking test made during measurement, here against the body's measured
        // width: stacked badges go one under the other, otherwise side by side.
        if (bodyWidth < badgeContainersWidth) {
            // Stacked: the second top is the first top plus the first badge height and
            // badgeSpacing.
            val firBadgeContainerTop = bodyTop + bodyHeight + bodyBadgeSpacing
            firstBadgeContainer.layoutAt(badgeLeft, firBadgeContainerTop + spaceAboveBottomContent)
            secondBadgeContainer.layoutAt(badgeLeft, firstBadgeContainerHeight + firBadgeContainerTop + badgeSpacing + spaceAboveBottomContent)
        } else {
            // Side by side: both badges share one top, and the second starts after the first
            // badge's width plus badgeSpacing.
            val badgeContainersTop = bodyTop + bodyHeight + bodyBadgeSpacing + spaceAboveBottomContent
            firstBadgeContainer.layoutAt(badgeLeft, badgeContainersTop)
            secondBadgeContainer.layoutAt(badgeLeft + firstBadgeContainerWidth + badgeSpacing, badgeContainersTop)
        }
        // BottomContainer end

        ctaOrBottomDividerContainer.layoutAt(padding, getLayoutSpec().ctaContainerTop(ratio))

        // The CTA slot and the notice use fixed spec tops that don't depend on the body's height.
        noticeView.layoutAt(padding, getLayoutSpec().noticeTop(ratio))

        // Right-aligned inside the side padding, matching the width kept free when the notice was
        // measured.
        val adChoicesViewLeft = width - (adChoicesView.measuredWidth + padding)
        adChoicesView.layoutAt(adChoicesViewLeft, getLayoutSpec().adChoicesTop(ratio))
    }

    /**
     * Height of the body-and-badges block used for centring: body height, plus spacing and the
     * first badge height when a first badge exists, plus badgeSpacing and the second container
     * height when the badges stack. E.g. 100 + 10 + 40 + 8 + 40 = 198. It reads measured sizes, so
     * it is only meaningful after measurement.
     */
    fun getContentHeight(ratio: Float): Int {
        val bodyWidth = bodyView.measuredWidth
        val bodyHeight = bodyView.measuredHeight
        val firstBadgeContainerHeight = firstBadgeContainer.measuredHeight
        val secondBadgeContainerHeight = secondBadgeContainer.measuredHeight
        val badgeSpacing = getLayoutSpec().badgeSpacing(ratio)
        val bodyBadgeSpacing = getLayoutSpec().bodyBadgeSpacing(ratio)
        val badgeContainersWidth = getBadgeContainersWidth(ratio)

        var totalHeight = bodyHeight
        if (hasFirstBadge()) {
            totalHeight += (bodyBadgeSpacing + firstBadgeContainerHeight)
        }
        if (bodyWidth < badgeContainersWidth) {
            totalHeight += (badgeSpacing + secondBadgeContainerHeight)
        }

        return totalHeight
    }

    /**
     * Width of the badges placed side by side: the first width, plus badgeSpacing and the second
     * width when a second badge exists, with an empty slot counting zero. E.g. 90 + 8 + 60 = 158.
     */
    fun getBadgeContainersWidth(ratio: Float): Int {
        val firstBadgeContainerWidth = firstBadgeContainer.measuredWidth
        val secondBadgeContainerWidth = secondBadgeContainer.measuredWidth
        val badgeSpacing = getLayoutSpec().badgeSpacing(ratio)

        val firstBadgeWidth = if (hasFirstBadge()) firstBadgeContainerWidth else 0
        val secondBadgeWidth = if (hasSecondBadge()) badgeSpacing + secondBadgeContainerWidth else 0

        return firstBadgeWidth + secondBadgeWidth
    }

    /**
     * Intrinsic width over intrinsic height of the current drawable; it is called only for a
     * visible image badge, whose drawable bind set with setImageDrawable.
     */
    fun getAspectRatio(view: ImageView): Float {
        return view.drawable.intrinsicWidth.toFloat() / view.drawable.intrinsicHeight
    }

    companion object {
        /**
         * Upper bound for body text lines; the measured line count is clamped to it.
         */
        const val MAX_LINES = 3

        /**
         * These keys are used to fetch extra assets from the provider and to register and return
         * their views.
         */
        const val ATTENTION_BADGE_KEY = "attentionbadge"
        const val LABEL_TEXT_KEY = "labeltext"
        const val LABEL_TEXT2_KEY = "labeltext2"
        const val LABEL_KEY = "label"
        const val LABEL2_KEY = "label2"
    }
}
