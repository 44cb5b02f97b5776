/*
 * Drives one feed banner ad: load first fetches an Ad on the io scheduler, then fetches an
 * SdkBannerProvider for that ad, and binds the provider to the view's binder on the main thread.
 * The bound listener creates an ImpressionTracker once the banner reports loaded, and it sends
 * impressions and clicks through the CampaignInteractor and the caller's listener. The provider,
 * tracker and interactor are shared state that load fills in step by step, so resume, pause and
 * destroy only reach each one after its step has run.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.annotation.SuppressLint
import android.view.View

import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class FeedBannerAdPresenter(
    private val view: FeedBannerAdContract.View
) : FeedBannerAdContract.Presenter {
    /**
     * Set in loadBannerProvider's success callback and null until then, so the lifecycle calls do
     * nothing before that point.
     */
    private var bannerProvider: SdkBannerProvider? = null
    private var impressionTracker: ImpressionTracker? = null
    private var campaignInteractor: CampaignInteractor? = null
    /**
     * Holds both the outer ad subscription and the inner provider subscription, so destroy can
     * cancel whichever one is still pending.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun load(unitId: String, eventListener: FeedBannerAdEventListener?) {
        // Built before any subscription starts, so the impression and click callbacks, which can
        // only arrive after binding, find it already set.
        createCampaignInteractor(unitId)
        // The provider stage starts only once an ad arrives, and a failure at either stage is
        // logged and passed to the listener through onAdLoadFailed.
        disposables.add(loadBannerAd(unitId).subscribe({ ad ->
            disposables.add(loadBannerProvider(ad).subscribe({ bannerProvider ->
                bindBannerAd(ad, bannerProvider, eventListener)
            }, {
                BuzzLog.e("FeedBannerAdPresenter", "", it)
                eventListener?.onAdLoadFailed(it)
            }))
        }, {
            BuzzLog.e("FeedBannerAdPresenter", "", it)
            eventListener?.onAdLoadFailed(it)
        }))
    }

    override fun resume() {
        bannerProvider?.onResume()
    }

    override fun pause() {
        bannerProvider?.onPause()
    }

    override fun destroy() {
        // Cancelling pending loads first keeps a late success from binding after the provider and
        // tracker have been torn down.
        disposables.clear()
        bannerProvider?.onDestroy()
        impressionTracker?.destroy()
    }

    private fun createCampaignInteractor(unitId: String) {
        // The unit may have no FeedConfig, and its launcher may be null; in either case the global
        // launcher is used.
        val feedConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, FeedConfig::class.java)
        this.campaignInteractor = CampaignInteractor(
            view.getContext(),
            BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher,
            feedConfig?.launcher ?: BuzzAdBenefitBase.getInstance().launcher
        )
    }

    private fun loadBannerAd(unitId: String): Single<Ad> {
        return FeedBannerAdLoader.loadBannerAd(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadBannerProvider(ad: Ad): Single<SdkBannerProvider> {
        return FeedBannerAdLoader.loadBannerProvider(ad)
            .doOnSuccess {
                // Stored as a side effect on success, so resume, pause and destroy can reach the
                // provider even if binding later fails.
                bannerProvider = it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun bindBannerAd(ad: Ad, bannerProvider: SdkBannerProvider, eventListener: FeedBannerAdEventListener?) {
        var eventPropagator = object : SdkBannerProvider.BannerAdEventListener {
            override fun onAdLoaded() {
                BuzzLog.d("FeedBannerAdPresenter", "Banner Loaded")
                // Dropping the previous tracker leaves only one tracker watching the view when the
                // banner reports loaded again.
                impressionTracker?.destroy()

                impressionTracker = ImpressionTracker(view.getView(), 0.5f, object : ImpressionTracker.OnImpressListener {
                    override fun onImpress(view: View) {
                        // The Ad's own impressed flag makes the impression URLs and onImpressed
                        // fire once per Ad, even if the tracker calls back repeatedly or is
                        // recreated.
                        if (!ad.isImpressed) {
                            ad.markAsImpressed()
                            campaignInteractor?.impress(ad.impressionUrls)
                            eventListener?.onImpressed()
                        }
                    }
                })

                eventListener?.onAdLoaded()
            }

            override fun onAdFailed(throwable: Throwable) {
                BuzzLog.e("FeedBannerAdPresenter", "Banner Load Failed", throwable)
                eventListener?.onAdLoadFailed(throwable)
            }

            override fun onAdClicked() {
                campaignInteractor?.callClickBeacons(ad.clickBeacons)
                eventListener?.onClicked()
            }
        }

        // The view inflates its layout and wraps this listener in the binder, so every banner
        // event comes back through eventPropagator.
        bannerProvider.bind(view.getContext(), view.getBannerViewBinder(eventPropagator))
    }

    companion object
}
