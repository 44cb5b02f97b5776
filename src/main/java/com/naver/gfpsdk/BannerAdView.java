package com.naver.gfpsdk;

/**
 * Banner view contract; as an AdProvider2 it also gives its param, provider name and response info.
 */
public interface BannerAdView extends AdProvider2 {

    void loadAd();

    void destroy();

    AdSize2 getBannerAdSize();

    interface BannerAdViewListener {
        void onBannerAdViewLoaded(BannerAd bannerAd);
    }
}
