/*
 * A view initialized with a tracking provider, an ads request and rendering options. It receives
 * dispatched PlayerEvents, takes state updates as an AdStateListener and exposes its
 * UiElementHolder.
 */
package com.naver.ads.video.player;

import androidx.annotation.NonNull;

import app.video.ads.VideoAdsRenderingOptions;

import com.naver.ads.internal.video.UiElementHolder;
import com.naver.ads.video.VideoAdsRequest;

public interface PlayerView<TTrackingProvider extends TrackingProvider> extends AdStateListener {
    void initialize(
            @NonNull TTrackingProvider trackingProvider,
            @NonNull VideoAdsRequest videoAdsRequest,
            @NonNull VideoAdsRenderingOptions renderingOptions
    );

    void dispatchEvent(@NonNull PlayerEvent event);

    @NonNull
    UiElementHolder getUiElementViewManager();
}
