/*
 * A button that overlays each item of the data's item list as a filled and outlined rectangle with
 * its text, and reports which items a touch lands on. Rectangles are computed once, on the first
 * draw that has both data and a nonzero size. onDraw and onTouchEvent then both reuse them.
 * Touches are matched only against those stored rectangles, so no item is reported before the view
 * has drawn with data.
 */
package com.telsarix.boostermodule.internal.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import android.annotation.SuppressLint
import app.booster.model.BoosterUnSupportedData
import app.booster.model.BoosterUnSupportedItemData

internal class BoosterDetailShowView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    // ************************************************************************
    // Field
    // ************************************************************************
    private var data: BoosterUnSupportedData? = null

    // ************************************************************************
    // ItemLayout
    // ************************************************************************
    private class ItemRegion(surfaceWidth: Int, surfaceHeight: Int, val item: BoosterUnSupportedItemData) {
        /**
         * Horizontal edges come from the item's getRectTop and getRectBottom measured against the
         * surface width. Vertical edges come from getRectLeft and getRectRight measured against
         * the height.
         */
        val left: Float = item.getRectTop(surfaceWidth)
        val top: Float = item.getRectLeft(surfaceHeight)

        val right: Float = item.getRectBottom(surfaceWidth)
        val bottom: Float = item.getRectRight(surfaceHeight)
    }
    private val items: ArrayList<ItemRegion> = ArrayList()
    /**
     * Latch for layoutItems. Once it is set, later setData calls or size changes only repaint the
     * regions already built.
     */
    private var itemsLaidOut = false

    private fun layoutItems() {
        if (itemsLaidOut) return

        // Without data or a size the flag stays false, so the next draw tries again. A null item
        // list counts as empty and still sets the flag.
        val localData = data ?: return

        val surfaceWidth = width
        val surfaceHeight = height

        if (surfaceWidth == 0 || surfaceHeight == 0) return

        val itemData = localData.itemList ?: ArrayList()

        for(item in itemData) {
            val region = ItemRegion(surfaceWidth, surfaceHeight, item)
            items.add(region)
        }

        itemsLaidOut = true
    }

    // ************************************************************************
    // Tools
    // ************************************************************************
    private val textPaint = Paint().apply {
        color = 0x99000000.toInt()
        textSize = 40.0f
    }
    private val fillPaint = Paint().apply {
        color = 0x55FF0000.toInt()
        style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        color = 0x55FF0000.toInt()
    }

    init {
        setWidth(2)
        // The stroke paint shares the fill color and outlines each filled rectangle.
        strokePaint.style = Paint.Style.STROKE
    }

    // ************************************************************************
    // Draw
    // ************************************************************************
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val surfaceWidth = width
        val surfaceHeight = height

        if (surfaceWidth == 0 || surfaceHeight == 0) return
        layoutItems()

        for(item in items) {
            canvas.drawRect(item.left, item.top, item.right, item.bottom, fillPaint)
            canvas.drawRect(item.left, item.top, item.right, item.bottom, strokePaint)

            // Text is drawn with its baseline on the rectangle's bottom edge, starting at its left
            // edge. Items with empty text get only the rectangles.
            if(item.item.displayText != "") {
                canvas.drawText(item.item.displayText, item.left, item.bottom, textPaint)
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every item whose rectangle contains the down point, edges included, is reported together
        // in layout order, so overlapping items arrive as one list. Nothing is reported when none
        // match.
        if(event?.action == MotionEvent.ACTION_DOWN) {
            val mLeft = items.filter { it.left <= event.x && event.x <= it.right }
            val mTop = mLeft.filter { it.top <= event.y && event.y <= it.bottom }

            if(mTop.isNotEmpty()) {
                this.touchItemListener(mTop.map { it.item })
            }
        }

        // The event still goes through the button's own handling, and its result is returned.
        return super.onTouchEvent(event)
    }

    // ************************************************************************
    // Setter / Getter
    // ************************************************************************
    var touchItemListener: (items: List<BoosterUnSupportedItemData>) -> Unit = { _ -> }
    /**
     * Only stores the data and repaints; regions are built from it on the next draw if they were
     * not laid out yet.
     */
    fun setData(data: BoosterUnSupportedData) {
        this.data = data
        invalidate()
    }
}
