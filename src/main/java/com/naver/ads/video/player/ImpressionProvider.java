package com.naver.ads.video.player;

import annotations.NonNull;

import java.util.List;

/**
 * Returns impression url templates
 */
public interface ImpressionProvider extends TrackingProvider {
    /**
     * Never null, but the list may be empty.
     */
    @NonNull
    List<String> getImpressionUrlTemplates();
}
