/*
 * Video version of AdMediator for in-stream ads. It reports the INSTREAM_VIDEO product type and
 * takes its load timeout from the BaseInStreamVideoAd it serves. It wraps each created video
 * adapter with the stored options and that ad, and sends tracking events, state logs and final
 * failures back to the same ad.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter;

import ad.omid.ProductType;
import ad.omid.VideoAdMutableParam;
import ads.services.NaverAdsLogger;

/**
 * An ad load mediator that controls the whole loading processes for video ads.
 */
public final class VideoAdMediator extends AdMediator<GfpVideoAdAdapter, VideoAdMutableParam> {

    public static final String TAG = "VideoAdMediator";
    /**
     * The ad this mediator loads for; it receives tracking, log and failure callbacks.
     */
    public final BaseInStreamVideoAd playerListener;

    public VideoAdMediator(@NonNull final Context ctx,
                    @NonNull final AdParam adParam,
                    @NonNull final BaseInStreamVideoAd adListener) {
        super(ctx, adParam);
        this.playerListener = adListener;
    }

    @Override
    public void onTrackingEvent(String eventType, String url) {
        playerListener.trackEvent(eventType, url);
    }

    @Override
    public void onTrackingError(String errorMessage) {
        playerListener.setVideoAdSinkValue(errorMessage);
    }

    @Override
    public void onStateLogSaved(@NonNull final AdEvent2 adEvent) {
        events.add(adEvent);
        this.playerListener.forwardEvent(adEvent);
    }

    @Override
    public ProductType getMediationType() {
        return ProductType.INSTREAM_VIDEO;
    }

    @Override
    public long getLoadTimeout() {
        return playerListener.getCurrentTime() > 0 ? playerListener.getCurrentTime() :
                GfpSdk.getSdkProperties().getExpireTime();
    }

    @Override
    public void onMediationFailed(@NonNull GfpError error) {
        NaverAdsLogger.error(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        playerListener.notifyLoadFailed(error);
    }

    @Override
    public void onAdapterCreated(@NonNull final GfpVideoAdAdapter adapter) {
        adapterSlot.setWrapper(new VideoAdapterWrapper(adapter, options, playerListener));
        adapterSlot.attachListener();
    }


}
