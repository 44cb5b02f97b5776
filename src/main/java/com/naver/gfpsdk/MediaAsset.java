package com.naver.gfpsdk;

import ad.omid.PlayerController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaAsset {

    /**
     * 세부 타입 getter
     *
     * @return  미디어 타입
     */
    @NotNull
    AdType getMediaType();

    /**
     * @return 미디어 aspectRatio
     */
    float getAspectRatio();

    /**
     * Nullable, so callers must handle a missing player controller.
     */
    @Nullable
    PlayerController getMediaSource();
}
