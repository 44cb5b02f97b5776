/*
 * Draws a stacked bar chart in which each of five columns holds two segments, replacing the
 * library's per-bar drawing with rounded paths. drawDataSet lets the library's bar buffer compute
 * the segment rectangles and converts them to pixels. It then checks each column for empty
 * segments so that only the outer corners of what is visible get rounded. The radius comes from
 * setCornerRadius and must be set before the chart draws; at its default of 0 every corner is
 * square.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

internal class BarRoundedRenderer(
    chart: BarDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?,
) : BarChartRenderer(chart, animator, viewPortHandler) {
    /**
     * Radius in pixels, used for both the x and y size of each rounded corner.
     */
    private var cornerRadius: Int = 0
    private var bitmap: Bitmap? = null

    override fun drawDataSet(canvas: Canvas, dataSet: IBarDataSet, dataSetIndex: Int) {
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        mBarBorderPaint.setColor(dataSet.getBarBorderColor())
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.getBarBorderWidth())
        val phaseX = mAnimator.getPhaseX()
        val phaseY = mAnimator.getPhaseY()
        // The buffer must be fed and then mapped through the transformer before the loop, since
        // the loop reads its values as screen pixels in left, top, right, bottom order per
        // segment.
        val buffer = mBarBuffers[dataSetIndex]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(dataSetIndex)
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()))
        buffer.setBarWidth(mChart.getBarData().getBarWidth())
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)

        // Path.addRoundRect takes radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so topRadii rounds only the upper corners and bottomRadii only the lower
        // ones.
        val topRadii = floatArrayOf(
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            0f, 0f, 0f, 0f
        )
        val bottomRadii = floatArrayOf(
            0f, 0f, 0f, 0f,
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat()
        )
        val allRadii = floatArrayOf(
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat()
        )

        // Each column holds two stacked segments (8 buffer values); a segment whose top equals its
        // bottom is empty, and the remaining segment gets fully rounded corners.
        for (index in 0 until 5) {
            // Column index 2 starts at buffer offset 16: values 16 to 19 are the first segment and
            // 20 to 23 the second.
            val base = index * 8
            val noTopLeft = buffer.buffer[base + 1] == buffer.buffer[base + 3]
            val noTopRight = buffer.buffer[base + 5] == buffer.buffer[base + 7]

            // With both segments present, the first gets rounded corners from bottomRadii and the
            // second from topRadii, leaving the corners where they meet square.
            if (!noTopLeft && !noTopRight) {
                val rectTop = RectF().apply {
                    left = buffer.buffer[base]
                    top = buffer.buffer[base + 1]
                    right = buffer.buffer[base + 2]
                    bottom = buffer.buffer[base + 3]
                }
                // Colors are picked by segment position: base / 4 is twice the column index, so
                // column 2 uses colors 4 and 5.
                mRenderPaint.setColor(dataSet.getColor(base / 4))
                val pathTop = Path().apply { addRoundRect(rectTop, bottomRadii, Path.Direction.CW) }
                canvas.drawPath(pathTop, mRenderPaint)

                val rectBottom = RectF().apply {
                    left = buffer.buffer[base + 4]
                    top = buffer.buffer[base + 5]
                    right = buffer.buffer[base + 6]
                    bottom = buffer.buffer[base + 7]
                }
                mRenderPaint.setColor(dataSet.getColor(base / 4 + 1))
                val pathBottom = Path().apply { addRoundRect(rectBottom, topRadii, Path.Direction.CW) }
                canvas.drawPath(pathBottom, mRenderPaint)
            }

            // Only the first segment has height, so it is drawn with all four corners rounded and
            // the empty second one is not drawn.
            if (!noTopLeft && noTopRight) {
                val rect = RectF().apply {
                    left = buffer.buffer[base]
                    top = buffer.buffer[base + 1]
                    right = buffer.buffer[base + 2]
                    bottom = buffer.buffer[base + 3]
                }
                mRenderPaint.setColor(dataSet.getColor(base / 4))
                val path = Path().apply { addRoundRect(rect, allRadii, Path.Direction.CW) }
                canvas.drawPath(path, mRenderPaint)
            }

            if (noTopLeft && !noTopRight) {
                val rect = RectF().apply {
                    left = buffer.buffer[base + 4]
                    top = buffer.buffer[base + 5]
                    right = buffer.buffer[base + 6]
                    bottom = buffer.buffer[base + 7]
                }
                mRenderPaint.setColor(dataSet.getColor(base / 4 + 1))
                val path = Path().apply { addRoundRect(rect, allRadii, Path.Direction.CW) }
                canvas.drawPath(path, mRenderPaint)
            }

            // When both segments are empty, only the last column (base 32) draws a rectangle,
            // using the first color and a top moved down by 3 pixels.
            if (noTopLeft && noTopRight && base >= 32) {
                buffer.setBarWidth(1.0f)
                val rect = RectF().apply {
                    left = buffer.buffer[base]
                    top = buffer.buffer[base + 1] + 3
                    right = buffer.buffer[base + 2]
                    bottom = buffer.buffer[base + 3]
                }
                mRenderPaint.setColor(dataSet.getColor(0))
                val path = Path().apply { addRoundRect(rect, allRadii, Path.Direction.CW) }
                canvas.drawPath(path, mRenderPaint)
            }
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    /**
     * Takes effect on the next drawDataSet call, because the radii arrays are rebuilt on each
     * draw.
     */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
    }
}
