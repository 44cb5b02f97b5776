/*
 * Renders a native "shopping label" ad as a fixed template: an advertiser row with badges, a media
 * image with body text and up to two label badges beside it, an optional call-to-action, and a
 * notice with the ad-choices mark. Binding runs first. It fills text, colours and visibility from
 * the asset provider, registers each shown view with the native ad view, and returns those views
 * keyed by asset name. Measurement and layout come after. They scale every size by the ratio of
 * the actual height to the base height and read sizes and offsets from a layout spec. The spec is
 * chosen by width in dp and by whether the call-to-action is visible, so binding must happen
 * before measuring.
 */
package com.naver.gfpsdk.internal.provider.nativead.template.nativesimple.shoppinglabel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasImageView
import com.naver.ads.ui.NasTextView
import com.naver.ads.util.measureAtMost
import com.naver.ads.util.measureExactly
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutLarge
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutMedium
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutMediumLarge
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutSmall
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutSpec
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutXLarge
import com.naver.gfpsdk.internal.provider.ShoppingLabelLayoutXSmall
import com.naver.gfpsdk.provider.NativeAssetProvider
import com.naver.gfpsdk.provider.NativeSimpleTemplateView
import resources.R

/**
 * Template view whose child views all come from one inflated layout; children are measured and
 * placed by hand from spec values rather than by the layout's own rules.
 */
internal class ShoppingLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSimpleTemplateView(context, attrs, defStyleAttr) {

    /**
     * Advertiser row: name, a "new" badge, an attention badge on the right, and a divider under
     * the row.
     */
    private val advertiser: TextView
    private val newBadge: TextView
    private val attentionBadge: NasTextView
    private val topDivider: View

    /**
     * Middle block: the media container on the left, the body text, and two badge slots, each
     * holding either an image badge or a text badge.
     */
    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val body: TextView
    private val firstBadgeContainer: NasFrameLayout
    private val firstImageBadge: NasImageView
    private val firstTextBadge: NasTextView
    private val secondBadgeContainer: NasFrameLayout
    private val secondImageBadge: NasImageView
    private val secondTextBadge: NasTextView
    /**
     * Holds the call-to-action or the bottom divider; its height is switched between the two in
     * measurement.
     */
    private val ctaOrBottomDividerContainer: FrameLayout
    private val cta: NasTextView
    private val bottomDivider: View

    /**
     * Footer: notice text on the left and the ad-choices view on the right.
     */
    private val notice: TextView
    private val adChoices: GfpAdChoicesView
    /**
     * Builds a new spec on every call, so each size lookup reflects the current width and
     * call-to-action visibility. Nothing is cached.
     */
    private fun createLayoutSpec(): ShoppingLabelLayoutSpec {
        // Depends on bind having set the call-to-action visibility; calling this before bind would
        // pick spec values for whatever visibility the layout started with.
        val hasCta = cta.visibility == View.VISIBLE
        return when {
            // Buckets are upper-inclusive. For example, 360dp gives Medium, 361dp gives
            // MediumLarge, and anything over 414dp gives XLarge.
            measuredWidthInDp <= 250f -> {
                ShoppingLabelLayoutXSmall(context, hasCta)
            }
            measuredWidthInDp <= 320f -> {
                ShoppingLabelLayoutSmall(context, hasCta)
            }
            measuredWidthInDp <= 360f -> {
                ShoppingLabelLayoutMedium(context, hasCta)
            }
            measuredWidthInDp <= 375f -> {
                ShoppingLabelLayoutMediumLarge(context, hasCta)
            }
            measuredWidthInDp <= 414f -> {
                ShoppingLabelLayoutLarge(context, hasCta)
            }
            else -> {
                ShoppingLabelLayoutXLarge(context, hasCta)
            }
        }
    }

    /**
     * A slot counts as filled when either its text badge or its image badge is visible; bind shows
     * at most one of the two per slot.
     */
    private fun hasFirstBadge(): Boolean {
        return firstTextBadge.visibility == View.VISIBLE || firstImageBadge.visibility == View.VISIBLE
    }

    private fun hasSecondBadge(): Boolean {
        return secondTextBadge.visibility == View.VISIBLE || secondImageBadge.visibility == View.VISIBLE
    }

    /**
     * Each optional asset follows the same pattern: hide the view, then show and style it only
     * when the provider has the asset. A reused view therefore drops assets from a previous ad.
     * Every shown view is registered on the native ad view and put in the returned map under its
     * asset key.
     */
    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDarkMode: Boolean,
    ): Map<String, View> {
        // Counts filled badge slots, at most 2. The four label assets fill slots in this order:
        // text label, label image, second label image, second text label.
        var labelIndex = 0
        val map = mutableMapOf<String, View>().apply {

            val advertiserNameWithOption = nativeAssetProvider.getAdvertiserNameWithOption()
            val attentionBadgeWithOption = nativeAssetProvider.getExtraTextWithOption(ATTENTION_BADGE_TAG)
            val bodyWithOption = nativeAssetProvider.getBodyWithOption()
            val labelImage = nativeAssetProvider.getExtraImage(LABEL_TAG)
            val labelImage2 = nativeAssetProvider.getExtraImage(`LABEL2_TAG`)
            val labelTextWithOption = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT_TAG)
            val labelText2WithOption = nativeAssetProvider.getExtraTextWithOption(LABEL_TEXT2_TAG)
            val callToActionWithOption = nativeAssetProvider.getCallToActionWithOption()
            val noticeWithOption = nativeAssetProvider.getNoticeWithOption()

            // Reset before the null check so an absent advertiser name leaves the view hidden.
            advertiser.visibility = ViewGroup.GONE
            if (advertiserNameWithOption != null) {
                advertiser.apply {
                    visibility = ViewGroup.VISIBLE
                    text = advertiserNameWithOption.text
                    setTextColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_advertiser_text_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_advertiser_text_color))
                }
                nativeAdView.advertiserView = advertiser
                put("advertiser", advertiser)
            }

            newBadge.setTextColor(
                if (isDarkMode) {
                    this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_new_badge_text_color_dark)
                } else this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_new_badge_text_color)
            )
            attentionBadge.visibility = View.GONE
            if (attentionBadgeWithOption != null) {
                attentionBadge.apply {
                    visibility = View.VISIBLE
                    text = attentionBadgeWithOption.text
                    setTextColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_attention_badge_text_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_attention_badge_text_color))
                    setBorderColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_attention_badge_border_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_attention_badge_border_color))
                }
                nativeAdView.setExtraTextView(ATTENTION_BADGE_TAG, attentionBadge)
                put(ATTENTION_BADGE_TAG, attentionBadge)
            }

            topDivider.setBackgroundColor(this@ShoppingLabelView.resolveColor(if (isDarkMode) R.color.gfp_native_shoppinglabel_divider_color_dark else R.color.gfp_native_shoppinglabel_divider_color))

            // The media view is registered unconditionally, with no null check, under the key
            // "main_image".
            nativeAdView.mediaView = media
            put("main_image", media)

            body.visibility = ViewGroup.GONE
            if (bodyWithOption != null) {
                body.apply {
                    visibility = ViewGroup.VISIBLE
                    text = bodyWithOption.text
                    setTextColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_body_text_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_body_text_color))
                }
                nativeAdView.bodyView = body
                put("body", body)
            }

            // All four badge views start hidden. Only the branches below make them visible, which
            // is what the measure and layout passes test through hasFirstBadge and hasSecondBadge.
            firstImageBadge.visibility = View.GONE
            firstTextBadge.visibility = View.GONE
            secondImageBadge.visibility = View.GONE
            secondTextBadge.visibility = View.GONE
            // The text label, when present, always takes the first slot and sets the count to 1;
            // otherwise the count stays 0.
            labelIndex = if (labelTextWithOption != null) {
                firstTextBadge.apply {
                    visibility = View.VISIBLE
                    text = labelTextWithOption.text
                    // The label's own text colour and background colour win when present.
                    // Otherwise a resource colour and a drawable shape are used.
                    labelTextWithOption.getTextColor(this@ShoppingLabelView.context)?.let {
                        setTextColor(it)
                    } ?: setTextColor(this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_badge_text_color))
                    labelTextWithOption.getBgColor(this@ShoppingLabelView.context)?.let {
                        setBackgroundColor(it)
                    } ?: setBackground(this@ShoppingLabelView.resolveDrawable(R.drawable.gfp_native_simple_event_badge_background_shape))
                }
                nativeAdView.setExtraTextView(LABEL_TEXT_TAG, firstTextBadge)
                put(LABEL_TEXT_TAG, firstTextBadge)
                0b1
            } else {
                0b0
            }
            // Goes to the first image badge when no text label was bound (count 0), else to the
            // second. The count can only be 0 or 1 here, so no bound check is needed.
            if (labelImage != null) {
                val labelView = if (labelIndex + 1 == 1) firstImageBadge else secondImageBadge
                labelView.visibility = View.VISIBLE
                labelView.apply {
                    setImageDrawable(labelImage.drawable)
                }
                nativeAdView.setExtraImageView(LABEL_TAG, labelView)
                put(LABEL_TAG, labelView)
                labelIndex++
            }
            // Needs a free slot. Example: a text label and a label image fill both slots (count
            // 2), so this image is skipped, and so is the second text label below.
            if (labelImage2 != null && labelIndex < 2) {
                val labelView = if (labelIndex + 1 == 1) firstImageBadge else secondImageBadge
                labelView.visibility = View.VISIBLE
                labelView.apply {
                    setImageDrawable(labelImage2.drawable)
                }
                nativeAdView.setExtraImageView(LABEL2_TAG, labelView)
                put(LABEL2_TAG, labelView)
                labelIndex++
            }
            secondTextBadge.visibility = View.GONE
            // Uses the first text badge only when no earlier label filled a slot. Example: with
            // only this label present it lands in slot one; after one image label it lands in slot
            // two.
            if (labelText2WithOption != null && labelIndex < 2) {
                val badge = if (labelIndex + 1 == 1) firstTextBadge else secondTextBadge
                badge.apply {
                    visibility = View.VISIBLE
                    text = labelText2WithOption.text
                    labelText2WithOption.getTextColor(this@ShoppingLabelView.context)?.let {
                        setTextColor(it)
                    } ?: setTextColor(this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_badge_text_color))
                    labelText2WithOption.getBgColor(this@ShoppingLabelView.context)?.let {
                        setBackgroundColor(it)
                    } ?: setBackgroundColor(Color.parseColor("#FF6968"))
                }
                nativeAdView.setExtraTextView(LABEL_TEXT2_TAG, badge)
                put(LABEL_TEXT2_TAG, badge)
            }

            // The divider starts visible and is hidden again below when a call-to-action exists,
            // so exactly one of the two shows.
            bottomDivider.visibility = View.VISIBLE
            bottomDivider.setBackgroundColor(this@ShoppingLabelView.resolveColor(if (isDarkMode) R.color.gfp_native_shoppinglabel_divider_color_dark else R.color.gfp_native_shoppinglabel_divider_color))

            cta.visibility = ViewGroup.GONE
            if (callToActionWithOption != null) {
                cta.apply {
                    visibility = ViewGroup.VISIBLE
                    text = callToActionWithOption.text
                    setTextColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_cta_text_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_shoppinglabel_cta_text_color))
                    setBorderColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_cta_background_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_simnple_cta_background_color))
                }
                // With a call-to-action the divider is hidden, and measurement then sizes the
                // shared container to the call-to-action height.
                bottomDivider.visibility = View.GONE
                nativeAdView.callToActionView = cta
                put("call_to_action", cta)
            }

            notice.visibility = ViewGroup.GONE
            if (noticeWithOption != null) {
                notice.apply {
                    visibility = ViewGroup.VISIBLE
                    text = noticeWithOption.text
                    setTextColor(if (isDarkMode) this@ShoppingLabelView.resolveColor(R.color.gfp_native_simple_notice_text_color_dark) else this@ShoppingLabelView.resolveColor(R.color.gfp_native_simple_notice_text_color))
                }
                nativeAdView.noticeView = notice
                put("notice", notice)
            }

            // The ad-choices view is set on the native ad view but is not added to the returned
            // map of clickable views.
            nativeAdView.adChoicesView = adChoices
        }
        return map
    }

    /**
     * Base sizes come from the spec, so they shift when the width crosses a bucket or the
     * call-to-action visibility changes.
     */
    override fun getBaseHeightInDp(): Float {
        return createLayoutSpec().baseHeightInDp()
    }

    override fun getBaseWidthInDp(): Float {
        return createLayoutSpec().baseWidthInDp()
    }

    /**
     * Measures in a set order because later steps reuse earlier results: the advertiser row first,
     * then the media container, badges, body, call-to-action or divider, and the footer.
     */
    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // Every spec size is scaled by this factor. For example, a height of 300px against a base
        // of 200px gives 1.5, so all sizes grow by half.
        val ratio = height.toFloat() / getBaseHeightInPixels()
        val sideMargin = createLayoutSpec().sideMargin(ratio)

        with(advertiser) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().advertiserTextSize(ratio))
            measureAtMost(width, height)
        }
        val advertiserWidth = advertiser.measuredWidth
        val advertiserHeight = advertiser.measuredHeight

        with(newBadge) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().newBadgeTextSize(ratio))
            measureAtMost(width, height)
        }
        val newBadgeViewWidth = newBadge.measuredWidth
        val newBadgeMarginStart = createLayoutSpec().newBadgeMarginStart(ratio)

        with(attentionBadge) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().attentionBadgeTextSize(ratio))
            measureAtMost(width, height)
        }
        val attentionBadgeViewWidth = attentionBadge.measuredWidth
        val attentionBadgeHorizontalPadding = createLayoutSpec().attentionBadgeHorizontalPadding(ratio)
        // Padding is added on both sides only for a badge with non-zero width; otherwise the badge
        // is measured to zero width.
        val attentionBadgeActualWidth =
            if (attentionBadgeViewWidth > 0) (attentionBadgeViewWidth + (attentionBadgeHorizontalPadding * 2)).toInt() else 0
        val attentionBadgeMarginStart = createLayoutSpec().attentionBadgeMarginStart(ratio)
        attentionBadge.measureExactly(
            attentionBadgeActualWidth,
            createLayoutSpec().attentionBadgeHeight(ratio),
        )

        val contentWidth = createLayoutSpec().contentWidth(width, ratio)
        // Shrinks only the advertiser name when the row overflows. Example: with content width
        // 300, name 250, new-badge margin 4 and width 30, and an attention badge of 60 plus a 4
        // margin, the row needs 348. The name gets 300 - (34 + 64) = 202.
        if (contentWidth < advertiserWidth + newBadgeMarginStart + newBadgeViewWidth + (if (attentionBadgeActualWidth > 0) attentionBadgeMarginStart + attentionBadgeActualWidth else 0f)) {
            val advertiserActualWidth =
                contentWidth - (newBadgeMarginStart + newBadgeViewWidth + if (attentionBadgeActualWidth > 0) {
                    attentionBadgeMarginStart + attentionBadgeActualWidth
                } else {
                    0f
                })
            advertiser.measureExactly(advertiserActualWidth.toInt(), advertiserHeight)
        }

        topDivider.measureExactly(
            contentWidth,
            createLayoutSpec().dividerHeight(ratio),
        )

        val mediaContainerHeight = createLayoutSpec().mediaContainerHeight(ratio)
        mediaContainer.measureExactly(
            createLayoutSpec().mediaContainerWidth(ratio),
            mediaContainerHeight,
        )

        // Space from the body's start to the right side margin; it caps the body width and each
        // text badge.
        val maxBadgeWidth = width - (createLayoutSpec().bodyStart(ratio) + sideMargin)
        val captionBadgeHeight = createLayoutSpec().badgeHeight(ratio).toInt()
        // The value comes from the spec's badge text size and is applied as a text size below, not
        // as padding.
        val captionBadgePadding = createLayoutSpec().badgeTextSize(ratio)
        // Taken from the spec's badge horizontal padding and applied as left and right padding of
        // the text badges.
        val captionBadgeMargin = createLayoutSpec().badgeHorizontalPadding(ratio).toInt()
        //firstBadge
        if (hasFirstBadge()) {
            if (firstTextBadge.visibility == View.VISIBLE) {
                firstTextBadge.setPadding(
                    captionBadgeMargin,
                    firstTextBadge.paddingTop,
                    captionBadgeMargin,
                    firstTextBadge.paddingBottom,
                )
                firstTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionBadgePadding)
                // First measures loosely to learn the text's natural width, then fixes the
                // container to that width, capped at maxBadgeWidth, and to the spec height.
                firstBadgeContainer.measureAtMost(width, captionBadgeHeight)
                val badgeWidth = firstTextBadge.measuredWidth.coerceAtMost(maxBadgeWidth)
                firstBadgeContainer.measureExactly(badgeWidth, captionBadgeHeight)
            } else {
                // Image badges keep their aspect ratio at the fixed badge height. Example: a
                // 120x40 drawable gives ratio 3, so at height 20 the badge is 60 wide.
                val imageRatio = getImageAspectRatio(firstImageBadge)
                val badgeWidth = (imageRatio * captionBadgeHeight).toInt()
                firstBadgeContainer.measureExactly(badgeWidth, captionBadgeHeight)
            }
        }
        if (hasSecondBadge()) {
            if (secondTextBadge.visibility == View.VISIBLE) {
                secondTextBadge.setPadding(
                    captionBadgeMargin,
                    secondTextBadge.paddingTop,
                    captionBadgeMargin,
                    secondTextBadge.paddingBottom,
                )
                secondTextBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionBadgePadding)
                secondBadgeContainer.measureAtMost(width, captionBadgeHeight)
                val badgeWidth = secondTextBadge.measuredWidth.coerceAtMost(maxBadgeWidth)
                secondBadgeContainer.measureExactly(badgeWidth, captionBadgeHeight)
            } else {
                val imageRatio = getImageAspectRatio(secondImageBadge)
                val badgeWidth = (imageRatio * captionBadgeHeight).toInt()
                secondBadgeContainer.measureExactly(badgeWidth, captionBadgeHeight)
            }
        }
        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        val secondBadgeHeight = secondBadgeContainer.measuredHeight
        val spaceBetweenBadge = createLayoutSpec().badgeSpacing(ratio)

        // bodyview
        val bodyMarginTop = createLayoutSpec().badgeMarginTop(ratio)
        with(body) {
            // Reset to the maximum before measuring; the line count is narrowed again below from
            // the height the body actually gets.
            maxLines = MAX_BODY_LINES
            setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().bodyTextSize(ratio))
            measureAtMost(maxBadgeWidth, height)
        }
        // True when the badges side by side exceed the space, in which case they are stacked and
        // the body gets the height left beside the media.
        val badgesWidthLessThanView = maxBadgeWidth < getBadgesWidth(ratio).toInt()
        if (badgesWidthLessThanView) {
            // Example: media height 120 minus (margin 6 + badge 20 + spacing 4 + badge 20) leaves
            // a body height of 70.
            val bodyHeight = (mediaContainerHeight - (bodyMarginTop + firstBadgeHeight + spaceBetweenBadge + secondBadgeHeight)).toInt()
            body.measureExactly(maxBadgeWidth, bodyHeight)
        }
        val measuredBodyHeight = body.measuredHeight
        // The line count is how many whole lines fit, clamped to 1..3. Example: height 50 with
        // line height 20 gives 2; a height of 10 still gives 1.
        var maxLine = measuredBodyHeight / body.lineHeight
        if (maxLine < 1) {
            maxLine = 1
        } else if (maxLine > MAX_BODY_LINES) {
            maxLine = MAX_BODY_LINES
        }
        body.maxLines = maxLine
        // At fewer than three lines the body is fixed to its measured height and width, so text
        // clipped to the new maxLines does not change the box.
        if (maxLine != MAX_BODY_LINES) {
            body.measureExactly(maxBadgeWidth, measuredBodyHeight)
        }

        //ctaview
        if (cta.visibility == View.VISIBLE) {
            // The shared container takes the call-to-action height when it is visible, else the
            // thin divider height.
            cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().ctaTextSize(ratio))
            ctaOrBottomDividerContainer.measureExactly(
                contentWidth,
                createLayoutSpec().ctaHeight(ratio),
            )
        } else {
            ctaOrBottomDividerContainer.measureExactly(
                contentWidth,
                createLayoutSpec().dividerHeight(ratio),
            )
        }

        // Ad-choices is measured before the notice, since the notice width depends on it.
        adChoices.measureAtMost(width, createLayoutSpec().adChoicesHeight(ratio))
        // The notice takes what remains after both side margins, the ad-choices width and the gap
        // between them.
        val noticeWidth = width - (sideMargin * 2 + adChoices.measuredWidth + createLayoutSpec().noticeMarginEnd(ratio))
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, createLayoutSpec().noticeTextSize(ratio))
        notice.measureExactly(
            noticeWidth.toInt(),
            createLayoutSpec().noticeHeight(ratio),
        )
    }

    /**
     * Recomputes the same ratio from the measured height and places each child at spec offsets,
     * using the sizes the measure pass stored.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val ratio = measuredHeight.toFloat() / getBaseHeightInPixels()
        val sideMargin = createLayoutSpec().sideMargin(ratio)
        val measuredWidth = measuredWidth

        val advertiserMeasuredWidth = advertiser.measuredWidth
        val advertiserHeight = advertiser.measuredHeight
        // Centres a name whose measured height differs from the spec height on the spec's intended
        // position. Example: measured 40 against spec 30 moves the top up by 5.
        val advertiserDiffHeight = advertiserHeight - createLayoutSpec().advertiserHeight(ratio)
        val advertiserTopWithHeightMargin = if (advertiserDiffHeight != 0) {
            createLayoutSpec().advertiserTop(ratio) - advertiserDiffHeight / 2
        } else {
            createLayoutSpec().advertiserTop(ratio)
        }
        advertiser.layoutAt(
            sideMargin,
            advertiserTopWithHeightMargin,
        )

        // The new badge follows the advertiser's measured width, so a name shrunk during
        // measurement pulls the badge left too.
        val newBadgeStartX = sideMargin + advertiserMeasuredWidth + createLayoutSpec().newBadgeMarginStart(ratio)
        newBadge.layoutAt(
            newBadgeStartX,
            createLayoutSpec().newBadgeTop(ratio),
        )

        // Right-aligned: the badge's right edge sits one side margin in from the view's right
        // edge.
        val attentionS = measuredWidth - (attentionBadge.measuredWidth + sideMargin)
        attentionBadge.layoutAt(
            attentionS,
            createLayoutSpec().attentionBadgeTop(ratio),
        )

        topDivider.layoutAt(
            sideMargin,
            createLayoutSpec().topDividerTop(ratio),
        )

        mediaContainer.layoutAt(
            sideMargin,
            createLayoutSpec().mediaContainerTop(ratio),
        )
        val mediaContainerHeight = mediaContainer.measuredHeight

        //main image badge body
        val bodyMeasuredWidth = body.measuredWidth
        val bodyMeasuredHeight = body.measuredHeight
        val firstBadgeMeasuredWidth = firstBadgeContainer.measuredWidth
        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        val spaceBetweenBadge = createLayoutSpec().badgeSpacing(ratio)
        val bodyMarginTop = createLayoutSpec().badgeMarginTop(ratio)
        val badgesWidth = getBadgesWidth(ratio).toInt()
        val badgesHeight = getBadgesHeight(ratio)
        // Centres the body-and-badges block vertically beside the media. Example: media 120 and
        // block 80 give an offset of 20; a block taller than the media gets 0.
        val centerOffset = if (mediaContainerHeight > badgesHeight) (mediaContainerHeight - badgesHeight) / 2 else 0

        //body  - START
        val bodyTopWithHeightMargin = createLayoutSpec().bodyTop(ratio)
        body.layoutAt(
            createLayoutSpec().bodyStart(ratio),
            bodyTopWithHeightMargin + centerOffset,
        )

        //firstbadge secondbadge - START
        val badgeStartX = createLayoutSpec().bodyStart(ratio)
        // Badges stack vertically under the body when the body is narrower than the badges
        // combined; otherwise they sit in one row.
        if (bodyMeasuredWidth < badgesWidth) {
            val firstBadgeTop = bodyTopWithHeightMargin + bodyMeasuredHeight + bodyMarginTop
            firstBadgeContainer.layoutAt(badgeStartX, firstBadgeTop + centerOffset)
            secondBadgeContainer.layoutAt(badgeStartX, firstBadgeTop + firstBadgeHeight + spaceBetweenBadge + centerOffset)
        } else {
            // In the row case the second badge starts one spacing after the first badge's measured
            // width.
            val secondBadgeStartX = badgeStartX + firstBadgeMeasuredWidth + spaceBetweenBadge
            val firstBadgeTopWithHeightMargin = bodyTopWithHeightMargin + bodyMeasuredHeight + bodyMarginTop + centerOffset
            firstBadgeContainer.layoutAt(badgeStartX, firstBadgeTopWithHeightMargin)
            secondBadgeContainer.layoutAt(secondBadgeStartX, firstBadgeTopWithHeightMargin)
        }

        //cta
        val cSXWithWidthMargin = sideMargin
        ctaOrBottomDividerContainer.layoutAt(
            cSXWithWidthMargin,
            createLayoutSpec().ctaTop(ratio),
        )

        notice.layoutAt(
            sideMargin,
            createLayoutSpec().noticeTop(ratio),
        )
        // Ad-choices sits at the right edge, one side margin in, on the same line as the notice.
        val argS = measuredWidth - (adChoices.measuredWidth + sideMargin)
        adChoices.layoutAt(
            argS,
            createLayoutSpec().adChoicesTop(ratio),
        )
    }

    /**
     * Height of the body plus the first badge and its top margin when present, plus the spacing
     * and the second badge when stacked. The stacked test matches the one onLayout uses, so
     * centerOffset fits the placement.
     */
    private fun getBadgesHeight(ratio: Float): Int {
        val bodyMeasuredWidth = body.measuredWidth
        val firstBadgeHeight = firstBadgeContainer.measuredHeight
        val secondBadgeHeight = secondBadgeContainer.measuredHeight
        val spaceBetweenBadge = createLayoutSpec().badgeSpacing(ratio)
        val badgesWidth = getBadgesWidth(ratio).toInt()
        val bodyMarginTop = createLayoutSpec().badgeMarginTop(ratio)
        val bodyMeasuredHeight = body.measuredHeight
        var badgesHeight = bodyMeasuredHeight
        if (hasFirstBadge()) {
            badgesHeight += (bodyMarginTop + firstBadgeHeight)
        }
        if (bodyMeasuredWidth < badgesWidth) {
            badgesHeight += (spaceBetweenBadge + secondBadgeHeight)
        }
        return badgesHeight
    }

    /**
     * Combined row width from the containers' measured widths. Example: first 60, second 40 and
     * spacing 6 give 106; with only one badge there is no spacing, and with none the width is 0.
     */
    private fun getBadgesWidth(ratio: Float): Float {
        val firstBadgeWidth = firstBadgeContainer.measuredWidth
        val secondBadgeWidth = secondBadgeContainer.measuredWidth
        val spaceBetweenBadge = createLayoutSpec().badgeSpacing(ratio)
        val badgesWidth =
            if (hasSecondBadge()) (if (hasFirstBadge()) firstBadgeWidth else 0) + spaceBetweenBadge + secondBadgeWidth else if (hasFirstBadge()) firstBadgeWidth else 0
        return badgesWidth.toFloat()
    }

    /**
     * Width over height of the drawable's intrinsic size. The height is converted to float first,
     * so the division is not integer.
     */
    private fun getImageAspectRatio(imageView: ImageView): Float {
        return imageView.drawable.intrinsicWidth / imageView.drawable.intrinsicHeight.toFloat()
    }

    companion object {
        /**
         * Upper bound on body lines, used both as the starting maxLines and as the clamp.
         */
        const val MAX_BODY_LINES = 3

        /**
         * These keys are used both to fetch the extra assets from the provider and as keys in the
         * clickable-view map and the native ad view's extra views.
         */
        const val ATTENTION_BADGE_TAG = "attentionbadge"

        const val LABEL_TEXT_TAG = "labeltext"

        const val LABEL2_TAG = "label2"

        const val LABEL_TAG = "label"

        const val LABEL_TEXT2_TAG = "labeltext2"
    }

    /**
     * Inflates the template into this view and looks up every child once. The properties declared
     * above get their only values here, and every later method relies on them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp_native_simple_shopping_label, this)
        advertiser = findViewById(R.id.advertiser)
        newBadge = findViewById(R.id.new_badge)
        attentionBadge = findViewById(R.id.attention_badge)
        topDivider = findViewById(R.id.top_divider)
        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)
        body = findViewById(R.id.body)
        firstBadgeContainer = findViewById(R.id.first_badge_container)
        firstImageBadge = findViewById(R.id.first_image_badge)
        firstTextBadge = findViewById(R.id.first_text_badge)
        secondBadgeContainer = findViewById(R.id.second_badge_container)
        secondImageBadge = findViewById(R.id.second_image_badge)
        secondTextBadge = findViewById(R.id.second_text_badge)
        ctaOrBottomDividerContainer = findViewById(R.id.cta_or_bottom_divider_container)
        cta = findViewById(R.id.cta)
        bottomDivider = findViewById(R.id.bottom_divider)
        notice = findViewById(R.id.notice)
        adChoices = findViewById(R.id.ad_choices)
    }
}
