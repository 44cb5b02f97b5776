package com.naver.gfpsdk.internal.mediation.nda.nativead.template

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.ImageResource
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.DefaultLabelOption
import com.naver.gfpsdk.internal.mediation.nativead.CardLayoutDimensions
import com.naver.gfpsdk.internal.mediation.nativead.DefaultAdDimensions
import com.naver.gfpsdk.internal.mediation.nativead.FixedSizeTemplateConfig
import com.naver.gfpsdk.internal.mediation.nativead.RichMediaSmallLayoutSpec
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.shoppinglabel.ShoppingLabelView
import com.naver.gfpsdk.mediation.NativeAssetProvider
import com.naver.gfpsdk.mediation.nda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShoppingLabelTemplateTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /** A native-simple ad's assets, as the NDA renderer hands them to the template. */
    private class Assets(
        private val texts: Map<String, String>,
        private val images: Map<String, ImageResource> = emptyMap(),
    ) : NativeAssetProvider {
        private fun style(key: String): NativeAdStyle? = texts[key]?.let { DefaultLabelOption(it) }
        override fun getImage(): ImageResource? = null
        override fun getTitle() = texts["title"]
        override fun getTitleWithOption() = style("title")
        override fun getSocialContext(): String? = null
        override fun getSocialContextWithOption(): NativeAdStyle? = null
        override fun getBody() = texts["body"]
        override fun getBodyWithOption() = style("body")
        override fun getAdvertiserName() = texts["advertiser"]
        override fun getAdvertiserNameWithOption() = style("advertiser")
        override fun getCallToAction() = texts["call_to_action"]
        override fun getCallToActionWithOption() = style("call_to_action")
        override fun getNotice() = texts["notice"]
        override fun getNoticeWithOption() = style("notice")
        override fun getIcon(): ImageResource? = null
        override fun getExtraText(key: String) = texts[key]
        override fun getExtraTextWithOption(key: String) = style(key)
        override fun getExtraImage(key: String) = images[key]
        override fun getAdStyleOption(): BackgroundColorProvider? = null
    }

    private class Label(private val image: Drawable) : ImageResource {
        override val width get() = image.intrinsicWidth
        override val height get() = image.intrinsicHeight
        override val drawable: Drawable? get() = image
        override val scale get() = 1.0
        override val uri: Uri? get() = null
        override val requiredWidth get() = width
        override val requiredHeight get() = height
    }

    private fun label() = Label(BitmapDrawable(context.resources, Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888)))

    private fun inflate(): Pair<GfpNativeAdView, ShoppingLabelView> {
        val adView = LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_label_view_container, null) as GfpNativeAdView
        return adView to adView.findViewById(R.id.assets_container)
    }

    private fun layOut(adView: View, widthDp: Int) {
        val px = (widthDp * context.resources.displayMetrics.density).toInt()
        repeat(2) {
            adView.measure(
                View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
        }
        adView.layout(0, 0, adView.measuredWidth, adView.measuredHeight)
    }

    private val shopAd = mapOf(
        "advertiser" to "Green Shop", "body" to "Soft running shoes", "call_to_action" to "Buy now",
        "notice" to "Ad", "labeltext" to "10% off",
    )

    /**
     * The shopping label layout of a native-simple ad: its views show the ad's assets, are handed to
     * the ad view and are clickable, and are laid out by the size spec the width picks.
     */
    @Test
    fun nativeSimpleAdShowsItsAssetsInTheShoppingLabelTemplate() {
        val (adView, template) = inflate()

        val clickable = template.bindAndGetClickableViews(adView, Assets(shopAd), false)
        layOut(adView, 320)

        assertEquals(setOf("advertiser", "main_image", "body", "labeltext", "call_to_action", "notice"), clickable.keys)
        assertEquals("Green Shop", (adView.advertiserView as TextView).text.toString())
        assertEquals("Soft running shoes", (adView.bodyView as TextView).text.toString())
        assertEquals("Buy now", (adView.callToActionView as TextView).text.toString())
        assertEquals("10% off", (clickable.getValue("labeltext") as TextView).text.toString())
        assertSame(template.mediaView, adView.mediaView)
        assertSame(template.adChoicesView, adView.adChoicesView)
        assertEquals(View.GONE, template.bottomDivider.visibility)

        val spec = template.getLayoutSpec()
        val ratio = template.measuredHeight.toFloat() / template.baseHeightInPixels
        assertEquals(spec.sidePadding(ratio), template.advertiserView.left)
        assertEquals(spec.copyLeft(ratio), template.bodyView.left)
        assertTrue(template.mediaContainer.right < template.bodyView.left)
        assertEquals(template.bodyView.left, template.firstBadgeContainer.left)
        assertTrue(template.firstBadgeContainer.top >= template.bodyView.bottom)
        assertTrue(template.noticeView.top >= template.ctaOrBottomDividerContainer.bottom)
    }

    /** The size spec follows the measured width; without a CTA the divider takes its place. */
    @Test
    fun widthPicksTheSpecAndNoCtaShowsTheDivider() {
        val (adView, template) = inflate()
        template.bindAndGetClickableViews(adView, Assets(shopAd - "call_to_action"), true)

        layOut(adView, 200)
        assertTrue(template.getLayoutSpec() is CardLayoutDimensions)
        layOut(adView, 340)
        assertTrue(template.getLayoutSpec() is RichMediaSmallLayoutSpec)
        layOut(adView, 400)
        assertTrue(template.getLayoutSpec() is DefaultAdDimensions)
        val shortHeight = template.measuredHeight
        layOut(adView, 500)
        assertTrue(template.getLayoutSpec() is FixedSizeTemplateConfig)

        assertEquals(View.VISIBLE, template.bottomDivider.visibility)
        assertEquals(View.GONE, template.cta.visibility)
        val (withCtaView, withCta) = inflate()
        withCta.bindAndGetClickableViews(withCtaView, Assets(shopAd), true)
        layOut(withCtaView, 400)
        assertTrue(withCta.measuredHeight > shortHeight)
    }

    /** At most two badges: the label text first, then the label images in order; the rest is dropped. */
    @Test
    fun labelBadgesFillTwoSlotsInOrder() {
        val (adView, template) = inflate()
        val images = mapOf("label" to label(), "label2" to label())

        val clickable = template.bindAndGetClickableViews(adView, Assets(shopAd + ("labeltext2" to "Free"), images), false)
        layOut(adView, 360)

        assertEquals(View.VISIBLE, template.firstTextBadge.visibility)
        assertSame(template.secondImageBadge, clickable["label"])
        assertTrue("label2" !in clickable && "labeltext2" !in clickable)
        assertEquals(View.GONE, template.secondTextBadge.visibility)
        // The image badge keeps its drawable's 3:1 shape at the badge height.
        assertEquals(template.secondBadgeContainer.measuredHeight * 3, template.secondBadgeContainer.measuredWidth)
    }
}
