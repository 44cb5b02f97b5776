/*
 * Runs banner mediation. It supplies the banner product type and load timeout to the AdMediator
 * base, and when an adapter is created it wraps it, stores it in the adapter slot and starts its
 * request. Tracking events, state logs and mediation failures are forwarded to the
 * BannerAdViewBase given at construction.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import ads.services.NaverAdsLogger;
import ad.omid.BannerAdMutableParam;
import ad.omid.OmidManager;
import ad.omid.ProductType;

public final class BannerAdMediator extends AdMediator<GfpBannerAdAdapter, BannerAdMutableParam> {
    @VisibleForTesting
    public final BannerAdViewBase listener;
    public static final String TAG = "BannerAdMediator";

    public BannerAdMediator(@NonNull Context context, @NonNull AdParam adParam, @NonNull BannerAdViewBase listener) {
        super(context, adParam);
        this.listener = listener;
        OmidManager.activate(context);
    }

    @Override
    public void onTrackingEvent(final String viewKey, final String event) {
        listener.sendEventWithValue(viewKey, event);
    }

    @Override
    public void onTrackingError(final String error) {
        listener.sendEvent(error);
    }

    @Override
    public void onStateLogSaved(@NonNull AdEvent2 event) {
        // Records the event in the inherited event list before passing it to the view.
        events.add(event);
        listener.dispatchInternalEvent(event);
    }

    @Override
    public ProductType getMediationType() {
        return ProductType.BANNER;
    }

    @Override
    public void onMediationFailed(@NonNull GfpError error) {
        NaverAdsLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        listener.notifyAdFailedToLoad(error);
    }

    @Override
    public void onAdapterCreated(@NonNull GfpBannerAdAdapter adapter) {
        // setWrapper destroys any earlier wrapper first. attachListener must follow, because
        // BannerAdapterWrapper.attachListener is what calls requestAd.
        adapterSlot.setWrapper(new BannerAdapterWrapper(adapter, options, listener));
        adapterSlot.attachListener();
    }

    @Override
    public long getLoadTimeout() {
        // A positive view timeout wins; 0 or a negative value falls back to the SDK expire time,
        // so a view timeout of 0 uses the SDK value.
        return listener.getTimeoutMillis() > 0 ? listener.getTimeoutMillis() : GfpSdk.getSdkProperties().getExpireTime();
    }

}
