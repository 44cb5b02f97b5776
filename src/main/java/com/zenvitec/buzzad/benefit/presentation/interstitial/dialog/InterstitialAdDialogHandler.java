/*
 * Shows an interstitial ad as a dialog activity. It loads one native ad for its unit, stores the
 * config and that ad in the shared data manager under the unit id, then starts the dialog activity
 * with that id. The shorter show overloads forward with null config and listener. A load failure
 * is reported only to the listener.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdHandler;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;

import java.util.Collections;

public class InterstitialAdDialogHandler extends InterstitialAdHandler {
    private final String unitId;

    public InterstitialAdDialogHandler(@NonNull String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void show(@NonNull Context context) {
        // Passes null for both, so nobody is told whether loading succeeded or failed.
        show(context, null, null);
    }

    @Override
    public void show(@NonNull Context context,
                              @Nullable InterstitialAdConfig config) {
        show(context, config, null);
    }


    @Override
    public void show(final @NonNull Context context,
                              final @Nullable InterstitialAdConfig config,
                              final @Nullable OnInterstitialAdEventListener eventListener) {
        // A new loader is created on every show call; nothing is reused between calls.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(unitId);
        nativeAdLoader.loadAd(new NativeAdLoader.OnAdLoadedListener() {

            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                // When a listener is given, it hears onAdLoaded before the activity starts and is
                // also handed to the data manager.
                if (eventListener != null) {
                    eventListener.onAdLoaded();
                    InterstitialAdDataManager.getInstance().setOnInterstitialAdEventListener(eventListener);
                }
                // Stored before startActivity so the config and the single loaded ad are in place
                // under this unit id when the dialog opens; a null config is stored as given.
                InterstitialAdDataManager.getInstance().setConfig(unitId, config);
                InterstitialAdDataManager.getInstance().setNativeAds(unitId, Collections.singletonList(nativeAd));
                Intent intent = new Intent(context, InterstitialAdDialog.class);
                // Carries the same unit id that the config and ad were just stored under.
                intent.putExtra("com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialog.EXTRA_UNIT_ID", unitId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }

            @Override
            public void onLoadError(@NonNull AdError error) {
                // With no listener, a load error is dropped and nothing is shown.
                if(eventListener != null){
                    eventListener.onAdLoadFailed(error);
                }
            }
        }, true);
    }
}
