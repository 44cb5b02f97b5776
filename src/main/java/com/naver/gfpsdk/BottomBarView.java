/*
 * Internal callback set that the adapter wrappers drive: load success with the loaded provider,
 * load and start errors, raw events, clicks, impressions, and size, meta, mute and expandable-ad
 * changes.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents.AdEvent2;

import java.util.Map;

interface BottomBarView {
    void onAdLoaded(@NonNull AdProvider2 provider);

    void onLoadError(@NonNull GfpError error);

    void onEvent(@NonNull AdEvent2 event);

    void onAdError(@NonNull GfpError error);

    void onAdClicked();

    void onSizeChanged(@NonNull AdSize2 size);

    void onAdMetaChanged(@NonNull Map<String, String> meta);

    void onAdImpression();

    void onAdMuted();

    void onExpandableAdEvent(@NonNull ExpandableAd event);
}
