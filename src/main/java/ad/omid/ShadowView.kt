/*
 * A View that paints a blurred rounded-rect shadow and then a rounded-rect fill, with both taken
 * from a StyleRecord by applyStyle. applyStyle converts dp sizes to pixels and scales alpha
 * fractions by 255, and draw reads those fields on each pass. setAlpha changes only the fill
 * alpha, and the shadow alpha is scaled by the fill alpha's share of the styled maximum.
 * marginFlags selects which layout margins may cap the blur radius.
 */
package ad.omid

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.DeviceInfo
import com.naver.gfpsdk.internal.StyleRecord
import kotlin.math.roundToInt

class ShadowView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) :
        View(context, attrs, defStyleAttr), DragLayout {
        @VisibleForTesting
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        var fillColor: Int? = null
        var shadowColor: Int? = null

        private var offsetX = 0f
        private var offsetY = 0f
        private var spread = 0f
        var cornerRadius = 0f
        var backgroundAlpha = 0
        private var shadowAlpha = 0
        private var maxAlpha = 0f

        var marginFlags = NONE

        // Takes the smallest of spread and each margin whose flag is set, e.g. spread 12 with TOP
        // set and topMargin 8 gives 8. Without MarginLayoutParams a flagged side counts as 0, and
        // since the list always holds spread, the elvis fallback is never reached.
        @VisibleForTesting
        fun getMinSpread(): Float = listOfNotNull(
            spread,
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0).toFloat().takeIf { (marginFlags and TOP) == TOP },
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0).toFloat().takeIf { (marginFlags and BOTTOM) == BOTTOM },
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0).toFloat().takeIf { (marginFlags and LEFT) == LEFT },
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0).toFloat().takeIf { (marginFlags and RIGHT) == RIGHT },
        ).minOrNull() ?: spread

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            shadowColor?.let {
                // 按背景透明度比例缩放阴影透明度，比例无效时使用视图透明度
                val ratio = (backgroundAlpha / maxAlpha).coerceAtMost(1f) * shadowAlpha
                // When maxAlpha and backgroundAlpha are both 0 the division is NaN and getAlpha is
                // used, which the setAlpha override leaves unchanged; a positive backgroundAlpha
                // over 0 gives infinity, capped to 1.
                val alpha = if (ratio.isNaN()) (getAlpha() * shadowAlpha).roundToInt() else ratio.roundToInt()
                val rect = RectF(offsetX, offsetY, width.toFloat(), height.toFloat())
                paint.color = it
                // The 0.01 floor keeps the blur radius positive when spread or a flagged margin is
                // 0; OUTER blurs only outside the shape.
                paint.maskFilter = BlurMaskFilter(getMinSpread().coerceAtLeast(0.01f), BlurMaskFilter.Blur.OUTER)
                paint.alpha = alpha
                paint.style = Paint.Style.FILL
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }

            fillColor?.let {
                val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())
                paint.color = it
                // Cleared because the shared paint still carries the shadow's blur.
                paint.maskFilter = null
                paint.alpha = backgroundAlpha
                paint.style = Paint.Style.FILL
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            }
        }

        // 透明度只作用于绘制的背景，不改变视图本身的透明度
        override fun setAlpha(alpha: Float) {
            // Super is not called; 0.5 gives 127.5, rounded to 128.
            backgroundAlpha = (alpha * 255).roundToInt()
        }

        @VisibleForTesting
        fun Number?.orDefault(defaultValue: Float = 0f): Float = this?.toFloat() ?: defaultValue

        fun applyStyle(style: StyleRecord?) {
            // Colors are reset first, so a missing, blank or unparsable value leaves that layer
            // undrawn; if bgColor fails to parse, shadowColor is skipped too.
            fillColor = null
            shadowColor = null

            try {
                style?.bgColor?.takeIf { it.isNotBlank() }?.let { fillColor = Color.parseColor(it) }
                style?.shadowColor?.takeIf { it.isNotBlank() }?.let { shadowColor = Color.parseColor(it) }
            } catch (ignored: Throwable) {}

            // A null style turns every size and alpha into 0.
            offsetX = DeviceInfo.dpToPx(context, style?.shadowX.orDefault())
            offsetY = DeviceInfo.dpToPx(context, style?.shadowY.orDefault())
            spread = DeviceInfo.dpToPx(context, style?.shadowBlur.orDefault())
            cornerRadius = DeviceInfo.dpToPx(context, style?.radius.orDefault())
            // Kept unrounded as the reference that draw divides backgroundAlpha by.
            maxAlpha = style?.alpha.orDefault() * 0xffL
            backgroundAlpha = (style?.alpha.orDefault() * 0xffL).roundToInt()
            shadowAlpha = (style?.shadowAlpha.orDefault() * 0xffL).roundToInt()
        }

        companion object {
            /**
             * Bit flags combined into marginFlags, e.g. TOP or LEFT is 5.
             */
            const val NONE = 0

            const val LEFT = 1

            const val RIGHT = 2

            const val TOP = 4

            const val BOTTOM = 8
        }
    }
