// Stand-in for Google Mobile Ads (play-services-ads; not served here): a mediated banner reports its events.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void reportAdClicked();

    void reportAdImpression();
}
