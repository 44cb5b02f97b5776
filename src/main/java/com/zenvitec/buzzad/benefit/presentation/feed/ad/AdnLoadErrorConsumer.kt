/*
 * Handles one failed or timed-out ad-network load. It stores null for the ad so that the ad counts
 * as attempted, refreshes that list row, and decrements the counter shared with the batch. The
 * consumer that brings the counter to zero clears the loading flag and reports no fill when no ad
 * has a renderer.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader.SdkLoadEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class AdnLoadErrorConsumer(
    private val nativeAd: NativeAd,
    private val index: Int,
    private val loader: FeedSdkAdsLoader,
    private val listener: SdkLoadEventListener,
    private val counter: AtomicInteger
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        loader.sdkRendererMap[nativeAd] = null

        listener.onNotifyItemChanged(index)

        if (counter.addAndGet(-1) <= 0) {
            // complete
            loader.loadingSubject.onNext(false)

            if (!loader.isAdnFilled()) {
                listener.onSdkAdsNoFill()
            }
        }
    }
}
