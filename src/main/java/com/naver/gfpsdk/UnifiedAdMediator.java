/*
 * Mediator for one UnifiedAdApi load. The constructor builds one banner, one native and one
 * native-simple loader, all reporting to this mediator. When an adapter is created,
 * onAdapterCreated wraps it according to its kind and attaches it. The callbacks then forward
 * clicks, errors, impressions, size, meta and loaded results back to the owning UnifiedAdApi. The
 * load timeout comes from the api's request timeout and falls back to the SDK property.
 */
package com.naver.gfpsdk;

import android.content.Context;

import com.naver.gfpsdk.internal.AdCallResponse;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;

import ad.omid.OmidManager;
import ad.omid.ProductType;
import ad.omid.UnifiedAdMutableParam;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;

import java.util.Map;

public final class UnifiedAdMediator extends AdMediator<GfpAdAdapter, UnifiedAdMutableParam> implements BottomBarView {
    public static final String TAG = "UnifiedAdMediator";

    @VisibleForTesting
    public final BannerAd bannerLoader;

    @VisibleForTesting
    public final NativeNormalAd nativeLoader;

    @VisibleForTesting
    public final NativeSimpleAdAdapter nativeSimpleLoader;

    @VisibleForTesting
    public final UnifiedAdApi adApi;

    public UnifiedAdMediator(@NonNull Context context, @NonNull AdParam adParam, @NonNull UnifiedAdApi api) {
        super(context, adParam);
        this.adApi = api;
        // All three loaders share the same adParam and report through this mediator; only the
        // loaders used by the wrapper chosen in onAdapterCreated are wired to an adapter.
        bannerLoader = new BannerAd(context, adParam, this);
        nativeLoader = new NativeNormalAd(adParam, this);
        nativeSimpleLoader = new NativeSimpleAdAdapter(adParam, this);
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        // The base class handles the event first, then the api passes it to its internal observer.
        super.onEvent(event);
        adApi.dispatchInternalEvent(event);
    }

    @Override
    public void onTrackingEvent(String key, String value) {
        adApi.notifyCustomEventData(key, value);
    }

    @Override
    public void onTrackingError(String error) {
        adApi.notifyCustomEvent(error);
    }

    @Override
    public void onAdapterCreated(@NonNull GfpAdAdapter adapter) {
        AdAdapterWrapper wrapper = null;
        // The checks run in this order, so an adapter implementing more than one of these
        // interfaces gets the first matching wrapper. Only banner adapters activate OmidManager.
        if (adapter instanceof GfpBannerAdAdapter) {
            OmidManager.activate(context);
            wrapper = new BannerAdapterWrapper((GfpBannerAdAdapter) adapter, options.toBannerParam(), bannerLoader);
        } else if (adapter instanceof GfpNativeAdAdapter) {
            wrapper = new NativeAdListenerAdapter((GfpNativeAdAdapter) adapter, options.toNativeParam(), nativeLoader);
        } else if (adapter instanceof GfpCombinedAdAdapter) {
            // Combined adapters get the whole options object plus both the banner and native
            // loaders.
            wrapper = new CombinedAdMediatorListener((GfpCombinedAdAdapter) adapter, options, bannerLoader, nativeLoader);
        } else if (adapter instanceof GfpNativeSimpleAdAdapter) {
            wrapper = new NativeSimpleAdListenerAdapter((GfpNativeSimpleAdAdapter) adapter, options.toNativeSimpleParam(), nativeSimpleLoader);
        }

        if (wrapper != null) {
            adapterSlot.setWrapper(wrapper);
            adapterSlot.attachListener();
        } else {
            // An adapter of none of the four kinds is not attached, and mediation is reset
            // instead.
            resetMediation();
        }
    }

    @Override
    public void startLoading() {
        adApi.notifyAdStarted();
    }

    @Override
    public void mediateWithRequest(@NonNull AdCallResponse requestData) {
        adApi.notifyAdLoaded(requestData);
    }

    @Override
    public void onSizeChanged(@NonNull AdSize2 newSize) {
        adApi.notifyAdSizeChanged(newSize);
    }

    @Override
    public void onAdLoaded(@NonNull AdProvider2 provider) {
        super.onAdLoaded(provider);
        // Routed by provider type after the base class has seen the load; a provider of none of
        // these types reaches only the base class.
        if (provider instanceof BannerAd) {
            adApi.notifyBannerLoaded((BannerAd) provider);
        } else if (provider instanceof NativeAd) {
            adApi.notifyNativeAdLoaded((NativeAd) provider);
        } else if (provider instanceof NativeSimpleAd) {
            adApi.notifyNativeSimpleLoaded((NativeSimpleAd) provider);
        }
    }

    @Override
    public void onStateLogSaved(@NonNull AdEvents.AdEvent2 adEvent) {
        // Kept in the inherited event list before the api forwards it.
        events.add(adEvent);
        adApi.dispatchInternalEvent(adEvent);
    }

    @Override
    public void onAdClicked() {
        adApi.notifyAdClicked();
    }

    @Override
    public void onAdError(@NonNull GfpError error) {
        adApi.onAdError(error);
    }

    @Override
    public void onAdImpression() {
        adApi.notifyAdImpression();
    }

    @Override
    public void onAdMetaChanged(@NonNull Map map) {
        adApi.notifyAdMetaChanged(map);
    }

    @Override
    public void onAdMuted() {
        adApi.notifyAdMuted();
    }

    @Override
    public void onExpandableAdEvent(@NonNull ExpandableAd info) {
        adApi.notifyExpandableAdEvent(info);
    }

    @Override
    public ProductType getMediationType() {
        // Reports BANNER for every load, whatever formats were configured.
        return ProductType.BANNER;
    }

    @Override
    public long getLoadTimeout() {
        // A positive api timeout is used as is, so 3000 gives 3000. A timeout of 0, the default,
        // uses getExpireTime from the SDK properties.
        return adApi.getRequestTimeout() > 0 ? adApi.getRequestTimeout() : GfpSdk.getSdkProperties().getExpireTime();
    }

    @Override
    public void onMediationFailed(@NonNull GfpError error) {
        NaverAdsLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        // Routed to onLoadFailed, which also tells the per-load callback; errors passed to
        // onAdError reach only the ad listener.
        adApi.onLoadFailed(error);
    }
}
