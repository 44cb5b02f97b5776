package com.naver.ads.video.player;

import androidx.annotation.NonNull;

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
