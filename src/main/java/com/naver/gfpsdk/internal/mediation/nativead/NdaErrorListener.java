/*
 * Callback that receives a non-null GfpError reported for an ad.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import com.naver.gfpsdk.GfpError;

import org.jetbrains.annotations.NotNull;

public interface NdaErrorListener {

    void onAdError(@NotNull GfpError error);
}
