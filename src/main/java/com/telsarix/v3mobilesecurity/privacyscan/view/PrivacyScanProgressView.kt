/*
 * Draws a circular progress ring from percentOfThousand, a value from 0 to 1000. The ring has a
 * translucent full circle as its track, a white arc that runs clockwise from 12 o'clock, and white
 * dots at the arc's start and end. Setting the property clamps the value and invalidates the view,
 * so onDraw repaints with the new value. Each constructor calls initPaints, which sets both stroke
 * widths from 6 dp once.
 */
package com.telsarix.v3mobilesecurity.privacyscan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class PrivacyScanProgressView : View {
    constructor(context: Context) : super(context) {
        initPaints(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaints(context)
    }

    /**
     * Values outside the range are clamped before redraw: -5 is stored as 0 and 1500 as 1000.
     */
    var percentOfThousand: Int = 0
        set(value) {
            field = value
            if (field < 0) {
                field = 0
            }
            if (1000 < field) {
                field = 1000
            }

            invalidate()
        }
    private val trackPaint = Paint()
    private val progressPaint = Paint()
    private val dotPaint = Paint()
    private var progressStrokeWidth = 10f
    private var trackStrokeWidth = 10f

    private fun initPaints(context: Context) {
        trackStrokeWidth = DensityConverter.toPx(context, 6f)
        progressStrokeWidth = DensityConverter.toPx(context, 6f)

        // This ARGB value is white with alpha 0x33, roughly 20% opacity.
        trackPaint.color = 0x33FFFFFF
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = trackStrokeWidth

        progressPaint.color = Color.WHITE
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressStrokeWidth

        dotPaint.color = Color.WHITE
        dotPaint.style = Paint.Style.FILL
    }

    val path = Path()

    override fun onDraw(optionalCanvas: Canvas) {
        super.onDraw(optionalCanvas)

        val cx = width / 2f

        val cy = height / 2f

        // This radius is used only for the end dot's x offset, while the track uses the smaller of
        // the two half-sizes.
        val radius = width / 2f - progressStrokeWidth / 2f
        optionalCanvas.drawCircle(cx, cy, min(cx, cy) - progressStrokeWidth / 2f, trackPaint)


        // A value of 1000 is drawn as 0.999 because arcTo treats the sweep modulo 360, so a full
        // 360° sweep would draw nothing. For example, 250 gives a ratio of 0.25 and a sweep of
        // 90°.
        val ratio = if (percentOfThousand == 1000) {
            0.999f
        } else 0.001f * percentOfThousand

        val sweep = 360 * ratio
        path.reset()
        path.moveTo(cx, cy)
        // Setting forceMoveTo to true starts a new contour at the arc's start, so no line is
        // stroked from the centre point set by moveTo.
        path.arcTo(progressStrokeWidth / 2, progressStrokeWidth / 2, width - progressStrokeWidth / 2, height - progressStrokeWidth / 2, -90f, sweep, true)
        optionalCanvas.drawPath(path, progressPaint)

        // At 0 the arc is empty, and neither dot is drawn.
        if(percentOfThousand==0){
            return
        }
        // The angle is measured clockwise from the top, so x uses sin and y uses minus cos. For
        // example, 250 gives π/2, which puts the dot at (cx + radius, cy).
        val angle: Double = ratio * Math.PI * 2
        val x = cx + sin(angle) * radius
        val y = cy - cos(angle) * (cy - progressStrokeWidth / 2f)

        // This dot is fixed at the top centre and caps the start of the arc.
        optionalCanvas.drawCircle(cx, progressStrokeWidth / 2f, progressStrokeWidth / 2f, dotPaint)
        optionalCanvas.drawCircle(x.toFloat(), y.toFloat(), progressStrokeWidth / 2f, dotPaint)
    }
}
