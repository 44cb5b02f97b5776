/*
 * Lays out a list of native slot ads either in a scrolling RecyclerView grid or in a fixed
 * GridLayout, and watches how visible they are. bindSlots picks one of the two containers from the
 * media option, hides the other, and fills it through bindGridSlots or bindLinearSlots. It keeps
 * the returned observer only when some slot still has viewable or impression trackers. onMeasure
 * then sizes each slot view through the TemplateSlotLayout stored by bindSlots, so it does no slot
 * work until a bind has run. reset clears the adapter, the views, the observer and the stored
 * state so the view can be bound again.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.naver.ads.util.ClickHandler
import com.naver.ads.visibility.ViewObserver
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import ads.services.NaverAdsLogger
import ad.omid.DimenSpec
import ad.omid.DragLayout
import ad.omid.dpToPx
import ad.omid.getScreenWidth
import ad.omid.OrientedSliderBase
import ad.omid.Orientation
import ad.omid.BaseOrientedSlider as PagingSlider
import ad.omid.MediaOption
import ad.omid.TrackingRequests
import ad.omid.VastRequestOptions

/**
 * Subclasses supply the two containers. This class decides which one is shown, binds it, and sizes
 * its children.
 */
internal abstract class SlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), DragLayout {

    /**
     * Set by bindSlots and read by onMeasure and getLargestSlotAd. It is null before the first
     * bind and after reset, and then both of those skip their slot work.
     */
    private var slotGrid: TemplateSlotLayout? = null
    /**
     * Kept so reset can empty its list. Only the RecyclerView path sets it.
     */
    private var slotAdapter: NativeAdAdapter? = null
    /**
     * Kept so that a rebind removes the previous indicator before adding a new one, instead of
     * drawing two.
     */
    private var indicatorDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Stays null when no slot has pending trackers. reset stops it and clears it.
     */
    @VisibleForTesting
    internal var visibilityTracker: ViewObserver? = null

    /**
     * Rich-media padding from the last bind. onMeasure uses an empty Rect when this is null.
     */
    private var contentRect: Rect? = null

    /**
     * After bindSlots, exactly one of these two containers is VISIBLE.
     */
    abstract val recyclerView: RecyclerView
    abstract val gridLayout: GridLayout

    fun bindSlots(
        slotsType: VastRequestOptions,
        slots: List<NdaNativeAd>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdRenderOptions,
        callback: NdaFullScreenAd.Callback2,
    ) {
        contentRect = nativeAdOptions.richMediaPadding
        this.slotGrid = TemplateSlotLayout(this, slotsType, slots)

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // Both containers start hidden, so a rebind that switches path does not leave the old
        // container showing.
        recyclerView.visibility = View.GONE
        gridLayout.visibility = View.GONE

        // Slider media options use the RecyclerView path, and every other option uses the
        // GridLayout path. Each path returns the visibility observer built for its container.
        val observer = if (slotsType.mediaOption is OrientedSliderBase) {
            recyclerView.visibility = View.VISIBLE
            bindGridSlots(slotGrid!!, slots, clickHandler, nativeAdOptions, callback)
        } else {
            gridLayout.visibility = View.VISIBLE
            bindLinearSlots(slotGrid!!, slots, clickHandler, nativeAdOptions, callback)
        }

        // Observing only starts when some slot still has trackers left to fire.
        val needManualCheck = slots.any { ad ->
            !ad.collectViewableTrackers(ViewableCheckFilter).isNullOrEmpty() ||
                !ad.collectImpressionTrackers(ImpressionCheckFilter).isNullOrEmpty()
        }

        // When no tracker is pending, the observer is neither started nor kept, and reset then has
        // nothing to stop.
        if (needManualCheck) {
            observer.onBackgroundChange()
            visibilityTracker = observer
        }
    }

    /**
     * Keeps only trackers whose isPlaying() is false. The viewable callback uses this filter when
     * firing.
     */
    private object ViewableFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlaying()
        }
    }

    /**
     * Same test, used by the impression callback when firing.
     */
    private object ImpressionFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlaying()
        }
    }

    /**
     * Same test as the firing filters, used by bindSlots to decide whether any viewable tracker is
     * still pending.
     */
    private object ViewableCheckFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlaying()
        }
    }

    /**
     * Used by bindSlots to decide whether any impression tracker is still pending.
     */
    private object ImpressionCheckFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlaying()
        }
    }

    /**
     * Each adapter position takes as many spans as TemplateSlotLayout.getItemSize reports for it.
     */
    class SlotSpanSizeLookup(private val slotGrid: TemplateSlotLayout) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return slotGrid.getItemSize(position)
        }
    }

    @VisibleForTesting
    fun bindGridSlots(
        slotGrid: TemplateSlotLayout,
        slots: List<NdaNativeAd>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdRenderOptions,
        callback: NdaFullScreenAd.Callback2,
    ): ViewObserver {
        val edgeDrag = slotGrid.slotsType
        val options = edgeDrag.mediaOption
        // attachToRecyclerView throws if an OnFlingListener is already set, so clearing it first
        // lets a rebind attach a fresh PagerSnapHelper.
        if (options is PagingSlider) {
            recyclerView.onFlingListener = null
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
        // With clipping off, items scroll into the padding area instead of being cut at its edge.
        recyclerView.clipToPadding = false

        // The option's padding is adjusted by the rich-media padding, and each side is converted
        // from dp to px.
        val nativeAdPaddings = options.padding.removePadding(nativeAdOptions.richMediaPadding)
        val paddingStart = dpToPx(this, nativeAdPaddings.left.toFloat())
        val paddingTop = dpToPx(this, nativeAdPaddings.top.toFloat())
        val paddingEnd = dpToPx(this, nativeAdPaddings.right.toFloat())
        var paddingBottom = dpToPx(this, nativeAdPaddings.bottom.toFloat())

        // Room for the page indicator below the items
        if (options is DimenSpec && slots.size > 1) {
            paddingBottom += options.getMediumPadding(context) + options.getSmallPadding(context)
        }

        recyclerView.setPadding(
            paddingStart,
            paddingTop,
            paddingEnd,
            paddingBottom,
        )

        // The span count is pageLength. For example, with pageLength 2 and every getItemSize equal
        // to 1, two items share each row, or each column when the orientation is horizontal.
        recyclerView.layoutManager = GridLayoutManager(
            context,
            slotGrid.pageLength,
            if (slotGrid.layout == Orientation.VERTICAL) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
            false,
        ).apply {
            spanSizeLookup = SlotSpanSizeLookup(slotGrid)
        }

        // Removes the indicator from an earlier bind so that indicators do not stack.
        indicatorDecoration?.let { recyclerView.removeItemDecoration(it) }
        val decoration = PageIndicatorDecoration(slotGrid)
        indicatorDecoration = decoration
        recyclerView.addItemDecoration(
            decoration,
        )

        // A vertical grid stops taking part in nested scrolling.
        if (slotGrid.layout == Orientation.VERTICAL) {
            recyclerView.setNestedScrollingEnabled(false)
        }

        // One observer for the RecyclerView drives both the viewable tracker and the impression
        // tracker.
        val entry = with(ObserverEntryFactory) {
            recyclerView.createRecyclerViewObserver(
            ViewGroupVisibilityTracker(
                listOf(
                    createViewableTracker(slots),
                    createImpressionTracker(slots),
                ),
            ),
        ) }

        // The adapter is attached after the layout manager and decoration are in place, then
        // filled with the slots.
        val slotAdapter = NativeAdAdapter(clickHandler, nativeAdOptions, slotGrid, callback)
        this.slotAdapter = slotAdapter
        recyclerView.adapter = slotAdapter
        slotAdapter.submitList(slots)

        return entry
    }

    @VisibleForTesting
    fun bindLinearSlots(
        slotGrid: TemplateSlotLayout,
        slots: List<NdaNativeAd>,
        clickHandler: ClickHandler,
        nativeAdOptions: AdRenderOptions,
        callback: NdaFullScreenAd.Callback2,
    ): ViewObserver {
        // The padding comes from the rich-media padding. With RemovePadding.none, all four sides
        // apply. Otherwise a vertical layout keeps only top and bottom, a horizontal layout keeps
        // only left and right, and any other orientation leaves the padding unchanged.
        when (val options = slotGrid.slotsType.mediaOption) {
            else -> {
                val contentRect = nativeAdOptions.richMediaPadding
                val left = dpToPx(this, contentRect.left.toFloat())
                val top = dpToPx(this, contentRect.top.toFloat())
                val right = dpToPx(this, contentRect.right.toFloat())
                val bottom = dpToPx(this, contentRect.bottom.toFloat())
                when {
                    options.padding == MediaOption.RemovePadding.none -> {
                        gridLayout.setPadding(
                            left,
                            top,
                            right,
                            bottom,
                        )
                    }

                    else -> when (slotGrid.layout) {
                        Orientation.VERTICAL -> {
                            gridLayout.setPadding(
                                0,
                                top,
                                0,
                                bottom,
                            )
                        }

                        Orientation.HORIZONTAL -> {
                            gridLayout.setPadding(
                                left,
                                0,
                                right,
                                0,
                            )
                        }

                        else -> Unit
                    }
                }
            }
        }

        // Adds one view per slot. The index is passed to both the view and its margin params. If
        // building or adding a view fails, the failure is logged and the loop moves on to the next
        // slot.
        slots.forEachIndexed { index, nativeAd: NdaNativeAd ->
            runCatching {
                gridLayout.addView(
                    NativeAdViewFactory.create(
                        context,
                        nativeAdOptions,
                        callback,
                        nativeAd,
                        clickHandler,
                        index,
                    ),
                    NativeAdViewFactory.createMarginLayoutParams(
                        context,
                        index,
                        nativeAdOptions.richMediaPadding,
                        slotGrid,
                    ),
                )
            }.onFailure {
                NaverAdsLogger.info(
                    CLASS_TAG,
                    "Can't add a view in GridLayout (Template: ${nativeAd.slotType.visualKey}, Error: ${it.message})",
                )
            }
        }

        return with(ObserverEntryFactory) {
            gridLayout.createGridLayoutObserver(
            ViewGroupVisibilityTracker(
                listOf(
                    createViewableTracker(slots),
                    createImpressionTracker(slots),
                ),
            ),
        ) }
    }

    /**
     * Fires a slot's viewable trackers once it has been at least 50% visible for 1000 ms. Visible
     * item ids are used as indexes into slots, and capacity matches the slot count.
     */
    @VisibleForTesting
    fun createViewableTracker(slots: List<NdaNativeAd>): VisibilityThresholdObserver {
        return VisibilityThresholdObserver(
            capacity = slots.size,
            thresholdMillis = 1000L,
            minVisibilityPercentRatio = 0.5,
            callback = { _, current ->
                current.getVisibleItemIds().forEach {
                    val trackers = slots[it].collectViewableTrackers(ViewableFilter)
                    if (!trackers.isNullOrEmpty()) {
                        TrackingRequests.trackAll(trackers)
                    }
                }
            },
        )
    }

    /**
     * Returns null when the ad has no slot_viewable_imp link asset or that asset has no trackers.
     * Otherwise it returns the filtered list, which may be empty. Callers treat null and empty the
     * same way.
     */
    fun NdaNativeAd.collectViewableTrackers(filter: (NonProgressEventTracker) -> Boolean): List<NonProgressEventTracker>? {
        return getLinkAsset("slot_viewable_imp")
            ?.trackers
            ?.filter { filter(it) }
    }

    /**
     * Fires a slot's impression trackers with no time threshold as soon as it reaches the minimum
     * visibility of 1.
     */
    @VisibleForTesting
    fun createImpressionTracker(slots: List<NdaNativeAd>): VisibilityThresholdObserver {
        return VisibilityThresholdObserver(
            capacity = slots.size,
            thresholdMillis = 0L,
            minVisibilityPercent = 1,
            callback = { _, current ->
                current.getVisibleItemIds().forEach { index ->
                    val trackers = slots[index].collectImpressionTrackers(ImpressionFilter)
                    if (!trackers.isNullOrEmpty()) {
                        TrackingRequests.trackAll(trackers)
                    }
                }
            },
        )
    }

    /**
     * Same null and empty rules as collectViewableTrackers, applied to the slot_impression_1px
     * asset.
     */
    fun NdaNativeAd.collectImpressionTrackers(filter: (NonProgressEventTracker) -> Boolean): List<NonProgressEventTracker>? {
        return getLinkAsset("slot_impression_1px")
            ?.trackers
            ?.filter { filter(it) }
    }

    /**
     * Returns the slot with the largest aspectRatio, with null slots counted as 0f. For example,
     * ratios 1.0 and 1.78 give the 1.78 slot. The result is null when nothing is bound or
     * itemCount is 0.
     */
    internal fun getLargestSlotAd(): SlotNativeTemplateView.AspectRatioCase? {
        val largestSlot = slotGrid?.run {
            if (itemCount > 0) {
                val slots = (0 until itemCount).map { getSlot(it) }
                slots.maxByOrNull { it?.aspectRatio ?: 0f }
            } else {
                null
            }
        }
        return largestSlot
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST and EXACTLY take the spec size. An unspecified width falls back to the screen
        // width.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val targetWidth = when (widthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> getScreenWidth(this)
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Any height mode other than EXACTLY records MATCH_PARENT, which is negative, and this
        // later leaves the incoming height spec in use.
        val targetHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        setMeasuredDimension(targetWidth, targetHeight)

        slotGrid?.let { slots: TemplateSlotLayout ->
            val target = if (slots.renderingOptions is OrientedSliderBase) {
                recyclerView
            } else {
                gridLayout
            }

            val innerRect = contentRect ?: Rect()
            // The raw spec height is passed here even when targetHeight is MATCH_PARENT.
            val measureWidth = slots.measureSize(
                target,
                targetWidth,
                MeasureSpec.getSize(heightMeasureSpec),
                innerRect,
            )

            // Returns one size per slot, and slotSizes[i] is applied to the view at index i.
            val slotSizes = slots.calculateSizes(
                target,
                targetWidth,
                targetHeight,
                measureWidth,
                innerRect,
            )
            ((target as? RecyclerView)?.layoutManager as? GridLayoutManager)?.run {
                // Only positions that currently have an attached view are resized. Positions with
                // no view are skipped.
                for (i in 0 until itemCount) {
                    val view = findViewByPosition(i)
                    if (view != null) {
                        val slotSize = slotSizes[i]
                        val (w, h) = Pair(slotSize.width, slotSize.height)
                        view.layoutParams.width = w.toInt()
                        view.layoutParams.height = h.toInt()
                    }
                }
            } ?: run {
                // GridLayout children are sized in child order.
                target.children.forEachIndexed { index, view ->
                    val slotSize = slotSizes[index]
                    val (w, h) = Pair(slotSize.width, slotSize.height)
                    view.layoutParams.width = w.toInt()
                    view.layoutParams.height = h.toInt()
                }
            }
        }

        // Layout params are changed before super.onMeasure, so the children measured in that call
        // use the new sizes. For example, AT_MOST 1080 becomes EXACTLY 1080, and a height spec
        // with size 0 or a non-EXACTLY mode is passed through unchanged.
        val newWidthSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY)
        val newHeightSpec = when {
            targetHeight > 0 -> MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
            else -> heightMeasureSpec
        }

        super.onMeasure(newWidthSpec, newHeightSpec)
    }

    /**
     * Empties both containers, stops and drops the observer, and clears the bound state, so
     * onMeasure skips slot sizing until the next bindSlots.
     */
    internal fun reset() {
        slotAdapter?.submitList(null)
        gridLayout.removeAllViews()
        visibilityTracker?.stop()
        visibilityTracker = null
        slotGrid = null
        contentRect = null
    }

    companion object {
        private const val CLASS_TAG = "SlotsView"
    }

    /**
     * Builds a SlotsView for a resolved theme mode.
     */
    interface SlotViewFactory {
        fun create(context: Context, resolvedTheme: ThemeMode): SlotsView
    }
}
