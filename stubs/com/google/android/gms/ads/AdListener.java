// Stand-in for Google Mobile Ads (play-services-ads; not served here): banner events; the stand-in AdView reports
// no fill, or the events of the banner its mediation setting loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** Called on a failed load; the default passes the code on to {@link #onAdFailedToLoad(int)}. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    /** Older form of the failed-load event, with the error code only. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
