/*
 * Contract for a full-screen ad. It is rendered with a context, rendering options and one
 * Callback2, which merges the expandable-ad, ad-event and error listeners; it also has show and
 * destroy. It exposes a click handler and receives mute, click and error notifications.
 */
package com.naver.gfpsdk.internal.mediation.nativead;

import android.content.Context;

import com.naver.ads.util.ClickHandler;
import com.naver.gfpsdk.ExpandableAd;
import com.naver.gfpsdk.GfpError;

import org.jetbrains.annotations.NotNull;

public interface NdaFullScreenAd<TRenderingOptions extends NdaClickable> {

    interface Callback2 extends ExpandableAd.ExpandableAdListener, NdaAdEvent.NdaAdEventListener, NdaErrorListener {
    }

    void render(@NotNull Context context, @NotNull TRenderingOptions renderingOptions, @NotNull Callback2 callback);
    void destroy();

    void show();

    @NotNull
    ClickHandler getClickHandler();

    void onAdMuted();

    void onAdClicked();

    void onAdError(@NotNull GfpError error);
}
