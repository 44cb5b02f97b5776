// Stand-in for Kakao AdFit (not served here): banner events.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}
