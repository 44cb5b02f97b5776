// Stand-in for Kakao AdFit (not served here): never finds an ad; loadAd reports no fill to the listener
// on the main thread.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdFitNativeAdLoader {
    /** Error code reported when there is no ad. */
    public static final int NO_AD = 202;

    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);
        void onAdLoadError(int errorCode);
    }

    private AdFitNativeAdLoader() {
    }

    public static AdFitNativeAdLoader create(Context context, String adUnitId) {
        return new AdFitNativeAdLoader();
    }

    /** Returns true: the request was taken (it ends in a no-fill error). */
    public boolean loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadError(NO_AD));
        return true;
    }
}
