package com.zenvitec.buzzad.benefit.presentation.interstitial.sheet;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdHandler;
import com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdBottomSheet;
import com.zenvitec.buzzad.benefit.presentation.interstitial.dialog.InterstitialAdDialog;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;

import java.util.Collections;

/** Like InterstitialAdDialogHandler, but the loaded ad opens in the bottom sheet. */
public class InterstitialAdBottomSheetHandler extends InterstitialAdHandler {
    private final String unitId;

    public InterstitialAdBottomSheetHandler(@NonNull String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void show(@NonNull Context context) {
        show(context, null, null);
    }

    @Override
    public void show(@NonNull Context context, @Nullable InterstitialAdConfig config) {
        show(context, config, null);
    }

    @Override
    public void show(final @NonNull Context context, final @Nullable InterstitialAdConfig config,
                     final @Nullable OnInterstitialAdEventListener eventListener) {
        new NativeAdLoader(unitId).loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                if (eventListener != null) {
                    eventListener.onAdLoaded();
                    InterstitialAdDataManager.getInstance().setOnInterstitialAdEventListener(eventListener);
                }
                InterstitialAdDataManager.getInstance().setConfig(unitId, config);
                InterstitialAdDataManager.getInstance().setNativeAds(unitId, Collections.singletonList(nativeAd));
                context.startActivity(new Intent(context, InterstitialAdBottomSheet.class)
                        .putExtra(InterstitialAdDialog.EXTRA_UNIT_ID, unitId)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }

            @Override
            public void onLoadError(@NonNull AdError error) {
                if (eventListener != null) {
                    eventListener.onAdLoadFailed(error);
                }
            }
        }, true);
    }
}
