package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter;
import com.naver.gfpsdk.mediation.InterstitialAdapterListener;

/**
 * Forwards adapter callbacks to the InterstitialAdManager and to the attached listener. The
 * manager is notified first, even when no listener is attached.
 */
final class InterstitialAdListener extends AdAdapterWrapper<GfpInterstitialAdAdapter> implements InterstitialAdapterListener {

    @NonNull
    public final ThemeConfig interstitialAd;

    @NonNull
    public final InterstitialAdManager mediator;

    public InterstitialAdListener(@NonNull GfpInterstitialAdAdapter adLoader,
                           @NonNull ThemeConfig interstitialAd,
                           @NonNull InterstitialAdManager listener) {
        super(adLoader);

        this.interstitialAd = interstitialAd;
        this.mediator = listener;
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        mediator.dispatchInternalEvent(event);
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void attachListener(@NonNull BottomBarView listener) {
        super.attachListener(listener);

        // The ad is requested only after the listener is attached.
        adapter.requestAd(interstitialAd, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpInterstitialAdAdapter adLoader) {
        mediator.notifyAdOpened();

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed(@NonNull GfpInterstitialAdAdapter adLoader) {
        // Close and start events reach only the manager, never the attached listener.
        mediator.notifyAdClosed();
    }

    @Override
    public void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adLoader, @NonNull GfpError loadAdError) {
        // Load failures go only to the attached listener, not to the manager.
        if (listener != null) {
            listener.onLoadError(loadAdError);
        }
    }

    @Override
    public void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adLoader, @NonNull GfpError adError) {
        // Show failures reach both the manager and the listener.
        mediator.handleShowError(adError);
        if (listener != null) {
            listener.onAdError(adError);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpInterstitialAdAdapter adLoader) {
        mediator.notifyLoaded();
        if (listener != null) {
            listener.onAdLoaded(mediator);
        }
    }

    @Override
    public void onAdStarted(@NonNull GfpInterstitialAdAdapter adLoader) {
        mediator.notifyImpression();
    }
}
