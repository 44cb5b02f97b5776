package com.zenvitec.buzzad.benefit.presentation.interstitial;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/** Knows the interstitial that is showing: closes it on request and tells the host's listener when it has closed. */
public final class InterstitialAdEventManager {
    @Nullable
    private static WeakReference<Activity> shown;

    private InterstitialAdEventManager() {
    }

    public static void onShown(Activity interstitial) {
        shown = new WeakReference<>(interstitial);
    }

    /** The interstitial of the unit has closed: the listener hears onFinish once. */
    public static void onFinished(Activity interstitial, String unitId) {
        if (shown != null && shown.get() == interstitial) {
            shown = null;
        }
        InterstitialAdDataManager dataManager = InterstitialAdDataManager.getInstance();
        dataManager.clear(unitId);
        InterstitialAdHandler.OnInterstitialAdEventListener listener = dataManager.getOnInterstitialAdEventListener();
        dataManager.setOnInterstitialAdEventListener(null);
        if (listener != null) {
            listener.onFinish();
        }
    }

    public static void close() {
        Activity interstitial = shown == null ? null : shown.get();
        if (interstitial != null) {
            interstitial.finish();
        }
    }
}
