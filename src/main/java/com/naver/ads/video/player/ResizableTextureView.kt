/*
 * A texture view that sizes itself to a stored aspect ratio (16:9 by default) through one of
 * several resize modes. It then applies an optional scale-and-offset matrix built from a
 * TransformOption. Changing the ratio or the mode requests a new layout, and each layout rebuilds
 * the matrix from the new measured size. Setting transformOption applies it at once, using the
 * last measured size.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.TextureView

class ResizableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    companion object {
        const val DEFAULT_ASPECT_RATIO = 16f / 9f
    }

    /** How [onMeasure] fits the view size to the aspect ratio. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResizeType {
        companion object {
            const val FIT = 0
            const val FIXED_WIDTH = 1
            const val FIXED_HEIGHT = 2
            const val FILL = 3
            const val ZOOM = 4
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class AnchorFlags {
        companion object {
            const val LEFT = 0x01
            const val RIGHT = 0x02
            const val TOP = 0x04
            const val BOTTOM = 0x08
            const val CENTER_HORIZONTAL = 0x10
            const val CENTER_VERTICAL = 0x20
            const val CENTER = CENTER_HORIZONTAL or CENTER_VERTICAL
        }
    }

    private var aspectRatio: Float = DEFAULT_ASPECT_RATIO

    private var resizeType: Int = ResizeType.FIT

    var transformOption: TransformOption? = null
        set(value) {
            field = value
            applyTransform()
        }

    /**
     * Negative ratios are ignored, and an unchanged value skips the relayout.
     */
    fun setAspectRatio(aspectRatio: Float) {
        if(aspectRatio >= 0f && this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio
            requestLayout()
        }
    }

    fun setResizeType(resizeType: Int) {
        if(this.resizeType != resizeType) {
            this.resizeType = resizeType
            requestLayout()
        }
    }

    /**
     * With no transformOption, null is passed, which resets the content to the identity transform.
     */
    fun applyTransform() {
        var matrix: Matrix? = null
        transformOption?.let {
            matrix = it.toMatrix(measuredWidth, measuredHeight)
        }
        setTransform(matrix)
    }

    /**
     * @param sizeWidth Resize width
     * @param sizeHeight Resize height
     * @param offsetX X offset after resize
     * @param offsetY Y offset after resize
     * @param anchorType Resize anchor type defined in [AnchorFlags]
     */
    fun setTransformOptionValues(
        anchorType: Int = AnchorFlags.CENTER,
        sizeWidth: Float = 0f,
        sizeHeight: Float = 0f,
        offsetX: Float = 0f,
        offsetY: Float = 0f
    ) {
        // sizeWidth and sizeHeight are target sizes in pixels, not scale factors; toMatrix divides
        // them by the measured view size.
        transformOption = TransformOption(
            PointF(sizeWidth, sizeHeight),
            PointF(offsetX, offsetY),
            anchorType
        )
    }

    /**
     * Reapplying here matters because a transform set before the first measure sees a zero size
     * and gets the identity matrix.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyTransform()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        var viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        // aspectRatioMatchCheckValue is above 0 when the target ratio is wider than the offered
        // space, e.g. 16:9 in 1080x1920 gives 1.778 / 0.5625 - 1, about 2.16.
        val parentViewAspectRatio = viewWidth.toFloat() / viewHeight.toFloat()
        val aspectRatioMatchCheckValue = (aspectRatio / parentViewAspectRatio) - 1

        // FILL and any value not listed here keep the size taken from the measure specs.
        when(resizeType) {
            ResizeType.FIT -> {
                when {
                    // An unspecified height carries no usable size, so height follows width: 1080
                    // wide at 16:9 gives 607.
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED -> {
                        viewHeight = (viewWidth / aspectRatio).toInt()
                    }
                    // The content is wider than the space, so width is kept and height shrinks,
                    // e.g. 1080x1920 becomes 1080x607; otherwise height is kept and width shrinks.
                    aspectRatioMatchCheckValue > 0f -> {
                        viewHeight = (viewWidth / aspectRatio).toInt()
                    }
                    else -> {
                        viewWidth = (viewHeight * aspectRatio).toInt()
                    }
                }
            }
            ResizeType.FIXED_WIDTH -> {
                viewHeight = (viewWidth / aspectRatio).toInt()
            }
            ResizeType.FIXED_HEIGHT -> {
                viewWidth = (viewHeight * aspectRatio).toInt()
            }
            // This is the opposite of FIT: the side that FIT shrinks is grown instead, so the view
            // covers the space, e.g. 1080x1920 at 16:9 becomes 3413x1920.
            ResizeType.ZOOM -> {
                // Always fit to ratio
                when {
                    aspectRatioMatchCheckValue > 0f -> {
                        viewWidth = (viewHeight * aspectRatio).toInt()
                    }
                    else -> {
                        viewHeight = (viewWidth / aspectRatio).toInt()
                    }
                }
            }
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY))
    }
}
