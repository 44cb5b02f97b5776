/*
 * Loads ad-network renderers for the SDK ad items of a feed list and keeps them keyed by native
 * ad. loadAds starts one timed request for each ad not yet attempted and gives each request a
 * success consumer and an error consumer that share a countdown. These consumers fill
 * sdkRendererMap and notify the listener for each item and again when the batch ends.
 * loadingSubject holds true while a batch runs.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.SdkRendererFactory
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class FeedSdkAdsLoader(private val sdkRendererFactory: SdkRendererFactory) {
    companion object {
        private const val ADN_TIMEOUT_MILLIS = 5000L
    }

    interface SdkLoadEventListener {
        fun onComplete()
        fun onSdkAdsNoFill()
        fun onNotifyItemChanged(itemIndex: Int)
    }

    /**
     * A key mapped to null means the load was attempted and failed, so hasAdLoadAttempted returns
     * true while getSdkRenderer returns null.
     */
    internal val sdkRendererMap = HashMap<NativeAd, SdkRenderer?>()
    internal val loadingSubject = BehaviorSubject.create<Boolean>()

    fun clear() {
        // Forgets every attempt, so the next loadAds retries all ads; the loading flag is left
        // unchanged.
        sdkRendererMap.clear()
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? {
        return sdkRendererMap[nativeAd]
    }

    fun hasAdLoadAttempted(nativeAd: NativeAd): Boolean {
        return sdkRendererMap.containsKey(nativeAd)
    }

    fun isAdnFilled(): Boolean {
        return sdkRendererMap.values.filterNotNull().isNotEmpty()
    }

    fun loadAds(
        feedListItems: List<FeedListItem>,
        eventListener: SdkLoadEventListener
    ) {
        loadingSubject.run {
            // A call made while a batch is still loading returns at once, and its listener is
            // never called.
            if (value == true) return@loadAds
            onNext(true)
        }

        feedListItems.mapIndexedNotNull { index, item ->
            if (item is FeedListItem.SdkAd) {
                item.nativeAd to index
            } else {
                null
            }
        }.toMap().let { sdkAds ->
            val counter = AtomicInteger(sdkAds.keys.count { !sdkRendererMap.containsKey(it) })
            if (counter.get() <= 0) {
                loadingSubject.onNext(false)
                eventListener.onComplete()
                return@let
            }
            sdkAds.forEach { entry ->
                val nativeAd = entry.key
                val index = entry.value
                if (sdkRendererMap.containsKey(nativeAd)) {
                    // Load already attempted for this ad
                    return@forEach
                }

                sdkRendererFactory.create(
                    (nativeAd.ad.creative as CreativeSdk).adnAdLoadData
                ).timeout(
                    ADN_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    AdnLoadSuccessConsumer(
                        nativeAd,
                        index,
                        this,
                        eventListener,
                        counter
                    ),
                    AdnLoadErrorConsumer(
                        nativeAd,
                        index,
                        this,
                        eventListener,
                        counter
                    )
                )

                if (counter.get() <= 0) {
                    eventListener.onComplete()
                }
            }
        }
    }
}
