/*
 * Banner ad callback base with no abstract methods, so a subclass overrides only the events it
 * needs. The rest, such as size changes or mute, are silently ignored.
 */
package com.naver.gfpsdk;

import java.util.Map;

/**
 * Listener for banner ad events; every callback does nothing unless overridden.
 */
@SuppressWarnings("WeakerAccess")
public class SimpleAdListener {

    public void onAdLoaded(BannerAdView adView) {
    }

    public void onAdSizeChanged(BannerAdView adView) {
    }

    public void onError(BannerAdView adView, GfpError error) {
    }

    public void onAdClicked(BannerAdView adView) {
    }

    public void onAdImpression(BannerAdView adView) {
    }

    public void onAdMetaChanged(BannerAdView adView, Map<String, String> meta) {
    }

    public void onAdMuted(BannerAdView adView) {
    }
}
