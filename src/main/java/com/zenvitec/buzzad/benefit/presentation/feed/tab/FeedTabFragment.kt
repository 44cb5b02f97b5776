/*
 * Base class for feed tab screens. Subclasses supply initialization, scroll wiring, the reward
 * total and refresh, while this class relays native-ad events and reward updates outward.
 * Native-ad callbacks arrive here, because the fragment is the listener, and are forwarded to the
 * listener set through setOnNativeAdEventListener. Until one is set, these callbacks are dropped.
 * Values emitted on totalRewardSubject reach observers registered through observeTotalReward.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAuthData
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.Observer

abstract class FeedTabFragment : Fragment(), NativeAdView.OnNativeAdEventListener {

    /**
     * A PublishSubject replays nothing, so an observer sees only the totals emitted after it
     * subscribes. Internal visibility limits emission to this module.
     */
    internal val totalRewardSubject: Subject<Int> = PublishSubject.create<Int>()
    /**
     * This is null until setOnNativeAdEventListener is called, and every callback below uses a
     * safe call.
     */
    private var eventListener: NativeAdView.OnNativeAdEventListener? = null

    /**
     * feedConfig and feedScrollListener may be null, but feedAuthData is required.
     */
    abstract fun init(feedConfig: FeedConfig?, feedScrollListener: FeedFragment.FeedScrollListener?, feedAuthData: FeedAuthData)

    abstract fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener)

    abstract fun getTotalReward(): Int

    abstract fun notifyAppBarOffsetChanged()

    abstract fun refresh()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun observeTotalReward(observer: Observer<Int>) {
        // Subscribing with an Observer returns no Disposable here. The observer gets one in
        // onSubscribe and must dispose of it itself.
        totalRewardSubject.subscribe(observer)
    }

    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onParticipated(view, nativeAd)
    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onImpressed(view, nativeAd)
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onClicked(view, nativeAd)
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
        eventListener?.onRewarded(view, nativeAd, nativeAdRewardResult)
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
        eventListener?.onRewardRequested(view, nativeAd)
    }

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        // This replaces any earlier listener, so only one listener receives events at a time.
        eventListener = listener
    }
}
