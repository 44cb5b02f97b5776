/*
 * Base RecyclerView adapter that shows a list as one header row, one row per element of items, and
 * one footer row, and tracks which elements are selected. Subclasses supply onBindViewHolder. This
 * class creates the view holders by view type, maps positions to types, and keeps selectedItems in
 * step with items. setItems clears the selection, and setSelected, selectAll and deselectAll
 * change it. The binding code invokes the onSelectionChanged, onItemClick and onItemAction
 * callbacks. Glide loads images with one option set that is built on first use and then reused.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * T is the element type, and selection membership is checked with equals on T through contains and
 * remove on selectedItems.
 */
abstract class SelectableListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val TYPE_HEADER = 13
        const val TYPE_ITEM = 14
        const val TYPE_EXTENDED = 15
        const val TYPE_FOOTER = 12
    }

    /** 원본 리스트 */
    val items = mutableListOf<T>()

    /** 선택된 아이템들 */
    val selectedItems = mutableListOf<T>()

    /** 선택 변경 콜백 */
    var onSelectionChanged: () -> Unit = {}

    /** 아이템 클릭 */
    var onItemClick: (T, Int) -> Unit = { _, _ -> }

    /** 아이템 체크 영역 클릭 */
    var onItemAction: (T) -> Unit = { _ -> }

    /**
     * Cached on the first buildRequestOptions call, so the target size is fixed from the screen
     * width at that moment.
     */
    private var requestOptions: RequestOptions? = null

    /** 이미지 옵션 생성 */
    private fun buildRequestOptions(context: Context): RequestOptions {
        if (requestOptions == null) {
            val screenWidth = ScreenSizeHelper.screenWidth(context)
            // The target is a sixth of the screen width with integer division, e.g. 1080 px gives
            // 1080 / 3 = 360, then 360 / 2 = 180.
            val imageWidth = (screenWidth / 3) / 2

            val placeholder = ColorDrawable(ContextCompat.getColor(context, R.color.image_placeholder))
            requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(R.drawable.image_fallback)
                .override(imageWidth)
        }

        // Non-null here because the block above assigns it whenever it was null.
        return requestOptions!!
    }

    private fun loadImage(context: Context, imageUrl: String, imageView: ImageView) {
        val requestOpt = buildRequestOptions(context)

        // A second request for the same URL at a tenth of the target size runs as a thumbnail, so
        // a low-resolution version can show in the same ImageView before the full image arrives.
        Glide.with(context).load(imageUrl)
            .thumbnail(Glide.with(context).load(imageUrl).sizeMultiplier(0.1f))
            .apply(requestOpt)
            .into(imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than footer, header or item falls through to the detail layout.
        return when (viewType) {
            TYPE_FOOTER -> FooterViewHolder(inflater.inflate(R.layout.list_footer, parent, false))
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.list_header, parent, false))
            TYPE_ITEM -> ItemViewHolder(inflater.inflate(R.layout.list_item, parent, false))
            else -> DetailViewHolder(inflater.inflate(R.layout.list_detail_item, parent, false))
        }
    }


    /** ViewHolder 중 항목 */
    protected class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container : ConstraintLayout = itemView.findViewById(R.id.container)
        var title : TextView = itemView.findViewById(R.id.item_title)
        var size : TextView = itemView.findViewById(R.id.item_size)
        var icon : ImageView = itemView.findViewById(R.id.item_icon)
        var checkbox : ImageView = itemView.findViewById(R.id.item_checkbox)
        var selectArea : View = itemView.findViewById(R.id.item_select_area)

        fun setOnRowClick(action: () -> Unit) {
            container.setOnClickListener { action() }
        }

        /**
         * A click on the checkbox and a click on the wider select area both call the same action.
         */
        fun setOnCheckClick(action: () -> Unit) {
            checkbox.setOnClickListener { action() }
            selectArea.setOnClickListener { action() }
        }
    }

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title : TextView = itemView.findViewById(R.id.detail_title)
        var size : TextView = itemView.findViewById(R.id.detail_size)
        var caution1 : ImageView = itemView.findViewById(R.id.caution_1)
        var caution2 : ImageView = itemView.findViewById(R.id.caution_2)
        var caution3 : ImageView = itemView.findViewById(R.id.caution_3)
        var caution4 : ImageView = itemView.findViewById(R.id.caution_4)
        var rowView : View = itemView.findViewById(R.id.detail_row)
        var actionView : View = itemView.findViewById(R.id.detail_action)

        fun setOnFirstIconClick(action: () -> Unit) {
            caution1.setOnClickListener { action() }
        }

        /**
         * The second action is wired to both caution2 and actionView, while the first is wired
         * only to caution1.
         */
        fun setOnSecondIconClick(action: () -> Unit) {
            caution2.setOnClickListener { action() }
            actionView.setOnClickListener { action() }
        }
    }

    /** ViewHolder 중 헤더 */
    protected class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val count : TextView = itemView.findViewById(R.id.header_count)
        val summary : TextView = itemView.findViewById(R.id.header_summary)
        val container : ConstraintLayout = itemView.findViewById(R.id.container)

        fun setOnSummaryClick(action: () -> Unit) {
            summary.setOnClickListener { action() }
        }
    }

    /** ViewHolder 중 푸터 */
    protected class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider : View = itemView.findViewById(R.id.divider)
        val footer : View = itemView.findViewById(R.id.footer)
    }

    /**
     * 새로운 아이템 목록 설정
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<T>) {
        // The elements are copied into the adapter's own list, so later add or remove calls on the
        // caller's list do not change what the adapter shows.
        items.clear()
        items.addAll(newItems)
        selectedItems.clear() // 새로운 목록 설정 시 선택 초기화
        notifyDataSetChanged()
    }

    /**
     * Removes the first equal element from both lists and makes no notify call, so the rows on
     * screen change only when the caller notifies the adapter.
     */
    fun removeItem(item: T) {
        items.remove(item)
        selectedItems.remove(item)
    }

    override fun getItemCount(): Int {
        // With 3 items the count is 5: the header is at 0, the items at 1 to 3 and the footer at
        // 4. An empty list still yields a header and a footer.
        return items.size + 2 // 헤더 + 아이템들 + 푸터
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            // This is checked after position 0, so with an empty list position 0 is the header and
            // position 1 is the footer.
            itemCount-1 -> TYPE_FOOTER
            else -> TYPE_ITEM
        }
    }

    /**
     * 아이템 선택 상태 설정
     */
    fun setSelected(item: T, isSelected: Boolean) {
        // The contains checks stop repeated selects from adding duplicate entries, and make
        // deselecting an unselected item a no-op.
        if (isSelected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item)
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            }
        }
    }

    /**
     * 선택된 아이템 확인
     */
    fun isSelected(item: T): Boolean {
        return selectedItems.contains(item)
    }

    /**
     * 전체 선택
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        // Clearing first prevents doubled entries for items that were already selected.
        selectedItems.clear()
        selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 전체 선택 해제
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * 전체 선택된 상태 확인
     */
    val isAllSelected: Boolean
        get() = items.isNotEmpty() && selectedItems.size == items.size

    /**
     * 선택된 아이템 리스트 반환
     */
    val selectedList: List<T>
        get() = selectedItems

}
