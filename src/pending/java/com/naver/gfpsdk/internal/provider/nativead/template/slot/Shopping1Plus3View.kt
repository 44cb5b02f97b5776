/*
 * Renders one shopping ad slot: a square image with an optional product title row beneath it, all
 * scaled from a 115dp base width. The companion's resolveProductType picks a ProductLayout from
 * the slot index and the title's measured line count. That layout, read back through the inherited
 * product, sets the corner radius and title visibility in bindViews, the title row height in
 * measureAllChildrenWithRatio and its top margin in onLayout. Measuring must come before layout,
 * since onLayout places the title below the media container's measured height.
 */
package com.naver.gfpsdk.internal.provider.nativead.template.slot

import grid.GridLayoutParamsProvider

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.ads.ui.ResizableLayout
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.DimensionUtils
import com.naver.ads.util.TextMeasureUtils
import com.naver.ads.util.ViewUtils
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.provider.NativeTemplateRenderer
import com.naver.gfpsdk.internal.provider.ResolvedAd
import com.naver.gfpsdk.internal.provider.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.provider.SlotPopulator

import resources.R

internal class Shopping1Plus3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TemplateSlotView<Shopping1Plus3View.ProductLayout>(context, attrs, defStyleAttr), GridLayoutParamsProvider,
    SlotPopulator {

    /**
     * Base title text size, 15dp in pixels, multiplied by the width ratio on each measure pass.
     */
    private val baseTextSize: Float = DimensionUtils.dpToPixelsAsFloat(context, PADDING_DP)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * the findViewById lookups below. Those lookups need the inflated layout to find their views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.shopping_1_plus_3_view, this)
    }

    private val mediaContainer: NasFrameLayout = findViewById(R.id.media_container)
    private var cornerRadius: Float = 0f

    private val mediaView: GfpMediaView = findViewById(R.id.media)

    private val productView: TextView = findViewById(R.id.product)

    init {
        setResizeMode(ResizableLayout.ResizeMode.FILL)
    }

    /**
     * Keeps the value and applies it to the media container. bindViews passes the layout's dp
     * radius converted to pixels.
     */
    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
        mediaContainer.setCornerRadius(cornerRadius)
    }

    override fun bindViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        isDarkMode: Boolean
    ): Map<String, View> {
        // A null product skips the radius but still lets the title show; only NO_PRODUCT
        // suppresses it below.
        val productType = product
        if (productType != null) { // 광고상품 타입이 결정됐을때
            setCornerRadius(dpAsPixelsFloat(this, productType.cornerRadius))
        }

        nativeAdView.setMediaView(mediaView)
        val bindedViewTable = mutableMapOf<String, View>("main_image" to mediaView)

        val textColor: Int = if (isDarkMode) {
            ContextCompat.getColor(getContext(), R.color.product_text_color_dark)
        } else {
            ContextCompat.getColor(getContext(), R.color.product_text_color_light)
        }

        // 상품명 text 처리
        val titleAsset = resolvedAdForTemplate.getLabel("title")
        // Hidden first, so the title stays gone unless the layout has a product row and the ad
        // supplies a title. In that case the returned map holds only main_image.
        productView.visibility = View.GONE
        if (product != ProductLayout.NO_PRODUCT && titleAsset != null) {
            productView.visibility = View.VISIBLE
            productView.text = titleAsset.text
            productView.setTextColor(textColor)
            nativeAdView.setTitleView(productView)
            bindedViewTable["title"] = productView
        }

        return bindedViewTable
    }

    override fun populate(
        inflateView: GfpNativeAdView,
        nativeAdOptions: NativeAdOptions,
        callback: NativeTemplateRenderer.Callback,
        resolvedAdForTemplate: ResolvedAdForTemplate,
        clickHandler: ClickHandler,
        indexInSlots: Int
    ) {
        populateSlot(
            inflateView,
            nativeAdOptions,
            callback,
            resolvedAdForTemplate,
            clickHandler,
            indexInSlots
        )
    }

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // Example: a width twice baseWidthInPixels gives ratio 2, so the text is 30dp worth of
        // pixels and a PRODUCT2 row gets dpAsPixels of 72. The media is always measured as a
        // width-by-width square.
        val ratio = width.toFloat() / baseWidthInPixels
        ViewUtils.measureExactly(mediaContainer, width, width)
        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * ratio)
        val productType = product
        // With no resolved product, the title row is measured at zero height.
        val productSpecs =
            if (productType != null) dpAsPixels(this, productType.productHeight * ratio) else 0

        ViewUtils.measureExactly(productView, width, productSpecs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutChildAt(mediaContainer, 0, 0)
        val firstAsset = mediaContainer.measuredHeight
        val productType = product
        // A null product leaves no gap under the media. The margin in dp scales like the product
        // height in measureAllChildrenWithRatio.
        val topMargin =
            productType?.let { dpAsPixels(this, it.productTopMargin * measuredWidth / baseWidthInPixels) } ?: 0
        layoutChildAt(productView, 0, firstAsset + topMargin)
    }

    enum class ProductLayout(
        val key: Int,
        override val baseHeight: Float,
        val productTopMargin: Float,
        val cornerRadius: Float,
        val productHeight: Float
    ) : TemplateSlotView.SlotLayout {
        /**
         * Each baseHeight is the 115dp square media plus the top margin plus the row height: 115 +
         * 8 + 18 = 141 and 115 + 8 + 36 = 159. NO_PRODUCT is the media alone.
         */
        PRODUCT1(KEY_PRODUCT1, 141f, 8f, 4f, 18f),
        PRODUCT2(KEY_PRODUCT2, 159f, 8f, 4f, 36f),
        NO_PRODUCT(KEY_NO_PRODUCT, 115f, 0f, 0f, 0f);

        override val baseWidth: Float = DEFAULT_WIDTH_DP

        companion object {
            @JvmStatic
            fun fromKey(key: Int): ProductLayout? {
                // Linear scan over the enum values. An unknown key returns null.
                for (layout in values()) {
                    if (layout.key == key) {
                        return layout
                    }
                }
                return null
            }
        }
    }

    companion object {

        @VisibleForTesting
        const val PADDING_DP: Float = 15f

        @VisibleForTesting
        const val DEFAULT_WIDTH_DP = 115f

        @VisibleForTesting
        const val DEFAULT_HEIGHT_DP = 115f

        /**
         * The keys that fromKey matches; resolveProductType uses the same numbers as literals.
         */
        const val KEY_PRODUCT1 = 1
        const val KEY_PRODUCT2 = 4
        const val KEY_NO_PRODUCT = 8

        /** The first slot has no product; otherwise the title's line count picks the layout. */
        @JvmStatic
        fun resolveProductType(
            context: Context,
            resolvedAd: ResolvedAd,
            indexInSlots: Int
        ): ProductLayout? {
            // Lines are counted with a fresh text view's parameters at the unscaled 15dp text size
            // and 115dp width. This matches the view before measureAllChildrenWithRatio scales
            // text size and width by the same ratio.
            val nativeView = TextMeasureUtils.paramsFrom(NasTextView(context))
            val textPainter = TextPaint().apply {
                setTextSize(DimensionUtils.dpToPixelsAsFloat(context, PADDING_DP))
            }
            val textInfo = nativeView.copy(
                textPaint = textPainter,
                width = DimensionUtils.dpToPixels(context, DEFAULT_WIDTH_DP)
            )
            val titleText = resolvedAd.getLabel("title")?.text
            val lines = titleText?.let { TextMeasureUtils.getLineCount(textInfo, it) }
            // Index 0 gives key 8 (NO_PRODUCT) whatever the title says. In any other slot, a
            // one-line title gives key 1 (PRODUCT1), and a wrapping or missing title (lines is
            // null) gives key 4 (PRODUCT2).
            val products = if (indexInSlots == 0) 8 else if (lines == 1) 1 else 4
            return ProductLayout.fromKey(products)
        }

        @JvmStatic
        fun create(context: Context): Shopping1Plus3View {
            return Shopping1Plus3View(context)
        }
    }
}
