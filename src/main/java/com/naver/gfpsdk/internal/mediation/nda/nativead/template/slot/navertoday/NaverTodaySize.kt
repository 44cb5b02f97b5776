package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.view.ViewGroup
import com.naver.ads.util.dpToPx
import com.naver.ads.util.dpToPxRounded
import com.naver.ads.util.getWidthPixels
import com.naver.ads.util.pxToDp
import com.naver.gfpsdk.internal.mediation.nativead.ScalablePadding
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView.AspectRatioCase

/**
 * 네이버투데이 슬롯 광고의 크기 정보입니다.
 */
class NaverTodaySize(
    private val context: Context,
    width: Int,
    height: Int,
) : AspectRatioCase {

    /**
     * 네이버투데이 슬롯 광고의 `height`는 기본 이미지 영역의 높이를 나타냅니다.
     */
    val height: Int

    /**
     * 네이버투데이 슬롯 광고의 `totalHeight`는 전체 광고창 높이로, 기본 이미지 영역의 `height`와 버튼 영역의 높이를 더한 값(`extraHeight`)으로 구성됩니다.
     */
    val totalHeight: Int

    val buttonHeight: Int

    val highlightedButtonHeight: Int

    /**
     * 네이버투데이 슬롯 광고의 높이는 기본 높이(`height`:이미지 영역 높이)와 버튼 높이의 합으로 구성됩니다.
     */
    private val extraHeight: Int

    val layoutHeight: Int

    val width: Int
    override val aspectRatio: Float
    override val widthDp: Float
    override val heightDp: Float
    private val scale: Float
    val primaryIconBounds: ScalablePadding
    val secondaryIconBounds: ScalablePadding

    val paddingSmall: Float
    val paddingMedium: Float
    val paddingLarge: Float

    init {
        this.width = width
        widthDp = context.pxToDp(width.toFloat())
        // This holds REFERENCE_WIDTH_DP converted to pixels, e.g. 750 px at density 3.
        val referenceWidthDp = context.dpToPx(REFERENCE_WIDTH_DP)
        // The scale is capped at 1, so buttons shrink for short images but never grow. For
        // example, height 600 against 750 gives 0.8.
        scale = (height / referenceWidthDp).coerceAtMost(1f)
        // At scale 0.8 and density 3: 40 dp becomes 96 px and 54 dp becomes round(129.6) = 130 px.
        buttonHeight = CtaSizes.buttonHeightDp.toScaledPixels()
        highlightedButtonHeight = CtaSizes.highlightedButtonHeightDp.toScaledPixels()
        extraHeight = buttonHeight + highlightedButtonHeight
        this.height = height
        layoutHeight = height
        totalHeight = height + extraHeight
        heightDp = context.pxToDp(totalHeight.toFloat())
        aspectRatio = width.toFloat() / totalHeight
        primaryIconBounds = IconBounds.primaryIconBounds.scale(scale)
        secondaryIconBounds = IconBounds.secondaryIconBounds.scale(scale)
        paddingSmall = Paddings.paddingSmallDp * scale
        paddingMedium = Paddings.paddingMediumDp * scale
        paddingLarge = paddingMedium
    }

    /**
     * Square image area: the image height equals the width.
     */
    constructor(context: Context, width: Int) : this(context, width, width)

    override fun getWidthPx(context: Context): Int = width

    override fun getHeightPx(context: Context): Int = totalHeight

    /**
     * @receiver `dp` 값 기준 number
     * @return `px` 값을 반환
     */
    private fun Number.toScaledPixels(): Int {
        return context.dpToPxRounded(scale * toFloat())
    }

    /**
     * Picks a size from the parent's measured width and height.
     */
    private class Builder(val parentView: ViewGroup) {
        val context: Context = parentView.context

        /**
         * Uses unscaled button heights, e.g. 120 + 162 = 282 px at density 3.
         */
        val extraHeight: Int = listOf(CtaSizes.buttonHeightDp, CtaSizes.highlightedButtonHeightDp).sumOf { size ->
            context.dpToPxRounded(size.toFloat())
        }

        val referenceWidthDp: Float = context.dpToPx(REFERENCE_WIDTH_DP)

        val defaultWidthSize: NaverTodaySize
            get() {
                // Falls back to DEFAULT_WIDTH_DP when no screen width is available.
                return context.getWidthPixels()?.let { defaultWidth ->
                    forWidth(defaultWidth)
                } ?: run {
                    forWidth(context.dpToPxRounded(DEFAULT_WIDTH_DP))
                }
            }

        fun build(): NaverTodaySize {
            val parentWidth = parentView.measuredWidth
            // The parent has not been measured yet, so the full-width default is used.
            if (parentWidth <= 0) {
                return defaultWidthSize
            }

            val defaultHeightSize = forWidth(parentWidth)

            val parentHeight = parentView.measuredHeight
            val parentHeightNeitherNullNorZero = 0 < parentHeight
            val parentHeightLowerThanDefaultHeight = parentHeight < defaultHeightSize.totalHeight
            // Shrinks only when the parent has a positive height below the default total. A zero
            // or larger height keeps the square default.
            return if (parentHeightNeitherNullNorZero && parentHeightLowerThanDefaultHeight) {
                // The image height never goes below 100 px.
                val actualHeight = sizeForHeight(parentHeight).coerceAtLeast(MIN_HEIGHT_PX)
                forSize(parentWidth, actualHeight)
            } else {
                defaultHeightSize
            }
        }

        private fun subtractExtraHeight(height: Int) = height - extraHeight

        /**
         * Solves h + extraHeight * h / referenceWidthDp = width, so the total after button scaling
         * fits. At density 3: 900 / (1 + 282/750) = 654.
         */
        private fun heightForWidth(width: Int) = (width / (extraHeight / referenceWidthDp + 1)).toInt()

        /**
         * Above the reference height, buttons keep full size and the image takes what is left:
         * 1500 − 282 = 1218. Otherwise the buttons scale with the image: 900 gives 654, and 654
         * plus scaled buttons of 105 + 141 totals 900.
         */
        private fun sizeForHeight(height: Int): Int = subtractExtraHeight(height).run {
            if (referenceWidthDp < this) this else heightForWidth(height)
        }

        /**
         * 슬롯 광고의 가로 길이를 기준으로 `AspectRatio` 비율에 따른 `height`를 계산하여 광고창 사이즈를 초기화합니다.
         *
         * @param adWidth 광고창 가로 길이 (`PX` 값 기준)
         */
        private fun forWidth(adWidth: Int): NaverTodaySize = NaverTodaySize(context, adWidth)

        /**
         * 슬롯 광고의 가로, 세로 길이를 기준으로 광고창 사이즈를 초기화합니다.
         *
         * @param width 광고창 가로 길이 (`PX` 값 기준)
         * @param height 광고창 세로 길이 (이미지 영역 높이)
         */
        private fun forSize(width: Int, height: Int) = NaverTodaySize(context, width, height)
    }

    object CtaSizes {
        const val buttonHeightDp = 40
        const val highlightedButtonHeightDp = 54
    }

    object IconBounds {
        val primaryIconBounds = ScalablePadding(
            left = 9f,
            top = 9f,
            right = 16f,
            bottom = 16f,
        )
        val secondaryIconBounds = ScalablePadding(
            left = 12f,
            top = 0f,
            right = 16f,
            bottom = 16f,
        )
    }

    object Paddings {
        const val paddingSmallDp = 14
        const val paddingMediumDp = 16
        const val paddingLargeDp = 16
    }

    companion object {
        /**
         * 기본 Width 사이즈입니다. (`DP` 값 기준)
         */
        internal const val DEFAULT_WIDTH_DP = 393f

        /**
         * 기본 Height 사이즈입니다. (`DP` 값 기준)
         */
        internal const val DEFAULT_HEIGHT_DP = 487f

        /**
         * 스케일 계산의 기준이 되는 너비입니다. (`DP` 값 기준)
         */
        internal const val REFERENCE_WIDTH_DP = 250f
        private const val MIN_HEIGHT_PX = 100

        fun create(parentView: ViewGroup): NaverTodaySize {
            return Builder(parentView).build()
        }
    }
}
