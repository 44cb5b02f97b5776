package com.zenvitec.buzzad.benefit.presentation.interstitial;

import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands a unit's loaded ads, its config and the host's listener from the handler to the interstitial screen. */
public class InterstitialAdDataManager {
    private static final InterstitialAdDataManager instance = new InterstitialAdDataManager();

    private final Map<String, InterstitialAdConfig> configs = new HashMap<>();
    private final Map<String, List<NativeAd>> nativeAds = new HashMap<>();
    @Nullable
    private InterstitialAdHandler.OnInterstitialAdEventListener listener;

    public static InterstitialAdDataManager getInstance() {
        return instance;
    }

    public void setOnInterstitialAdEventListener(@Nullable InterstitialAdHandler.OnInterstitialAdEventListener listener) {
        this.listener = listener;
    }

    @Nullable
    public InterstitialAdHandler.OnInterstitialAdEventListener getOnInterstitialAdEventListener() {
        return listener;
    }

    public void setConfig(String unitId, @Nullable InterstitialAdConfig config) {
        configs.put(unitId, config);
    }

    @Nullable
    public InterstitialAdConfig getConfig(String unitId) {
        return configs.get(unitId);
    }

    public void setNativeAds(String unitId, List<NativeAd> ads) {
        nativeAds.put(unitId, ads);
    }

    @Nullable
    public List<NativeAd> getNativeAds(String unitId) {
        return nativeAds.get(unitId);
    }

    /** Forgets the unit's ads and config once its interstitial has closed. */
    public void clear(String unitId) {
        configs.remove(unitId);
        nativeAds.remove(unitId);
    }
}
