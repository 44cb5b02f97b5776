/*
 * Connects an interstitial ad adapter to both the ad manager and an attached listener. Attaching a
 * listener sends the ad request with the theme options. Adapter callbacks then update the manager
 * first and notify the listener second, when one is present. Close and start callbacks reach only
 * the manager.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter;
import com.naver.gfpsdk.mediation.InterstitialAdapterListener;

final class InterstitialAdListener extends AdAdapterWrapper<GfpInterstitialAdAdapter> implements InterstitialAdapterListener {

    @NonNull
    public final ThemeConfig interstitialAdOptions;

    @NonNull
    public final InterstitialAdManager adManager;

    public InterstitialAdListener(@NonNull GfpInterstitialAdAdapter adapter,
                           @NonNull ThemeConfig interstitialAdOptions,
                           @NonNull InterstitialAdManager adManager) {
        super(adapter);

        this.interstitialAdOptions = interstitialAdOptions;
        this.adManager = adManager;
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        // Internal events reach the manager even when no listener is attached.
        adManager.dispatchInternalEvent(event);
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void attachListener(@NonNull BottomBarView listener) {
        super.attachListener(listener);

        // The request is made after the listener is set, so the adapter's callbacks can reach it.
        adapter.requestAd(interstitialAdOptions, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpInterstitialAdAdapter adapter) {
        // A click is reported to the manager as the ad being opened.
        adManager.notifyAdOpened();

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed(@NonNull GfpInterstitialAdAdapter adapter) {
        adManager.notifyAdClosed();
    }

    @Override
    public void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError loadAdError) {
        if (listener != null) {
            listener.onLoadError(loadAdError);
        }
    }

    @Override
    public void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError adError) {
        // The manager handles the show failure before the listener receives it as an ad error.
        adManager.handleShowError(adError);
        if (listener != null) {
            listener.onAdError(adError);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpInterstitialAdAdapter adapter) {
        adManager.notifyLoaded();
        if (listener != null) {
            // The listener receives the manager itself as the loaded ad.
            listener.onAdLoaded(adManager);
        }
    }

    @Override
    public void onAdStarted(@NonNull GfpInterstitialAdAdapter adapter) {
        // The adapter's start callback is recorded as an impression on the manager.
        adManager.notifyImpression();
    }
}
