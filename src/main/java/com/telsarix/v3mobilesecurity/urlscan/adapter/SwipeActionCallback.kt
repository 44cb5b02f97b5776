/*
 * Turns left swipes on RecyclerView rows into a partial reveal instead of a dismissal: the row's
 * foreground view (id cp) slides left and, when released, snaps either open at revealWidth or back
 * to zero. onChildDraw clamps the finger offset and stores it in swipeOffset, getSwipeThreshold
 * reads that offset to tag the row as revealed, and clearView records the released row's adapter
 * position in openedPosition. Open state per row is kept in itemView.tag, while closeOpenItem and
 * resetState act only on the one recorded position.
 */
package com.telsarix.v3mobilesecurity.urlscan.adapter

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import kotlin.math.min

class SwipeActionCallback(private  val recyclerView: RecyclerView, revealDp: Float, thresholdDp: Float
    ) : ItemTouchHelper.Callback() {

    /**
     * Both distances are converted once, at construction, using the RecyclerView's density.
     */
    private var swipeThreshold = dpToPx(recyclerView.context, thresholdDp)
    private var revealWidth = dpToPx(recyclerView.context, revealDp)
    /**
     * Last clamped offset of the row being dragged; getSwipeThreshold compares it with
     * swipeThreshold.
     */
    private var swipeOffset = 0f
    /**
     * Adapter position of the row last released, or null once it has been closed.
     */
    private var openedPosition: Int? = null
    private val animDuration: Long = 200
    private var enabled: Boolean = true

    /**
     * Slows a first swipe to half speed, holds an open row at -revealWidth once released, and
     * while dragging an open row damps further left movement to a third. Example: a closed row
     * with dx -120 gives -60; an open, active row with dx -30 gives -10 - revealWidth.
     */
    private fun clampDx(dx: Float, wasRevealed: Boolean, isActive: Boolean): Float {
        var finalDx = if (wasRevealed) {
            if (isActive) {
                // 이미 열린 경우: 열린 위치를 기준으로 왼쪽 스와이프는 1/3로 감쇠, 오른쪽 스와이프는 그대로 복귀
                (if (dx < 0f) dx / 3 else dx) - revealWidth
            } else {
                -revealWidth
            }
        } else {
            dx / 2
        }
        // Capping at 0 keeps rightward swipes from moving a row past its rest position.
        return min(finalDx, 0f)
    }

    /**
     * Adds a fixed amount chosen by density bracket before scaling. Example: density 2.0 and 80 dp
     * give (80 + 3) * 2 = 166 px.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.density

        val pxDpRatio = when {
            density < 4.0f && density >= 3.0f -> 1f  // xxhdpi
            density < 3.0f && density >= 2.0f -> 3f  // xhdpi
            density < 2.0f && density >= 1.0f -> 5f  // mdpi ~ hdpi
            else -> 0f // 그 외: 보정 없음
        }

        val adjustedDp = dp + pxDpRatio
        return adjustedDp * context.resources.displayMetrics.density
    }


    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Clearing the swipe flags while disabled stops any swipe from starting.
        val swipeFlags: Int = if (enabled) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, swipeFlags)
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        // A ten-times velocity threshold keeps a fling from counting as a completed swipe.
        return if (enabled) defaultValue * 10 else super.getSwipeVelocityThreshold(defaultValue)
    }

    /**
     * Updates the revealed tag as a side effect, using the offset stored by onChildDraw.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return if (enabled) {
            val isRevealed = swipeOffset <= -swipeThreshold
            setRevealed(viewHolder, isRevealed)
            // As a fraction of the row width, 2 cannot be reached by a drag that is capped at
            // revealWidth, so the swipe does not complete through distance.
            2f
        } else {
            super.getSwipeThreshold(viewHolder)
        }
    }

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        if (!enabled) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // Only swipes are drawn; drag-state frames draw nothing.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return

        val foreground = getForegroundView(viewHolder) ?: return

        val wasRevealed = isRevealed(viewHolder)
        val clampedDx = clampDx(dX, wasRevealed,isCurrentlyActive)

        // On release, the clamped offset decides whether the row snaps open or closes.
        if (!isCurrentlyActive) {
            if (clampedDx <= -swipeThreshold) {
                foreground.animate()
                    .translationX(-revealWidth)
                    .setDuration(animDuration).start()
                setRevealed(viewHolder, true)
            } else {
                foreground.animate()
                    .translationX(0f)
                    .setDuration(animDuration).start()
                setRevealed(viewHolder, false)
                openedPosition = null
            }
        } else {
            swipeOffset = clampedDx
            // Only the foreground is translated, so the views behind it stay in place and show
            // through.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(canvas, recyclerView, foreground,
                clampedDx, dY, actionState, isCurrentlyActive)
            return
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if(enabled) {
            viewHolder?.let { vh ->
                val adapterPos = vh.absoluteAdapterPosition
                val foreground = getForegroundView(vh)
                foreground?.let {
                    ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(it)

                    // Selecting any row other than the open one closes the open row first.
                    if (openedPosition == null || adapterPos != openedPosition) {
                        closeOpenItem()
                    }
                }
            }
        } else {
            super.onSelectedChanged(viewHolder, actionState)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if(enabled) {
            val foreground = getForegroundView(viewHolder) ?: return
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foreground)
            swipeOffset = 0f

            // The released row becomes the one that closeOpenItem and resetState will close.
            openedPosition = viewHolder.absoluteAdapterPosition
        } else {
            super.clearView(recyclerView, viewHolder)
        }
    }

    private fun setRevealed(viewHolder: RecyclerView.ViewHolder, revealed: Boolean) {
        viewHolder.itemView.tag = revealed
    }

    private fun isRevealed(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Treats a missing or non-Boolean tag as closed.
        return viewHolder.itemView.tag as? Boolean ?: false
    }

    private fun getForegroundView(viewHolder: RecyclerView.ViewHolder): View? {
        return if (enabled) viewHolder.itemView.findViewById(R.id.cp) else null
    }

    fun closeOpenItem() {
         val pos = openedPosition ?: return
         // Returns without changes if the row is not currently laid out, which leaves
         // openedPosition set.
         val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos) ?: return
         val foreground = getForegroundView(viewHolder) ?: return
        foreground.apply {
            animate().x(0f).setDuration(animDuration).start()
        }
        setRevealed(viewHolder, false)
        openedPosition = null
    }

    fun resetState() {
        openedPosition?.let {
            recyclerView.findViewHolderForAdapterPosition(it)?.let { viewHolder ->
                getForegroundView(viewHolder)?.animate()?.translationX(0f)?.setDuration(1)?.start()
                setRevealed(viewHolder, false)
            }
        }
        // These are cleared even when the row's view holder cannot be found.
        openedPosition = null
        swipeOffset = 0f
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
