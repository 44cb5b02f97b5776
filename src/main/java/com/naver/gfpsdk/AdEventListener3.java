/*
 * Callback base class with empty default handlers for an ad's load, click, impression, start and
 * load-failure events, so subclasses override only the ones they need.
 */
package com.naver.gfpsdk;

public class AdEventListener3 {
    public void onAdLoaded(BaseAdManager baseAdManager) {
    }

    public void onAdClicked(BaseAdManager baseAdManager) {
    }

    public void onAdImpression(BaseAdManager baseAdManager) {
    }

    public void onAdStarted(BaseAdManager baseAdManager) {
    }

    /**
     * @param baseAdManager Requested BaseAdManager
     * @param error         Error details
     */
    public void onAdFailedToLoad(BaseAdManager baseAdManager, GfpError error) {
    }
}
