/*
 * Pairs a rendering configuration with an AdCreator typed on an NdaImageHolder subtype.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import org.jetbrains.annotations.NotNull;

public interface NdaAdSpec {

    @NotNull
    RichMediaExtensionAd.RenderingConfig getAdSource();

    @NotNull
    RichMediaExtensionAd.AdCreator<? extends NdaImageHolder> getAdType();
}
