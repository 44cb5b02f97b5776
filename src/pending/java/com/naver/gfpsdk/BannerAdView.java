package com.naver.gfpsdk;

/**
 * Banner view contract that also receives engine callbacks through EngineCallback.
 */
public interface BannerAdView extends EngineCallback {

    void loadAd();

    void destroy();

    AdSize2 getBannerAdSize();

    interface BannerAdViewListener {
        void onBannerAdViewLoaded(BannerAd bannerAd);
    }
}
