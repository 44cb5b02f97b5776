/*
 * Drives a feed interstitial's content. After init stores the unit and builds a campaign
 * interactor, load() shows a held native ad, renders a held SDK ad, or requests a new ad. An
 * SDK-creative result is stored in ad, and load() runs again so the renderer is fetched; other
 * native results are shown directly. A failed SDK render falls back to a native request, while
 * other failures show the error view. Both request paths share the adRequested flag, and all
 * subscriptions stay in disposables until onDestroy.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.annotation.SuppressLint
import android.view.View

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog
import io.reactivex.disposables.CompositeDisposable

internal class FeedInterstitialPresenter(private val view: FeedInterstitialContract.View) : FeedInterstitialContract.Presenter {

    /**
     * Set only by init; while it is null, load() cannot start a request and isInitialized reports
     * false.
     */
    private var unitId: String? = null
    private var nativeAd: NativeAd? = null
    /**
     * True while a request from either loader is in flight, so repeated load() calls don't start a
     * second one; each success and error callback clears it.
     */
    private var adRequested: Boolean = false

    /**
     * An ad with an SDK creative from either loader path, kept so a later load() can render it
     * again or fetch its renderer.
     */
    private var ad: Ad? = null
    private var sdkRenderer: SdkRenderer? = null

    private var campaignInteractor: CampaignInteractor? = null
    private var impressionTracker: ImpressionTracker? = null

    /**
     * Read by canCloseDialog; showError sets it, and showing any content clears it.
     */
    private var showingError: Boolean = false

    private val disposables = CompositeDisposable()

    private fun resolveLauncher(unitId: String): Launcher {
        val unitConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, UnitConfig::class.java)
        // Units without their own config (or launcher) use the global launcher.
        return unitConfig?.launcher ?: BuzzAdBenefitBase.getInstance().launcher
    }

    /**
     * Created lazily on the first SDK render. On impression, the held ad's impression URLs go to
     * the campaign interactor, or an empty list if no ad is held.
     */
    private fun setupImpressionTracker() {
        impressionTracker = ImpressionTracker(view.getInterstitialView(), object: ImpressionTracker.OnImpressListener {
            override fun onImpress(view: View) {
                campaignInteractor?.impress(ad?.impressionUrls ?: emptyList())
            }
        })
    }

    private fun showNativeAd(nativeAd: NativeAd) {
        showingError = false
        view.showAd(nativeAd)
    }

    private fun showSdkAd(sdkRenderer: SdkRenderer, ad: Ad) {
        showingError = false
        view.showAd(sdkRenderer, ad)

        if (impressionTracker == null) setupImpressionTracker()
    }

    private fun showError() {
        showingError = true
        view.showError()
    }

    private fun setupCampaignInteractor(unitId: String) {
        campaignInteractor = CampaignInteractor(view.getInterstitialContext(),
                BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher, resolveLauncher(unitId))
    }

    @SuppressLint("CheckResult")
    private fun loadAd(unitId: String) {
        // The SDK path is taken when FeedInterstitialAdLoader reports it can load ADN ads;
        // otherwise only the native path is used.
        if (FeedInterstitialAdLoader.canLoadAdnAds()) {
            loadSdkAdForUnit(unitId)
        } else {
            loadNativeAdForUnit(unitId)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadSdkAdForUnit(unitId: String) {
        // Skips when a request is pending or an SDK ad is already held.
        if (adRequested || ad != null) return

        adRequested = true
        FeedInterstitialAdLoader.loadSdkAd(unitId)
                .subscribe({ ad ->
                    adRequested = false

                    if (ad.creative is CreativeSdk) {
                        this.ad = ad
                        // With no native ad and no renderer yet held, this load() call reaches
                        // loadSdkRenderer for the stored ad.
                        load()
                    } else {
                        BuzzLog.e(TAG, "Invalid Error Type loaded. Showing error.")
                        showError()
                    }
                }, {
                    BuzzLog.e(TAG, "", it)
                    adRequested = false
                    showError()
                }).let(disposables::add)
    }

    @SuppressLint("CheckResult")
    private fun loadSdkRenderer(ad: Ad) {
        // Only SDK creatives can be rendered here; other ads return before the loading view is
        // shown.
        if (ad.creative !is CreativeSdk) return
        val creative = ad.creative as CreativeSdk

        view.showLoading()
        FeedInterstitialAdLoader.loadAdFromSdk(view.getInterstitialContext(), creative)
                .subscribe({
                    sdkRenderer = it

                    showSdkAd(it, ad)
                    view.hideLoading()

                }) {
                    BuzzLog.e(TAG, "Failed to load ADN ads.", it)
                    // Fall back to a native ad when the SDK ad fails to load
                    unitId?.let { id ->
                        loadNativeAdForUnit(id)
                    } ?: showError()
                }.let(disposables::add)
    }

    @SuppressLint("CheckResult")
    private fun loadNativeAdForUnit(unitId: String) {
        // This guard checks nativeAd rather than ad, so it still runs after an SDK ad was stored,
        // as in the fallback from a failed render.
        if (adRequested || nativeAd != null) return

        adRequested = true
        FeedInterstitialAdLoader.loadNativeAd(unitId)
                .subscribe({ ad ->
                    adRequested = false

                    // A native response may still carry an SDK creative; it is then sent through
                    // load() to the SDK renderer instead of being shown as native.
                    if (ad.ad.creative is CreativeSdk) {
                        this.ad = ad.ad
                        load()
                    } else {
                        nativeAd = ad
                        showNativeAd(ad)
                    }
                }, {
                    BuzzLog.e(TAG, "", it)
                    adRequested = false
                    showError()
                }).let(disposables::add)
    }

    /**
     * True once an error is shown, or once the SDK impression tracker or the native ad has
     * recorded an impression; otherwise false.
     */
    override fun canCloseDialog(): Boolean = showingError ||
            impressionTracker?.isImpressed == true ||
            nativeAd?.isImpressed == true

    override fun init(unitId: String) {
        this.unitId = unitId
        setupCampaignInteractor(unitId)
    }

    override fun isInitialized(): Boolean = unitId != null

    override fun load() {
        // Order: a held native ad, then a held SDK ad (using the held renderer or fetching one),
        // then a fresh request if init has run.
        nativeAd?.let(::showNativeAd) ?: ad?.let {
            sdkRenderer?.let { renderer ->
                showSdkAd(renderer, it)
            } ?: loadSdkRenderer(it)
        } ?: unitId?.let(::loadAd)

    }

    override fun onClicked(ad: Ad) {
        // Click beacons are sent here only for SDK creatives.
        if (ad.creative is CreativeSdk) {
            campaignInteractor?.callClickBeacons(ad.clickBeacons)
        }
    }

    override fun onDestroy() {
        // clear() disposes pending loads so their callbacks no longer reach the view, and the
        // container can still take new subscriptions.
        disposables.clear()
        impressionTracker?.destroy()
        sdkRenderer?.destroy()
    }

    companion object {
        private const val TAG = "FeedInterstitialPresenter"
    }
}
