/*
 * Handles taps on a product's compare-price button. It records a compare-price feed click for the
 * ad's unit, then opens the product's price-check URL with an ACTION_VIEW intent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.zenvitec.buzzad.benefit.core.models.Product
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog

internal class ComparePriceClickListener(private val product: Product, categoryText: TextView, comparePriceButton: View, private val nativeAd: NativeAd) : View.OnClickListener {
    override fun onClick(view: View) {
        val unitId = nativeAd.unitId
        FeedEventTracker(unitId).trackEvent(FeedEventTracker.EventType.FEED_CLICK, FeedEventTracker.EventName.COMPARE_PRICE)

        // A failure, such as a null URL in Uri.parse or no app to handle the intent, is logged
        // instead of thrown; the click event has already been tracked either way.
        try {
            val uri: Uri = Uri.parse(product.priceCheckUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from the view's context even when
            // that context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            view.context.startActivity(intent)
        } catch (e: Exception) {
            BuzzLog.e("DefaultCpsAdsAdapter", "", e)
        }
    }
}
