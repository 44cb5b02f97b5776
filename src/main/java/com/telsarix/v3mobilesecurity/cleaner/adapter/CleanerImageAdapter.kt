/*
 * Shows image groups in a RecyclerView grid built from vm.visibleItems. Root items become header
 * rows that show their child count, and every other item becomes an image cell. Image cells load
 * thumbnails through Glide and flip the item's isSelected flag in place. They pass thumbnail taps
 * to onItemClick as the parent plus the child index. Tapping the overflow overlay expands the
 * parent group and tells the adapter that rows were inserted after that cell. The adapter reads
 * visibleItems again on every count, type and bind call, so it always shows the current list.
 */
package com.telsarix.v3mobilesecurity.cleaner.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.annotation.SuppressLint
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.ScreenSizeHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import model2.SimilarImageModel
import app.cleaner.storage.DownloadListModel
import app.cleaner.storage.TreeItem

/**
 * 이미지 목록 그리드 어댑터.
 */

class CleanerImageAdapter(
    val context: Context,
    private val vm: DownloadListModel,
    private val allSelected: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_HEADER = 1
    }

    /**
     * Runs after isSelected has already been flipped and the icon redrawn, so a listener reads the
     * new state from the items themselves.
     */
    var onSelectionChanged: () -> Unit = {} // 선택 변경 콜백
    /**
     * Gets the tapped item's parent and its index in parent.children; for example, the third child
     * gives (parent, 2).
     */
    var onItemClick: (TreeItem, Int) -> Unit = { tree, pos -> }

    override fun getItemCount(): Int = vm.visibleItems.size

    override fun getItemViewType(position: Int): Int = if (vm.visibleItems[position].isRoot) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    /**
     * Glide's override(size) sets both width and height, so a 1080 px wide screen asks for 360×360
     * centre-cropped thumbnails. A new options object is built on every bind.
     */
    fun buildImageOptions(): RequestOptions {
        return RequestOptions()
            .centerCrop()
            .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.thumbnailPlaceholder)))
            .error(R.drawable.thumbnailFallback)
            .override(ScreenSizeHelper.screenWidth(context) / 3)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listeners below capture this item, and each setOnClickListener call replaces the
        // previous one, so a recycled holder never acts on the item it showed before.
        val item = vm.visibleItems[position]

        when (holder) {
            is CountViewHolder -> {
                // The count is the root's number of children, and the label is chosen by the
                // allSelected flag fixed in the constructor.
                holder.bindCount(context, allSelected, item.children.size)
            }

            is ImageViewHolder -> {
                // 체크 아이콘 클릭 리스너
                holder.setCheckClickListeners {
                    // 체크 버튼 눌렀을 때 선택 여부 토글 + 아이콘 갱신
                    item.isSelected = !item.isSelected
                    // Only the icon is updated, without notifyItemChanged, so the cell is not
                    // rebound and the image does not reload.
                    holder.setCheckedIcon(item.isSelected)
                    onSelectionChanged()
                }

                // 썸네일 클릭 리스너
                holder.setThumbnailClickListener {
                    onItemClick(item.parent, item.parent.children.indexOf(item))
                }

                // 6개 제한 overflow 클릭 리스너
                holder.setOverlayClickListener {
                    // The position is read at click time rather than captured at bind time,
                    // because rows inserted earlier can shift this cell.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOverlayClickListener
                    item.parent.expand()
                    // Rebinds the tapped cell so its overlay is set again from item.isOverflow
                    // after the expand.
                    notifyItemChanged(pos)
                    // Inserts item.parent.children.size - 6 rows right after this cell, e.g. 10 children
                    // at position 7 insert 4 rows starting at position 8.
                    notifyItemRangeInserted(pos + 1, item.parent.children.size - 6)
                    notifyItemRangeChanged(
                        item.children.size + pos, itemCount - pos + item.children.size
                    )
                }

                // 이미지 바인딩 (Glide)
                holder.bindImage(context, item.data, buildImageOptions())
                holder.setOverlayVisible(item.isOverflow)
                holder.setCheckedIcon(item.isSelected)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only VIEW_TYPE_HEADER gets the header layout; any other type value gets an image cell.
        return if (viewType == VIEW_TYPE_HEADER) {
            CountViewHolder(inflater.inflate(R.layout.imageGroupHeader, parent, false))
        } else {
            ImageViewHolder(inflater.inflate(R.layout.imageGridItem, parent, false))
        }
    }

    // 그룹 헤더
    private class CountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countText: TextView = itemView.findViewById(R.id.groupCountText)
        fun bindCount(context: Context, allSelected: Boolean, count: Int) {
            countText.text = String.format(
                if (allSelected) context.getString(R.string.groupCountAllSelected) else context.getString(
                    R.string.groupCount
                ), count
            )
        }
    }

    // 썸네일 아이템
    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.gridThumbnail)
        private val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
        private val selectedOverlay: View = itemView.findViewById(R.id.overflowOverlay)
        private val checkArea: View = itemView.findViewById(R.id.checkArea)

        fun setOverlayClickListener(callback: () -> Unit) {
            selectedOverlay.setOnClickListener { callback() }
        }

        fun setThumbnailClickListener(callback: () -> Unit) {
            thumbnail.setOnClickListener { callback() }
        }

        /**
         * The icon and the larger check area run the same callback, so a tap on either toggles
         * selection once.
         */
        fun setCheckClickListeners(callback: () -> Unit) {
            checkIcon.setOnClickListener { callback() }
            checkArea.setOnClickListener { callback() }
        }

        fun bindImage(
            context: Context, data: SimilarImageModel, gOption: RequestOptions
        ) {
            // into(thumbnail) replaces any earlier Glide request on this view, so a recycled cell
            // does not show a late image.
            Glide.with(context).load(data.imageUri).apply(gOption).into(thumbnail)
        }

        fun setCheckedIcon(isChecked: Boolean) {
            checkIcon.setImageResource(if (isChecked) R.drawable.checkboxChecked else R.drawable.checkboxUnchecked)
        }

        fun setOverlayVisible(isOverflow: Boolean) {
            if (isOverflow) {
                selectedOverlay.visibility = View.VISIBLE
                // bringToFront keeps the visible overlay drawn above the thumbnail so it can
                // receive the overflow tap.
                selectedOverlay.bringToFront() // 겹치지 않도록 오버레이를 썸네일 위에
            } else {
                selectedOverlay.visibility = View.GONE
            }
        }

    }

}
