package com.telvilia.ads.custom.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R
import com.telvilia.ads.dto.AdsProduct
import com.telvilia.ads.tools.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ProductAdTest {

    @Test
    fun productModelShowsInTheLayoutsWidgets() {
        val app = RuntimeEnvironment.getApplication()
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
            val host = "http://127.0.0.1:${server.localPort}/"
            System.setProperty(ImageLoader.THUMBNAIL_URL_PROPERTY, host)
            val layout = LayoutInflater.from(app).inflate(R.layout.telvilia_ads_product, null) as AdsProductLinearLayout
            layout.adsProductWidgetModel = AdsProductWidgetModel(AdsProduct(title = "Shoes", price = 15000, orgPrice = 20000,
                imageMainPath = "shoes.jpg", ratingCount = 12, ratingAverage = 4.5, landingUrl = "https://shop.test/shoes",
                impressionUrl = host + "impression"))

            assertEquals("Shoes", layout.findViewById<TextView>(R.id.telvilia_ads_product_title).text.toString())
            assertEquals("15,000원", layout.findViewById<TextView>(R.id.telvilia_ads_product_price).text.toString())
            val original = layout.findViewById<TextView>(R.id.telvilia_ads_product_original_price)
            assertEquals("20,000원" to View.VISIBLE, original.text.toString() to original.visibility)
            val rating = layout.findViewById<AdsProductStarRating>(R.id.telvilia_ads_product_rating)
            assertEquals(4.5f to View.VISIBLE, rating.rating to rating.visibility)
            assertNotNull(layout.findViewById<AdsProductMainImage>(R.id.telvilia_ads_product_image).drawable)
            server.soTimeout = 10_000
            server.accept().use { assertEquals("GET /impression HTTP/1.1", it.getInputStream().bufferedReader().readLine()) }

            layout.findViewById<TextView>(R.id.telvilia_ads_product_title).performClick()
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://shop.test/shoes", opened.action to opened.dataString)

            // No discount and no ratings: the original price and the stars are hidden.
            layout.adsProductWidgetModel = AdsProductWidgetModel(AdsProduct(title = "Socks", price = 3000, orgPrice = 3000))
            assertEquals(View.GONE to View.GONE, original.visibility to rating.visibility)
        }
    }
}
