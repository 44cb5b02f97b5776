package com.naver.gfpsdk.internal.mediation.nativead;

import com.naver.ads.util.ClickHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations always supply a non-null ClickHandler.
 */
public interface NdaClickable {

    @NotNull
    ClickHandler getClickHandler();
}
