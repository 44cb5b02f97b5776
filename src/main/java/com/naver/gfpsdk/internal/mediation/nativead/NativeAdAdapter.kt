/*
 * Displays a list of NdaNativeAd slots in a RecyclerView, one view type per slot type code, which
 * SlotViewType turns back into a holder when one is created. Each bind takes the aspect ratio for
 * the position from the shared TemplateSlotLayout. When a holder is attached, its item id indexes
 * the layout's cached slots so that an aspect-ratio container can take its ratio case. List
 * diffing relies only on item equality.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.AbstractAspectRatioView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType

internal class NativeAdAdapter(
    private val clickHandler: ClickHandler,
    private val nativeAdOptions: NativeAdOptions,
    private val slotGrid: TemplateSlotLayout,
    private val callback: NdaFullScreenAd.Callback2,
) : ListAdapter<NdaNativeAd, SlotViewHolder>(NativeAdDiffCallback) {

    // Index of the first list entry equal to the item at the given position.
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // Each entry maps to its index or NO_ITEM_ID, and the first non-negative value is kept, so
        // equal items share one id: in a list [a, b, a], position 2 gets id 0.
        return currentList.mapIndexed { index, resolvedAd ->
            if (resolvedAd == item) {
                index.toLong()
            } else {
                NO_ITEM_ID
            }
        }.firstOrNull { it >= 0 } ?: NO_ITEM_ID
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).slotType.code
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val aspectRatio = slotGrid.itemRatio(position)
        val slot = getItem(position)
        holder.bind(aspectRatio, slot, clickHandler)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SlotViewHolder {
        // The view type is always a slot type code from getItemViewType, and a code that
        // SlotViewType cannot find fails requireNotNull.
        return Preconditions.requireNotNull(SlotViewType.findByCode(viewType)).createView(
            parent, nativeAdOptions, callback
        )
    }

    override fun onViewAttachedToWindow(holder: SlotViewHolder) {
        (holder.assetsContainer as? AbstractAspectRatioView<*>)?.let { aspectRatioView ->
            val itemId = getItemId(holder.layoutPosition).toInt()
            // The ratio case is set only when the layout holds a cached slot for this id;
            // otherwise the view keeps its current case.
            slotGrid.getCachedSlot(itemId)?.let {
                aspectRatioView.setAspectRatioCase(it)
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Since both checks use equality, an entry that equals no old entry is treated as a new item,
     * never as a changed one.
     */
    private object NativeAdDiffCallback : DiffUtil.ItemCallback<NdaNativeAd>() {
        override fun areItemsTheSame(oldItem: NdaNativeAd, newItem: NdaNativeAd): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NdaNativeAd, newItem: NdaNativeAd): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * This is negative, so the filter on non-negative values in getItemId skips it.
         */
        private const val NO_ITEM_ID = -1L
    }
}
