// Stand-in for Google Mobile Ads (play-services-ads; not served here): an adapter reports its initialisation.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
}
