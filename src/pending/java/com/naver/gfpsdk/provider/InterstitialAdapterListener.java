/*
 * Callbacks through which an interstitial adapter reports that its ad loaded, failed to load or
 * show, started, was clicked and closed.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface InterstitialAdapterListener {

    void onAdLoaded(@NonNull GfpInterstitialAdAdapter adapter);

    void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adapter,
                          @NonNull GfpError error);

    /**
     * Failure to show is reported apart from failure to load, after a load has already succeeded.
     */
    void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adapter,
                          @NonNull GfpError error);

    void onAdStarted(@NonNull GfpInterstitialAdAdapter adapter);

    void onAdClicked(@NonNull GfpInterstitialAdAdapter adapter);

    void onAdClosed(@NonNull GfpInterstitialAdAdapter adapter);
}
