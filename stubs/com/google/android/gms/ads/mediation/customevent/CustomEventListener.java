// Stand-in for Google Mobile Ads (play-services-ads; not served here): events of an older custom event.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventListener {
    void onAdFailedToLoad(int errorCode);
}
