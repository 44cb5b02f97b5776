package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

public interface NdaAdSpec {

    @NotNull
    NdaRendering.RenderingConfig getAdSource();

    /**
     * The creator type is bounded by NdaImageHolder, so any holder subtype fits.
     */
    @NotNull
    NdaRendering.AdCreator<? extends NdaImageHolder> getAdType();
}
