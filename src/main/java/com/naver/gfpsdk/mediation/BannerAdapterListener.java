/*
 * Callbacks through which a banner adapter reports to its owner. The adapter calls onAdLoaded only
 * after a non-null view was reached and the ad moved to LOADED and RENDERED. Load and start errors
 * arrive separately, as do impression, click, mute, size and meta changes.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;

import java.util.Map;

public interface BannerAdapterListener {
    /**
     * The view is never null here, because the adapter turns a null view into a load error before
     * calling this; the size may still be null.
     */
    void onAdLoaded(@NonNull GfpBannerAdAdapter bannerAd,
                    @NonNull View adView,
                    @Nullable AdSize2 adSize);

    void onLoadError(@NonNull GfpBannerAdAdapter bannerAd, @NonNull GfpError error);

    void onStartError(@NonNull GfpBannerAdAdapter bannerAd, @NonNull GfpError error);

    void onAdMetaChanged(@NonNull GfpBannerAdAdapter bannerAd, @NonNull Map<String, String> adMeta);

    void onAdSizeChanged(@NonNull GfpBannerAdAdapter bannerAd, AdSize2 adSize);

    void onAdImpression(@NonNull GfpBannerAdAdapter bannerAd);

    void onAdClicked(@NonNull GfpBannerAdAdapter bannerAd);

    void onAdMuted(@NonNull GfpBannerAdAdapter bannerAd);
}
