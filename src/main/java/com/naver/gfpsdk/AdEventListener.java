/*
 * Callback base for ad events such as clicks, impressions, errors, size, meta, mute and expandable
 * changes. Every method is empty, so a subclass overrides only the events it wants.
 */
package com.naver.gfpsdk;

import java.util.Map;

public class AdEventListener {

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onError(GfpError error, ResponseInfo2 responseInfo) {
    }

    public void onAdSizeChanged(AdSize2 currentSize) {
    }

    public void onAdMetaChanged(Map<String, String> meta) {
    }

    public void onAdMuted() {
    }

    public void onExpandableAdEvent(ExpandableAd expandable) {
    }
}
