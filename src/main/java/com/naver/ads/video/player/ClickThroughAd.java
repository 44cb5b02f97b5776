package com.naver.ads.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Returns click-through url templates, click-tracking url templates and custom url templates.
 */
public interface ClickThroughAd extends TrackingProvider {
    /**
     * Null when there is no click-through target. The tracking and custom lists stay non-null but
     * may be empty.
     */
    @Nullable
    String getClickThroughUrlTemplate();

    @NonNull
    List<String> getClickTrackingUrlTemplates();

    @NonNull
    List<String> getCustomClickUrlTemplates();
}
