/*
 * Builds native template views and the GridLayout parameters that place slot items on a paged
 * grid. create inflates the layout that the slot type names and leaves binding and rendering to
 * its assets container. createSpanLayoutParams turns an item index into cell spans from the slot
 * layout's page and item sizes. createMarginLayoutParams starts from those spans and adds
 * rich-media padding at page edges and gaps between pages and items, computed in dp and rounded to
 * pixels.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.GridLayout
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DeviceInfo
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import ad.omid.Orientation

internal class NativeAdViewFactory {

    companion object {

        @JvmStatic
        fun create(
            context: Context,
            nativeAdOptions: NativeAdOptions,
            callback: NdaFullScreenAd.Callback2,
            resolvedAdForTemplate: NdaNativeAd,
            clickHandler: ClickHandler,
            width: Int
        ): GfpNativeAdView {
            // Inflated with no parent; the root must be a GfpNativeAdView or the cast throws, and
            // it must contain assets_container for the lookup below.
            val layout = View.inflate(
                context,
                resolvedAdForTemplate.slotType.version,
                null,
            ) as GfpNativeAdView

            val assetsContainer = layout.findViewById<SlotNativeTemplateView<*>>(R.id.assets_container)
            assetsContainer.bindAndRenderView(
                layout, nativeAdOptions, callback,
                resolvedAdForTemplate, clickHandler, width
            )
            return layout
        }

        /**
         * One axis is the page index, with a span of one cell; the other is the running sum of
         * item sizes on that page.
         */
        fun createSpanLayoutParams(
            index: Int,
            slotGrid: TemplateSlotLayout,
        ): GridLayout.LayoutParams {
            val startSpanDirect = slotGrid.getPage(index)
            val rowSpec = GridLayout.spec(startSpanDirect, 1)

            val startCell = slotGrid.findFirstItemOnPage(startSpanDirect)
            var span = 0
            // Sums sizes from the page's first item through index inclusive, so span ends where
            // this item ends.
            for (i in startCell..index) {
                span += slotGrid.getItemSize(i)
            }
            // Example: if the items from the page's first item up to index have sizes 1, 2, 1,
            // span is 4, so this item starts at cell 3 and covers 1 cell.
            val startDirect = span - slotGrid.getItemSize(index)
            val columnSpec = GridLayout.spec(startDirect, slotGrid.getItemSize(index))

            // GridLayout.LayoutParams takes the row spec first, so HORIZONTAL and HORIZONTAL_LINE
            // make each page a column with items stacked down it, while VERTICAL makes each page a
            // row with items running across; the branches cover every Orientation value.
            return when (slotGrid.layout) {
                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> GridLayout.LayoutParams(columnSpec, rowSpec)
                Orientation.VERTICAL -> GridLayout.LayoutParams(rowSpec, columnSpec)
            }
        }

        fun createMarginLayoutParams(
            context: Context,
            index: Int,
            richMediaPaddingInDp: Rect,
            slotGrid: TemplateSlotLayout,
        ): GridLayout.LayoutParams {
            val layoutParams = createSpanLayoutParams(index, slotGrid)
            val mediaOption = slotGrid.slotsType.mediaOption
            val startSpanDirect = slotGrid.getPage(index)
            // A lone item on its page is both first and last, and then receives both edge
            // paddings.
            val isFirstCell = slotGrid.findFirstItemOnPage(startSpanDirect) == index
            val isLastCell = slotGrid.findLastItemOnPage(startSpanDirect) == index

            var start = 0F
            var top = 0F
            var bottom = 0F
            var end = 0F
            // Padding goes only on pages the media option allows, and only on the page's outer
            // ends: top and bottom for stacked pages, left and right for row pages.
            if (mediaOption.isAllowedAt(startSpanDirect)) {
                when (slotGrid.layout) {
                    Orientation.HORIZONTAL -> {
                        top = if (isFirstCell) richMediaPaddingInDp.top.toFloat() else 0F
                        bottom = if (isLastCell) richMediaPaddingInDp.bottom.toFloat() else 0F
                    }
                    Orientation.HORIZONTAL_LINE -> {
                        top = if (isFirstCell) richMediaPaddingInDp.top.toFloat() else 0F
                        bottom = if (isLastCell) richMediaPaddingInDp.bottom.toFloat() else 0F
                    }
                    Orientation.VERTICAL -> {
                        start = if (isFirstCell) richMediaPaddingInDp.left.toFloat() else 0F
                        end = if (isLastCell) richMediaPaddingInDp.right.toFloat() else 0F
                    }
                }
            }

            // These gaps never land on a side that already got padding, because padding goes to
            // first and last cells and the item gap goes to every cell but the first. Example,
            // HORIZONTAL, second item on page 1: start is minWidth and top is minHeight.
            when (slotGrid.layout) {
                Orientation.HORIZONTAL -> {
                    if (startSpanDirect != 0) {
                        start = mediaOption.minWidth
                    }
                    if (!isFirstCell) {
                        top = mediaOption.minHeight
                    }
                }
                Orientation.HORIZONTAL_LINE -> {
                    if (startSpanDirect != 0) {
                        start = mediaOption.minWidth
                    }
                    if (!isFirstCell) {
                        top = mediaOption.minHeight
                    }
                }
                Orientation.VERTICAL -> {
                    if (startSpanDirect != 0) {
                        top = mediaOption.minHeight
                    }
                    if (!isFirstCell) {
                        start = mediaOption.minWidth
                    }
                }
            }

            // setMargins takes left, top, right, bottom, so start and end are applied as left and
            // right whatever the layout direction.
            layoutParams.setMargins(
                DeviceInfo.dpToPxRounded(context, start),
                DeviceInfo.dpToPxRounded(context, top),
                DeviceInfo.dpToPxRounded(context, end),
                DeviceInfo.dpToPxRounded(context, bottom),
            )

            return layoutParams
        }
    }
}
