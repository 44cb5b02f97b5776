/*
 * Feeds a RecyclerView with URL log entries and puts one header row above them, so adapter
 * position p shows items[p - 1]. updateItems replaces the list but keeps each entry's checked
 * (expanded text) state. expandAll, collapseAll and setSelectionMode rewrite every entry's flagged
 * value and then rebind all rows. Each item row shows a risk label and icon chosen through
 * RiskLevel, a masked URL that expands on tap, a time stamp, and delete and detail buttons that
 * report their adapter position to the OnItemActionListener. In selection mode a check indicator
 * replaces the normal layout and toggles flagged.
 */
package com.telsarix.v3mobilesecurity.urlscan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.msgclient.StatusCodes.CodeUtils
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.LogModel

/**
 * Serves as the one click listener for every row's delete and detail buttons, and tells them apart
 * by view id.
 */
class UrlLogAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {

    /**
     * Holds only log entries, because the header row has none, so index i here is adapter position
     * i + 1.
     */
    private val items = mutableListOf<LogModel>()
    /**
     * When true, rows show the selection layout and the check indicator, and the header shows the
     * select title.
     */
    private var selectionMode = false
    private var listener: OnItemActionListener? = null
    /**
     * collapseView does nothing while this is null.
     */
    private var swipedView: View? = null
    /**
     * Holds the item row bound at adapter position 1, which is the first log entry; showSwipeHint
     * animates it.
     */
    private var headerView: View? = null
    /**
     * Distance in pixels that the hint slides a row: 160 dp scaled by display density, so 480 px
     * at density 3. It stays 0 until an item holder is created.
     */
    private var slideWidth = 0f

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<LogModel>?) {
        // A null list leaves the current items and display as they are.
        if (newItems == null) return
        // Carries the expanded-text state (checked) over to the new objects by matching id. When
        // ids repeat, the last entry wins.
        val checkedById = HashMap<Long, LogModel>()
        for (appInfo in newItems) {
            checkedById[appInfo.id] = appInfo
        }
        val checkedItems = ArrayList<LogModel>()
        for (appInfo2 in items) {
            if (appInfo2.checked) {
                checkedItems.add(appInfo2)
            }
        }
        for (appInfo3 in checkedItems) {
            val updated = checkedById[appInfo3.id]
            if (updated != null) {
                updated.checked = true
            }
        }
        // The list is replaced only after the old checked flags have been read, since clearing
        // first would lose them.
        items.clear()
        items.addAll(newItems)
        collapseView(swipedView)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One extra row for the header: 5 entries give 6 rows, and an empty list still shows the
        // header.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; 1 and 2 match TYPE_HEADER and TYPE_ITEM.
        return if (position == 0) 1 else 2
    }

    @SuppressLint("NotifyDataSetChanged")
    fun expandAll() {
        for (appInfo in items) {
            appInfo.flagged = true
        }
        collapseView(swipedView)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun collapseAll() {
        for (appInfo in items) {
            appInfo.flagged = false
        }
        collapseView(swipedView)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(enabled: Boolean) {
        for (appInfo in items) {
            appInfo.flagged = false
        }
        selectionMode = enabled
        collapseView(swipedView)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val headerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_url_log_header, parent, false)
            HeaderViewHolder(headerView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_url_log, parent, false)
            slideWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                160.0f,
                parent.context.resources.displayMetrics
            )
            ItemViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as HeaderViewHolder).bindSelectionMode(selectionMode)
            return
        }
        val itemHolder = holder as ItemViewHolder
        // The index shifts by one for the header, so position 1 reads items[0].
        val item = items[position - 1]
        // The same state code picks both the label and the icon through RiskLevel.
        itemHolder.riskLabel.text = RiskLevel.labelFor(holder.itemView.context, item.state)
        itemHolder.thumbnail.setImageResource(RiskLevel.iconResFor(item.state))
        // A null URL is masked as an empty string.
        itemHolder.urlView.text = CodeUtils.maskUrl(item.packageName ?: "")
        itemHolder.urlView.tag = position
        // Stores the position that the holder's own check and ellipsis logic use to find its
        // entry.
        itemHolder.bindPosition(position)
        itemHolder.bindSelection(selectionMode)
        if (!itemHolder.updateEllipsis()) {
            // The text has no layout yet; check again once it has been laid out.
            itemHolder.urlView.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Once is enough: updateEllipsis sets maxLines, which lays the row out again.
                    itemHolder.urlView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    refreshIfNotLaidOut(itemHolder, this@UrlLogAdapter, position)
                }
            })
        }
        itemHolder.timeView.text =
            AppHelper().formatDateTime(
                itemHolder.itemView.context,
                item.time?.toLong() ?: 0L
            )
        // The lambda captures this bind's position and item. The tap toggles expanded text only
        // when the arrow is visible.
        itemHolder.contentLayout.setOnClickListener { v ->
            onExpandClick(
                position,
                this@UrlLogAdapter,
                itemHolder,
                item,
                v
            )
        }
        // collapseView reads this tag back as a DataTag, so the content layout must carry one.
        itemHolder.contentLayout.tag = DataTag(position, false)
        itemHolder.deleteButton.tag = position
        itemHolder.deleteButton.setOnClickListener(this)
        itemHolder.detailButton.tag = position
        itemHolder.detailButton.setOnClickListener(this)
        // Once the text has a layout, the second updateEllipsis call sets the arrow and the line
        // limit for the current checked state.
        itemHolder.updateIndicator()
        itemHolder.updateEllipsis()
        if (position == 1) {
            headerView = holder.itemView
        }
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // The tag cast expects the Int position that onBindViewHolder stored on the button. Any
        // slid row is reset before the listener hears of the click.
        if (id != null && id == R.id.btn_delete) {
            collapseView(swipedView)
            listener?.onDeleteClicked(view?.tag as Int)
        } else if (id != null && id == R.id.btn_detail) {
            collapseView(swipedView)
            listener?.onDetailClicked(view?.tag as Int)
        }
    }

    // Slides the first item's content aside to reveal its buttons, then slides it back.
    fun showSwipeHint() {
        // Does nothing until a first entry has been bound.
        val header = headerView ?: return
        val slider = header.findViewById<ConstraintLayout>(R.id.layout_content)
        // The slide starts after 200 ms and lasts 400 ms, ending at 600 ms. The post at 800 ms
        // then slides the row back over 400 ms, so it is home at about 1200 ms.
        slider.animate().translationX(-slideWidth).setStartDelay(200).setDuration(400).start()
        slider.postDelayed({ resetLayoutSlide(slider) }, 800)
    }

    private fun collapseView(view: View?) {
        if (view == null) {
            return
        }
        // The animation eases back to offset 0 over 200 ms and starts on its own on the next
        // frame.
        view.animate().setInterpolator(AccelerateDecelerateInterpolator()).translationX(0.0f)
            .setDuration(200)
        // Requires a DataTag on the view, like the one each content layout gets in
        // onBindViewHolder. The tag is then marked not expanded.
        val data = view.getTag() as DataTag
        data.expanded = false
        view.tag = data
    }

    interface OnItemActionListener {
        /**
         * Called in selection mode with the adapter position and the entry's new flagged value.
         */
        fun onExpandChanged(position: Int, isFlagged: Boolean)
        fun onDeleteClicked(position: Int)
        fun onDetailClicked(position: Int)
    }

    /**
     * Tag on a row's content layout: its adapter position and whether it is slid open.
     */
    data class DataTag(val position: Int, var expanded: Boolean)

    private class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)

        fun bindSelectionMode(selectionMode: Boolean) {
            titleView.setText(
                if (selectionMode) R.string.url_log_header_select else R.string.url_log_header
            )
        }
    }

    /**
     * Inner, so that it can read the adapter's items, selectionMode and listener.
     */
    private inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_risk)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val riskLabel: TextView = itemView.findViewById(R.id.tv_risk)
        val urlView: TextView = itemView.findViewById(R.id.tv_title)
        val expandIcon: ImageView = itemView.findViewById(R.id.iv_expand)
        val indicatorView: ImageView = itemView.findViewById(R.id.iv_check)
        val contentLayout: View = itemView.findViewById(R.id.layout_content)
        val deleteButton: ImageView = itemView.findViewById(R.id.btn_delete)
        val detailButton: ImageView = itemView.findViewById(R.id.btn_detail)
        val normalView: View = itemView.findViewById(R.id.layout_normal)
        val selectedView: View = itemView.findViewById(R.id.layout_select)
        /**
         * Stays -1 until bindPosition runs. It is an adapter position, so the entry is
         * items[position - 1].
         */
        private var position = -1

        init {
            indicatorView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Ignores clicks before binding, and clicks whose position no longer has an entry:
            // index below 0 or past the end of the list.
            if (position - 1 < 0 || items.size <= position - 1) {
                return
            }
            val appInfo = items[position - 1]
            val id = v?.id
            if (id != null && id == R.id.iv_check) {
                // In selection mode a tap flips flagged, tells the listener, and redraws the check
                // image.
                if (selectionMode) {
                    indicatorView.visibility = View.VISIBLE
                    appInfo.flagged = !appInfo.flagged
                    listener?.onExpandChanged(position, appInfo.flagged)
                    updateIndicator()
                    return
                }
                // Outside selection mode the indicator is hidden instead.
                indicatorView.visibility = View.GONE
            }
        }

        fun updateIndicator() {
            if (selectionMode) {
                indicatorView.visibility = View.VISIBLE
                indicatorView.setImageResource(
                    if (position - 1 >= 0 && position - 1 < items.size && items[position - 1].flagged) {
                        R.drawable.ic_check_on
                    } else {
                        R.drawable.ic_check_off
                    }
                )
                return
            }
            indicatorView.visibility = View.GONE
        }

        fun updateEllipsis(): Boolean {
            val layout = urlView.layout ?: return false
            // The arrow shows when the text is already expanded (maxLines 100) or when its last
            // laid-out line is ellipsized, which means the URL did not fit on one line.
            if (urlView.maxLines == 100 || layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                expandIcon.visibility = View.VISIBLE
            } else {
                expandIcon.visibility = View.GONE
            }
            // Checked entries get up to 100 lines and an up arrow; all others get one line and a
            // down arrow.
            if (position - 1 >= 0 && position - 1 < items.size && items[position - 1].checked) {
                urlView.maxLines = 100
                expandIcon.setImageResource(R.drawable.ic_arrow_up)
            } else {
                urlView.maxLines = 1
                expandIcon.setImageResource(R.drawable.ic_arrow_down)
            }
            // True means the text had a layout and the arrow state was applied.
            return true
        }

        @SuppressLint("Recycle")
        fun bindSelection(boolean: Boolean) {
            // Exactly one of the normal and selection layouts is visible.
            normalView.visibility = if (boolean) View.GONE else View.VISIBLE
            selectedView.visibility = if (boolean) View.VISIBLE else View.GONE
        }

        fun bindPosition(i: Int) {
            position = i
        }

        /**
         * Has the same effect as bindPosition.
         */
        fun setPosition(i: Int) {
            position = i
        }
    }

    /**
     * Maps a log state code to the row's label and icon; code is the category each constant stands
     * for.
     */
    private enum class RiskLevel(
        val code: Int,
        val labelRes: Int,
        val iconRes: Int
    ) {
        CUSTOM_URL(
            -2712,
            R.string.url_type_custom,
            R.drawable.ic_url_custom
        ),
        RISK(
            3,
            R.string.url_type_risk,
            R.drawable.ic_url_risk
        ),
        BLACK(
            1,
            R.string.url_type_black,
            R.drawable.ic_url_black
        );

        companion object {
            private fun fromCode(code: Int): RiskLevel {
                var category = code
                // The CUSTOM_URL code is used as it is; any other code is first reduced to a
                // category by CodeUtils.getCategory.
                if (code != CUSTOM_URL.code) {
                    category = CodeUtils.getCategory(code)
                }
                return if (category != CUSTOM_URL.code) {
                    // Category 1 gives BLACK and 3 gives RISK; any other category falls back to
                    // CUSTOM_URL.
                    when (category) {
                        1 -> BLACK
                        3 -> RISK
                        else -> CUSTOM_URL
                    }
                } else {
                    CUSTOM_URL
                }
            }

            fun labelFor(context: Context, code: Int): String {
                return context.getString(fromCode(code).labelRes)
            }

            fun iconResFor(code: Int): Int {
                return fromCode(code).iconRes
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2

        private fun onExpandClick(
            position: Int,
            adapter: UrlLogAdapter,
            holder: ItemViewHolder,
            item: LogModel,
            view: View?
        ) {
            if (position - 1 >= 0 || adapter.items.size > position - 1) {
                // Toggling works only when updateEllipsis has shown the arrow, so a URL that fits
                // on one line cannot be expanded.
                if (holder.expandIcon.visibility == View.VISIBLE) {
                    item.checked = !item.checked
                    holder.updateEllipsis()
                }
            }
        }

        private fun refreshIfNotLaidOut(
            holder: ItemViewHolder,
            adapter: UrlLogAdapter,
            position: Int
        ) {
            // If the text still has no layout after the layout pass, the row is rebound, and
            // onBindViewHolder then registers another listener.
            if (!holder.updateEllipsis()) {
                adapter.notifyItemChanged(position)
            }
        }

        private fun resetLayoutSlide(layout: ConstraintLayout) {
            // Resets the 200 ms start delay that showSwipeHint leaves on the view's animator, so
            // the slide back starts at once.
            layout.animate().translationX(0.0f).setStartDelay(0).setDuration(400).start()
        }
    }
}
