/*
 * Feeds a RecyclerView with a flat list of bucket items, where rows whose view type is 9999 are
 * section headers and all others are thumbnail rows with a title, a count and a lock badge. The
 * caller fills the list with setItems, sets the listener and display mode, and reads items back by
 * position through the getters. Taps report the adapter position to the BucketSelectListener.
 * Thumbnails are loaded through Glide with options built once in the constructor, from either the
 * item's path or a PGalleryModel depending on display mode and lock type.
 */
package com.telsarix.v3mobilesecurity.privategallery.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.pincode.MugshotRecorder
import com.telsarix.v3mobilesecurity.pincode.PinCodeRequestType
import com.telsarix.v3mobilesecurity.privategallery.PGSelectionActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import listener.BucketSelectListener
import model2.PGalleryModel
import java.util.ArrayList
import java.util.Locale

/**
 * 비밀보관함 지정 어댑터
 */
class SelectionAdapter(width: Int, loadingDrawable: ColorDrawable) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val requestOptions: RequestOptions
    private val items = ArrayList<PGSelectionActivity.BucketItem>()
    /**
     * Read only when a row holder is created, so it must be set before the RecyclerView first
     * creates holders; holders made earlier keep a null listener.
     */
    private var itemListener: BucketSelectListener? = null
    /**
     * A value of 0 selects thumbnail loading by lock type in onBindViewHolder; any other value
     * loads item.path directly.
     */
    private var displayMode = 0

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.headerTitle)
    }

    private class SelectionViewHolder(
        itemView: View,
        itemListener: BucketSelectListener?
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                onItemClick(this, itemListener, it)
            }
        }

        val thumbnail = itemView.findViewById<ImageView>(R.id.bucketThumbnail)
        val title = itemView.findViewById<TextView>(R.id.bucketTitle)
        val count = itemView.findViewById<TextView>(R.id.bucketCount)
        val badge = itemView.findViewById<ImageView>(R.id.bucketLockIcon)

        private fun onItemClick(holder: SelectionViewHolder, l: BucketSelectListener?, v: View) {
            // bindingAdapterPosition is NO_POSITION while the holder is being removed or before a
            // pending update is laid out, and such taps are dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                l?.onBucketSelected(position)
            }
        }
    }

    init {
        // Each thumbnail is sized to a quarter of the given width; for example, a width of 1080
        // gives a 270 pixel target, and the 0.1 size multiplier on the preview request then loads
        // about 27 pixels first. Nothing is kept in the memory or disk cache, so each bind decodes
        // again, and failures show the default thumbnail.
        val partitioning = width / 4
        requestOptions =
            RequestOptions().placeholder(loadingDrawable)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.defaultThumbnail)
                .override(partitioning)
    }

    fun clear() {
        items.clear()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    fun indexOfTitle(title: String): Int {
        // Returns the first position whose name equals title, header rows included, or -1 when
        // none matches.
        return (items.indices).firstOrNull { title == items[it].name } ?: -1
    }

    fun getItem(position: Int): PGSelectionActivity.BucketItem {
        return items[position]
    }

    fun getMugshotType(position: Int): PinCodeRequestType {
        return items[position].lockType
    }

    fun getImagePath(position: Int): String? {
        return items[position].originBucket
    }

    fun getExtra(position: Int): Int {
        return items[position].mediaId
    }

    fun getTitleAt(position: Int): String? {
        return items[position].name
    }

    fun getItemCountAt(position: Int): Int {
        return items[position].itemCount
    }

    fun getViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Holders are cast by view type, so a row of type 9999 must arrive with a HeaderViewHolder,
     * which onCreateViewHolder ensures; header rows only receive their name.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 9999: 헤더 항목
        if (getViewType(position) == 9999) {
            (holder as HeaderViewHolder).title.text = items[position].name
        } else {
            (holder as SelectionViewHolder)
            val item = items[position]

            if (displayMode == 0) {
                // Items whose lock type is one of these five entries load straight from item.path;
                // every other lock type, such as EnterAll, goes through a PGalleryModel built from
                // the item.
                when (item.lockType) {
                    PinCodeRequestType.EnterAppLock,
                    PinCodeRequestType.EnterIxroLix,
                    PinCodeRequestType.EnterPrivacyScan,
                    PinCodeRequestType.EnterPrivateGallery,
                    PinCodeRequestType.EnterSettingPinCode -> {
                        // A tenth-size preview of the same source is shown until the full request
                        // completes.
                        Glide.with(holder.itemView.context)
                            .load(item.path)
                            .thumbnail(Glide
                                .with(holder.itemView.context)
                                .load(item.path)
                                .sizeMultiplier(0.1f))
                            .apply(requestOptions)
                            .into(holder.thumbnail)
                    }

                    else -> {
                        item.run {
                            // The model copies the item's viewType, sortKey, uri and path, so
                            // Glide receives that object instead of a plain path string.
                            val pgModel = PGalleryModel().also { model ->
                                model.fileType = viewType
                                model.pinCode =sortKey
                                model.pgOriUri = uri
                                model.pgOriPath = path
                                model.oriPath = path
                            }

                            if (item.viewType == 1) {
                                Glide.with(holder.itemView.context)
                                    .load(pgModel)
                                    .thumbnail(Glide
                                        .with(holder.itemView.context)
                                        .load(pgModel)
                                        .sizeMultiplier(0.1f))
                                    .apply(requestOptions)
                                    .into(holder.thumbnail)
                            } else {
                                Glide.with(holder.itemView.context)
                                    .load(pgModel)
                                    .thumbnail(Glide
                                        .with(holder.itemView.context)
                                        .load(pgModel)
                                        .sizeMultiplier(0.1f))
                                    .apply(requestOptions)
                                    .into(holder.thumbnail)
                            }
                        }
                    }
                }
            } else {
                Glide.with(holder.itemView.context)
                    .load(item.path)
                    .thumbnail(Glide
                        .with(holder.itemView.context)
                        .load(item.path)
                        .sizeMultiplier(0.1f))
                    .apply(requestOptions)
                    .into(holder.thumbnail)
            }

            holder.title.text = item.name
            // Formats the count in the device locale; for example, 12 becomes (12).
            holder.count.text = String.format(Locale.getDefault(),
                "(%d)", item.itemCount)

            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            if (item.hasLock) {
                holder.badge.visibility = View.VISIBLE
            } else {
                holder.badge.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The 9999 view type inflates the header layout; all other types share the bucket row
        // layout and receive the listener current at this moment.
        return if (viewType == 9999) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.selectionHeaderItem, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.selectionBucketItem, parent, false)
            SelectionViewHolder(view, itemListener)
        }
    }

    /**
     * Replaces the contents with the references in array; no change notification is sent, so the
     * caller must notify the RecyclerView afterwards.
     */
    fun setItems(array: ArrayList<PGSelectionActivity.BucketItem>) {
        items.clear()
        items.addAll(array)
    }

    /**
     * 기록된 촬영이 하나도 없으면 EnterAll 항목의 잠금 표시를 해제
     */
    fun resetHiddenItems(context: Context) {
        // Only locked items of type EnterAll are considered. The five recorders are checked in
        // order, and the first one with a recorded capture returns from resetHiddenItems itself,
        // because return inside the inline forEach is non-local. No later item is then examined
        // and the lock stays set; hasLock is cleared only when none has a capture.
        items.forEach {
            if (it.hasLock) {
                if (it.lockType == PinCodeRequestType.EnterAll) {

                    var recorder = MugshotRecorder(context, PinCodeRequestType.EnterAppLock)
                    if (recorder.hasRecordedCapture()) {
                        return
                    }

                    recorder = MugshotRecorder(context, PinCodeRequestType.EnterPrivateGallery)
                    if (recorder.hasRecordedCapture()) {
                        return
                    }

                    recorder = MugshotRecorder(context, PinCodeRequestType.EnterSettingPinCode)
                    if (recorder.hasRecordedCapture()) {
                        return
                    }

                    recorder = MugshotRecorder(context, PinCodeRequestType.EnterPrivacyScan)
                    if (recorder.hasRecordedCapture()) {
                        return
                    }

                    recorder = MugshotRecorder(context, PinCodeRequestType.EnterIxroLix)
                    if (recorder.hasRecordedCapture()) {
                        return
                    }

                    it.hasLock = false
                }
            }
        }
    }

    fun setItemListener(l: BucketSelectListener) {
        itemListener = l
    }

    fun setChecked(position: Int, check: Boolean) {
        // Only changes the stored flag; the badge reflects it on the next bind of that position.
        items[position].hasLock = check
    }

    fun setDisplayMode(viewType: Int) {
        displayMode = viewType
    }
}
