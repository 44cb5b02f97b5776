package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The step history's bar chart: one bar a day, scaled to the highest day. */
class BarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private var values: List<Long> = emptyList()

    fun setChartData(values: ArrayList<Long>) {
        this.values = ArrayList(values)
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = values.maxOrNull() ?: return
        if (max <= 0) return
        val slot = width.toFloat() / values.size
        values.forEachIndexed { i, value ->
            val top = height - height * value.toFloat() / max
            canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, height.toFloat(), paint)
        }
    }
}
