package com.naver.gfpsdk.internal.mediation.nda.nativead.template

import ad.omid.VastRequestOptions
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.TextLayoutUtils
import com.naver.gfpsdk.AdImage
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.ExpandableAd
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.AdResources
import com.naver.gfpsdk.internal.mediation.nativead.AdSlotsView
import com.naver.gfpsdk.internal.mediation.nativead.ImageResource
import com.naver.gfpsdk.internal.mediation.nativead.LabelResource
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdViewFactory
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedAdForTemplateImpl
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.ShoppingNdaView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType
import com.naver.gfpsdk.mediation.nda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SlotTemplateTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val options = AdRenderOptions.Builder().build()
    private val clickHandler = ClickHandler { _, _ -> true }
    private val callback = object : NdaFullScreenAd.Callback2 {
        override fun onExpandableAdEvent(expandableAd: ExpandableAd) = Unit
        override fun onAdEvent(event: NdaAdEvent) = Unit
        override fun onAdError(error: GfpError) = Unit
    }

    /** A slot ad of the shopping NDA template in the given slots type, as the loader builds it. */
    private fun slot(texts: Map<String, String>, slotsType: VastRequestOptions = VastRequestOptions.COLLECTION_2, visualKey: String = "1") =
        ResolvedAdForTemplateImpl(
            AdResources(
                resolvedLabelResources = texts.mapValuesTo(mutableMapOf()) { (key, text) -> LabelResource(key, null, text) },
                resolvedImageResources = mutableMapOf(
                    "main_image" to ImageResource(
                        "main_image", image = AdImage(BitmapDrawable(context.resources, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)), Uri.EMPTY, 1.0, 10, 10),
                        altText = "Sneakers",
                    ),
                ),
                layout = slotsType,
            ),
            SlotViewType.findByVisualKey(visualKey)!!,
        )

    private val shoe = mapOf("title" to "Soft running shoes", "body" to "39,000", "discount" to "20%", "coupon" to "Coupon", "labeltext" to "Free ship")

    private fun measure(view: View, widthDp: Int) {
        val px = (widthDp * context.resources.displayMetrics.density).toInt()
        view.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * A shopping slot as the slots view builds it: the template shows the ad's price, discount, title and
     * one badge (the coupon over the label text), hands them to the ad view, and takes its size case from
     * the slots type (a collection slot is 177 dp wide).
     */
    @Test
    fun shoppingSlotShowsItsAssetsAndSizesByTheSlotsType() {
        val adView = NativeAdViewFactory.create(context, options, callback, slot(shoe), clickHandler, 0)
        val template = adView.findViewById<ShoppingNdaView>(R.id.assets_container)

        assertEquals("39,000", (adView.bodyView as TextView).text.toString())
        assertEquals("Soft running shoes", (adView.titleView as TextView).text.toString())
        assertEquals("20%", (adView.getAssetView("discount") as TextView).text.toString())
        assertEquals("Coupon", (adView.getAssetView("coupon") as TextView).text.toString())
        assertEquals(null, adView.getAssetView("labeltext"))
        assertEquals(177f, template.baseWidthInDp)
        assertEquals("Sneakers 20% 39,000 Soft running shoes Coupon", adView.contentDescription.toString())

        // Without a price neither the discount nor the price row shows, and the slot is shorter.
        val noPrice = NativeAdViewFactory.create(context, options, callback, slot(shoe - "body" - "coupon"), clickHandler, 0)
        val noPriceTemplate = noPrice.findViewById<ShoppingNdaView>(R.id.assets_container)
        assertEquals(View.GONE, noPriceTemplate.findViewById<View>(R.id.discount).visibility)
        assertEquals(View.GONE, noPriceTemplate.findViewById<View>(R.id.price).visibility)
        assertEquals("Free ship", (noPrice.getAssetView("labeltext") as TextView).text.toString())
        assertTrue(noPriceTemplate.baseHeightInDp < template.baseHeightInDp)

        // A slide slot is narrower.
        val slide = NativeAdViewFactory.create(context, options, callback, slot(shoe, VastRequestOptions.SLIDE_HORIZONTAL_1), clickHandler, 0)
        assertEquals(156f, slide.findViewById<ShoppingNdaView>(R.id.assets_container).baseWidthInDp)
    }

    /** A shopping search slot with a review badge but no star rating lays out, its rating badge hidden. */
    @Test
    fun searchSlotWithoutAStarRatingLaysOut() {
        val adView = NativeAdViewFactory.create(context, options, callback, slot(mapOf("title" to "Soft running shoes", "body" to "39,000", "review" to "Review 12"), visualKey = "2"), clickHandler, 0)
        measure(adView, 177)

        assertEquals(View.GONE, adView.findViewById<View>(R.id.star_badge).visibility)
        assertEquals("Review 12", (adView.getAssetView("review") as TextView).text.toString())
        assertTrue(adView.measuredHeight > 0)
    }

    /** A collection lays its slots two a row, side by side with the gap between them and equally wide. */
    @Test
    fun collectionLaysTwoSlotsARow() {
        val slotsView = AdSlotsView(context)
        slotsView.bindSlots(VastRequestOptions.COLLECTION_2, listOf(slot(shoe), slot(shoe - "coupon")), clickHandler, options, callback)
        measure(slotsView, 362)

        val grid = slotsView.findViewById<GridLayout>(R.id.gfp_ad__ad_slot_grid_view)
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(2, grid.childCount)
        val (first, second) = (0..1).map { grid.getChildAt(it) as GfpNativeAdView }
        assertEquals(first.measuredWidth, second.measuredWidth)
        assertEquals(first.top, second.top)
        assertEquals(VastRequestOptions.COLLECTION_2.getGap(context), second.left - first.right)
        assertTrue(first.measuredHeight > first.measuredWidth)
    }

    /** Lines are counted at a text view's text width, inside its padding, as the view lays them out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun lineCountKeepsInsideTheTextViewsPadding() {
        val view = TextView(context).apply { text = "Soft running shoes for you"; setPadding(50, 0, 50, 0) }
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 200, view.measuredHeight)
        assertEquals(view.lineCount, TextLayoutUtils.lineCount(TextLayoutUtils.of(view), view.text))
    }
}
