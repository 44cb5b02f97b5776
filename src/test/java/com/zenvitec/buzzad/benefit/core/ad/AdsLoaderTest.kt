package com.zenvitec.buzzad.benefit.core.ad

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.feed.feedLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdsLoaderTest {

    /** After the server's last page (no cursor), a load without refresh gets no ads, not the first page again. */
    @Test
    fun loadAfterLastPageGetsNoAds() = RewardServer().use { server ->
        feedLoader(server)
        server.lastPageUnits += "unit-9"
        val loader = AdsLoader("unit-9")
        val pages = mutableListOf<Int>()
        repeat(2) {
            loader.load(object : AdsLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: Collection<Ad>) { pages += ads.size }
                override fun onError(exception: AdError) = throw exception
            }, AdRequestConfig.Builder().count(2).build())
            waitFor { pages.size > it }
        }
        assertEquals(listOf(2, 0), pages)
    }
}
