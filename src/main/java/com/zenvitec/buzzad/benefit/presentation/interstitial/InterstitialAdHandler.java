/*
 * Base for interstitial ad handlers that show an ad for a unit, with an optional config and event
 * listener. The Type enum selects the presentation style. The static close() ends the ad through
 * the shared event manager and does not depend on which handler showed it.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.core.ad.AdError;

public abstract class InterstitialAdHandler {

    public abstract void show(@NonNull Context context);

    public abstract void show(@NonNull Context context,
                              @Nullable InterstitialAdConfig config);

    public abstract void show(@NonNull Context context,
                                       @Nullable InterstitialAdConfig config,
                                       @Nullable OnInterstitialAdEventListener eventListener);

    /**
     * 전면광고 종료 호출
     */
    public static void close(@NonNull Context context) {
        // The context argument is not used; closing goes only through the static event manager.
        InterstitialAdEventManager.close();
    }

    public enum Type {
        Dialog,
        BottomSheet
    }

    /**
     * Each callback has an empty body, so a caller overrides just the events it needs.
     */
    public static class OnInterstitialAdEventListener {

        /**
         * 광고 데이터가 모두 준비되었습니다.
         */
        public void onAdLoaded() { }

        /**
         * 오류가 발생하였습니다.
         */
        public void onAdLoadFailed(AdError error) { }

        public void onFinish() { }
    }
}
