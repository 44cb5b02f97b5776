/*
 * Handles one successful ad-network load. It stores the renderer for the ad, refreshes that list
 * row and decrements the counter shared with the batch. Whichever consumer brings the counter to
 * zero clears the loading flag and calls onComplete.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader.SdkLoadEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

internal class AdnLoadSuccessConsumer(
    private val nativeAd: NativeAd,
    private val index: Int,
    private val loader: FeedSdkAdsLoader,
    private val listener: SdkLoadEventListener,
    private val counter: AtomicInteger
) : Consumer<SdkRenderer> {
    override fun accept(sdkRenderer: SdkRenderer) {
        loader.sdkRendererMap[nativeAd] = sdkRenderer

        listener.onNotifyItemChanged(index)

        if (counter.addAndGet(-1) <= 0) {
            // complete
            loader.loadingSubject.onNext(false)
            listener.onComplete()
        }
    }
}
