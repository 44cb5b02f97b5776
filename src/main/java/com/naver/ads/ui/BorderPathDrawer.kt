/*
 * Strokes a stored path with a round-joined, anti-aliased paint whenever the host dispatches
 * drawing. Width and colour can be changed later on that same paint.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class BorderPathDrawer @JvmOverloads constructor(
    view: View,
    private val borderWidth: Float,
    private val borderColor: Int = Color.TRANSPARENT
) : ViewDispatchBase(view) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = borderWidth
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = borderColor
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!path.isEmpty) {
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Copies the given path's contents; nothing is invalidated here, so the new border appears on
     * the next draw.
     */
    fun setPath(path: Path) {
        this.path.set(path)
    }

    fun setBorderColor(color: Int) {
        paint.color = color
    }

    fun setBorderWidth(width: Float) {
        paint.strokeWidth = width
    }
}
