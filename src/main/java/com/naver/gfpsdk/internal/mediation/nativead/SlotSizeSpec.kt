/*
 * Computes dp dimensions and pixel gaps for a slot template from a container's measured size,
 * falling back to the device size. Height is capped at 100dp and divided by 80 to give a scale
 * factor. After clampRatio, that factor shrinks the width thresholds that pick a reserved area or
 * a spacing. Gaps are converted to pixels once in init and chosen later by mode or by a large
 * flag.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.pxToDp
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView

class SlotSizeSpec(viewGroup: ViewGroup, val mode: Int) :
    SlotNativeTemplateView.AspectRatioCase {
    companion object {
        private const val SIZE_19 = 19f
        private const val SIZE_20 = 20f
        private const val SIZE_6 = 6f
        private const val SIZE_12 = 12f
        private const val SIZE_6_B = 6f
        private const val SIZE_3 = 3f

        private const val WIDTH_THRESHOLD = 550f
        private const val BASE_WIDTH = 240f
        private const val MAX_HEIGHT = 100f

        const val DEFAULT_HEIGHT = 80f

        private const val SIZE_11 = 11f
        private const val SIZE_20_B = 20f
        private const val SIZE_16 = 16f

        private const val SIZE_24 = 24f
        private const val SIZE_16_B = 16f
        private const val SIZE_14 = 14f
        private const val SIZE_16_C = 16f
        private const val SIZE_11_5 = 11.5f
    }

    private val width: Float
    override val widthDp: Float
        get() = width
    private val height: Float
    override val heightDp: Float
        get() = height

    private val iconSize: Int
    private val iconGap: Int
    private val textStartGap: Int
    private val textStartGapCompact: Int
    private val textEndGap: Int
    private val textEndGapCompact: Int
    private val bottomGap: Int
    private val bottomGapCompact: Int
    @VisibleForTesting
    val smallGap: Int
    @VisibleForTesting
    val mediumGap: Int
    @VisibleForTesting
    val largeGap: Int

    // Only mode 0 gets a leading gap.
    val leadingGap: Int
        get() = if (mode == 0) smallGap else 0

    init {
        val context = viewGroup.context

        // Prefer the measured container size over the device-derived fallback.
        val availableHeight = if (viewGroup.measuredHeight > 0) {
            context.pxToDp(viewGroup.measuredHeight.toFloat())
        } else {
            DeviceInfo.getHeightDp(context)?.toFloat() ?: DEFAULT_HEIGHT
        }
        // A measured 120dp container gives a height of 100, and 100 / 80 makes scaleFactor 1.25,
        // which clampRatio later treats as 1.
        height = availableHeight.coerceAtMost(MAX_HEIGHT)
        val scaleFactor = heightDp / DEFAULT_HEIGHT

        val availableWidth = if (viewGroup.measuredWidth > 0) {
            context.pxToDp(viewGroup.measuredWidth.toFloat())
        } else {
            DeviceInfo.getWidthDp(context)?.toFloat() ?: 0f
        }
        // Worked case at scale 1: an availableWidth of 300 falls in the band above 250 and up to
        // 320, so controllerWidth is 100 and width becomes 200. At 600 controllerWidth is 0, so
        // width is 240 plus getSpacing's 24, which is 264 when mode is not 1.
        val controllerWidth = getSlotHeight(availableWidth, scaleFactor)
        width = if (controllerWidth > 0) {
            availableWidth - controllerWidth
        } else {
            BASE_WIDTH * clampRatio(scaleFactor) + getSpacing(availableWidth, scaleFactor)
        }

        // Gaps are rounded to whole pixels once here; the getters below only choose among them.
        iconSize = DeviceInfo.dpToPxRounded(context, 21f)
        iconGap = DeviceInfo.dpToPxRounded(context, 9f)
        textStartGap = DeviceInfo.dpToPxRounded(context, 7f)
        textStartGapCompact = DeviceInfo.dpToPxRounded(context, 5f)
        textEndGap = DeviceInfo.dpToPxRounded(context, 7f)
        textEndGapCompact = DeviceInfo.dpToPxRounded(context, SIZE_3)
        bottomGap = DeviceInfo.dpToPxRounded(context, SIZE_6)
        bottomGapCompact = DeviceInfo.dpToPxRounded(context, 0f)
        smallGap = DeviceInfo.dpToPxRounded(context, SIZE_20_B)
        mediumGap = DeviceInfo.dpToPxRounded(context, SIZE_16_C)
        largeGap = DeviceInfo.dpToPxRounded(context, SIZE_24)

    }

    fun getTextStart(large: Boolean): Int = if (large) textStartGapCompact else textStartGap
    /**
     * Large layouts get the 9dp gap, others the 21dp icon size.
     */
    fun getIconMargin(large: Boolean): Int = if (large) iconGap else iconSize
    fun getBottomGap(large: Boolean): Int = if (large) bottomGapCompact else bottomGap
    fun getTextEnd(large: Boolean): Int = if (large) textEndGapCompact else textEndGap

    /**
     * Mode 1 always uses the 20dp gap. Otherwise a width below 550dp times the clamped scale picks
     * 16dp, else 24dp; at scale 0.5 the cutoff is 275dp.
     */
    fun getContentGap(width: Float, scale: Float): Int = when {
        this.mode == 1 -> smallGap
        width < WIDTH_THRESHOLD * clampRatio(scale) -> mediumGap
        else -> largeGap
    }

    /**
     * Uses the same bands as getContentGap but returns dp values, and mode 1 adds no spacing.
     */
    @VisibleForTesting
    fun getSpacing(width: Float, scale: Float): Float = when {
        this.mode == 1 -> 0f
        width < WIDTH_THRESHOLD * clampRatio(scale) -> 16f
        else -> 24f
    }

    // Returns 0 when the width is wide enough to need no reserved slot area.
    @VisibleForTesting
    fun getSlotHeight(width: Float, scale: Float): Float {
        // The bands are inclusive at 250 and 320 and exclusive at 550, all scaled: at scale 0.5, a
        // width of 125 gives 50 and a width of 200 gives 126.
        val clamped = clampRatio(scale)
        return when {
            width <= 250 * clamped -> 50f
            width <= 320 * clamped -> 100f
            width < WIDTH_THRESHOLD * clamped -> 126f
            else -> 0f
        }
    }

    // Keeps the ratio within (0, 1], falling back to 1 for invalid values.
    fun clampRatio(value: Float): Float {
        // A scale of 0, for example from a zero device height, therefore leaves the thresholds
        // unscaled.
        return if (value <= 0f || value > 1f || value.isNaN()) 1f else value
    }
}
