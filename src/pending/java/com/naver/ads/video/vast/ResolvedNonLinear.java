package com.naver.ads.video.vast;

import androidx.annotation.Nullable;

import com.naver.ads.video.player.ClickThroughAd;

import ads.Trackable;

/**
 * ResolvedCreative already includes ClickThroughAd, so Trackable is what this type adds.
 */
public interface ResolvedNonLinear extends
        ResolvedCreative,
        ClickThroughAd,
        Trackable {

    @Nullable
    Integer getWidth();

    @Nullable
    Integer getHeight();

    @Nullable
    Integer getExpandedWidth();

    @Nullable
    Integer getExpandedHeight();

    /**
     * Both flags are nullable Booleans, so unset differs from false.
     */
    @Nullable
    Boolean getScalable();

    @Nullable
    Boolean getMaintainAspectRatio();

    long getMinSuggestedDuration();
}
