/*
 * Two views sit on the image detail screen and stay in step through index callbacks. The bottom
 * view shows a horizontal thumbnail strip that snaps one item to the centre and tracks the
 * selected index. A scroll that settles on a new thumbnail is reported to the position listener
 * rather than applied directly. Adapter positions there are offset by one from item indices. The
 * view needs setupAdapter before refreshItem or setPosition are called.
 */
package com.telsarix.v3mobilesecurity.cleaner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.adapter.ThumbnailStripAdapter
import app.brirenor.DensityConverter
import app.cleaner.storage.TreeItem

class CleanerImageDetailBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Selected item index, or -1 until setPosition first accepts a value.
     */
    private var position: Int = -1
    /**
     * Time in milliseconds of the last accepted selection change; -1 makes the first change always
     * fall outside the 280 ms window.
     */
    private var lastChangeTime: Long = -1L
    private var positionListener : ((position: Int) -> Unit)? = null
    private val recyclerView: RecyclerView
    private lateinit var adapter: ThumbnailStripAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.image_detail_bottom_layout, this, true)
        recyclerView = findViewById(R.id.imagePreviewBottomRecycler)
    }

    private fun notifyPositionListener(position: Int) {
        if (positionListener != null) {
            positionListener!!.invoke(position)
        }
    }

    // Adapter positions are one ahead of item indices.
    fun getCenterItemPosition(): Int {
        // Returns -1 when no child lies under the view's centre point, for example while the list
        // is empty.
        val centerItem = recyclerView.findChildViewUnder(width / 2f, height / 2f)
        if (centerItem != null) {
            return recyclerView.getChildAdapterPosition(centerItem) - 1
        }
        return -1
    }

    fun setPositionListener(listener: ((position: Int) -> Unit)?) {
        positionListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupAdapter(getBodiesFunc: () -> List<TreeItem>, getPositionFunc: () -> Int) {
        // Thumbnail taps reach the position listener through this callback.
        adapter = ThumbnailStripAdapter(getBodiesFunc, getPositionFunc) {
            notifyPositionListener(it)
        }
        adapter.notifyDataSetChanged()

        // The centring offset in setPosition needs a measured width, so the first selection waits
        // until layout and then removes itself.
        viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setPosition(getPositionFunc())
                    viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerItemPosition = getCenterItemPosition()
                    // A snap onto a different thumbnail is only reported; the stored position
                    // changes when setPosition is later called. Otherwise the strip is scrolled
                    // back to the stored item.
                    if (centerItemPosition >= 0 && centerItemPosition != position) {
                        notifyPositionListener(centerItemPosition)
                    } else {
                        setPosition(position)
                    }
                }
            }
        })

        adapter.notifyDataSetChanged()

        PagerSnapHelper().attachToRecyclerView(recyclerView)
    }

    /**
     * Converts an item index to its adapter position.
     */
    fun refreshItem(index: Int) {
        adapter.notifyItemChanged(index + 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPosition(position: Int) {
        if (position < 0) {
            return
        }

        if (position != this.position) {
            // When this.position is still -1, this refreshes adapter position 0, the leading
            // non-item entry.
            adapter.notifyItemChanged(this.position + 1)
            adapter.notifyItemChanged(position + 1)
            this.position = position

            // Rapid consecutive changes refresh the whole list.
            val time = System.currentTimeMillis()
            // Two selections 200 ms apart redraw every row, while changes 300 ms apart redraw only
            // the old and new items.
            if (time - lastChangeTime < 280L) {
                adapter.notifyDataSetChanged()
            }
            lastChangeTime = time
        }

        // Scroll so that the selected item is centered.
        val offset = (width * 0.5f - DensityConverter.dpToPx(context, ITEM_WIDTH_DP) * 0.5f).toInt()
        (recyclerView.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(position + 1, offset)
    }

    companion object {
        /**
         * Thumbnail width in dp; the centring offset in setPosition relies on it.
         */
        const val ITEM_WIDTH_DP = 34.0f
    }
}
