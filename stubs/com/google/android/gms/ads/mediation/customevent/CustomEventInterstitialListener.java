// Stand-in for Google Mobile Ads (play-services-ads; not served here): events of an older custom interstitial.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onAdLoaded();
}
