/*
 * Callbacks an interstitial ad adapter uses to report its lifecycle: load success or failure, show
 * failure, start, close and click. Each call names the reporting adapter, and the failure calls
 * also carry a non-null GfpError.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface InterstitialAdapterListener {

    void onAdLoaded(@NonNull final GfpInterstitialAdAdapter adapter);

    void onAdFailedToLoad(@NonNull final GfpInterstitialAdAdapter adapter, @NonNull final GfpError adError);

    void onAdFailedToShow(@NonNull final GfpInterstitialAdAdapter adapter, @NonNull final GfpError adError);

    void onAdStarted(@NonNull final GfpInterstitialAdAdapter adapter);

    void onAdClosed(@NonNull final GfpInterstitialAdAdapter adapter);

    void onAdClicked(@NonNull final GfpInterstitialAdAdapter adapter);
}
