package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

/**
 * Fixed dp sizes for the simple template, based on a width of 320.
 */
internal class NativeSimpleTemplateDimens(
    context: Context,
    isCompact: Boolean
) : AdDimensions(context, isCompact) {
    /**
     * The trailing values repeat what init assigns and must be kept in step with it.
     */
    private val templateWidth: Float // 320
    private val paddingStart: Float // 16
    private val paddingEnd: Float // 16
    private val paddingTop: Float // 12
    private val iconSize: Float // 44
    private val iconBoxSize: Float // 76
    private val ctaHeight: Float // 55
    private val titleSpacing: Float // 13
    private val mediaWidth: Float // 144
    private val buttonHeight: Float // 55
    private val mediaHeight: Float // 141
    private val backgroundHeight: Float // 185
    private val bodyHeight: Float // 185

    init {
        templateWidth = 320f
        iconSize = 44f
        paddingStart = 16f
        paddingEnd = 16f
        paddingTop = 12f
        iconBoxSize = 76f
        ctaHeight = 55f
        titleSpacing = 13f
        mediaWidth = 144f
        buttonHeight = 55f
        mediaHeight = 141f
        backgroundHeight = 185f
        bodyHeight = 185f
    }

    override fun getPaddingStartValue(): Float {
        return paddingStart
    }

    override fun getPaddingEndValue(): Float {
        return paddingEnd
    }

    override fun getPaddingTopValue(): Float {
        return paddingTop
    }

    override fun getTemplateWidth(): Float {
        return templateWidth
    }

    /**
     * Compact mode gives a taller content area, 211 against 178.
     */
    override fun getContentHeight(): Float {
        return if (isCompact) 211f else 178f
    }

    override fun getIconBoxSize(): Float {
        return iconBoxSize
    }

    override fun getCtaHeight(): Float {
        return ctaHeight
    }

    override fun getIconSize(): Float {
        return iconSize
    }

    override fun getTitleSpacing(): Float {
        return titleSpacing
    }

    override fun getMediaWidth(): Float {
        return mediaWidth
    }

    override fun getButtonHeight(): Float {
        return buttonHeight
    }

    override fun getMediaHeight(): Float {
        return mediaHeight
    }

    override fun getBodyHeight(): Float {
        return bodyHeight
    }

    override fun getBackgroundHeightValue(): Float {
        return backgroundHeight
    }
}
