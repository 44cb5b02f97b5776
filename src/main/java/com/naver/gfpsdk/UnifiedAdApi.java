/*
 * Front object for one ad slot that can serve banner, native and native-simple ads. Each configure
 * method records options and a listener, sets a flag bit and adds the matching adapter classes to
 * a shared set. loadBanner or loadInternal then stops any earlier mediator and starts a new
 * UnifiedAdMediator with those classes and the options from buildRequestParams. The mediator calls
 * back into the notify and error methods, which route each event to the per-load callback, the ad
 * listener, a format listener, the internal observer or the tracking sink, whichever is set.
 * Configuration takes effect on the next load, because the adapter set and options are read when a
 * load starts.
 */
package com.naver.gfpsdk;

import android.content.Context;

import com.naver.ads.util.ClickHandler;
import com.naver.gfpsdk.AdDedupeManager.DedupeCallback;
import com.naver.gfpsdk.BannerAdView.BannerAdViewListener;
import com.naver.gfpsdk.NativeAd.NativeAdLoadListener;
import com.naver.gfpsdk.NativeSimpleAd.NativeSimpleAdLoadListener;
import com.naver.gfpsdk.internal.AdCallResponse;
import com.naver.gfpsdk.internal.AdEventObserver;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.internal.AdProviderRegistry;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

import ad.omid.AdEventSink;
import ad.omid.UnifiedAdMutableParam;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UnifiedAdApi {
    public static final String TAG = "UnifiedAdApi";

    /**
     * Bit flags OR-ed into flags. The constructor sets FLAG_INIT and each configure method sets
     * its own bit; no method here clears a bit.
     */
    public static final int FLAG_INIT = 0x01;
    public static final int FLAG_BANNER = 0x02;
    public static final int FLAG_NATIVE = 0x04;
    public static final int FLAG_NATIVE_SIMPLE = 0x08;

    public final Context context;

    @VisibleForTesting
    public AdParam adParam;

    @VisibleForTesting
    public AdCallResponse internalAdInfo;

    @VisibleForTesting
    public UnifiedAdMediator mediator;

    /**
     * Being a set, repeated additions of the same registry classes, including combined classes
     * added twice, leave one entry each. No method here removes classes.
     */
    @VisibleForTesting
    public final Set<Class<? extends GfpAdAdapter>> adapterClasses;

    @VisibleForTesting
    public AdEventListener adListener;

    /**
     * Per-load callback, replaced by each loadBanner or loadInternal. notifyAdStarted sends it
     * onComplete, notifyAdLoaded sends onResponse and onLoadFailed sends onFailure.
     */
    @VisibleForTesting
    public DedupeCallback loadCallback;

    @VisibleForTesting
    public LoadStateListener loaderCallback;

    @VisibleForTesting
    public BannerAdViewListener bannerListener;

    @VisibleForTesting
    public AdRequestOptions bannerOptions;

    @VisibleForTesting
    public NativeAdLoadListener nativeListener;

    @VisibleForTesting
    public AdRenderOptions nativeOptions;

    @VisibleForTesting
    public NativeSimpleAdLoadListener nativeSimpleListener;

    @VisibleForTesting
    public AdLoadConfig nativeSimpleOptions;

    @Nullable
    @VisibleForTesting
    public ClickHandler clickHandler;

    @VisibleForTesting
    public AdEventObserver internalListener;

    @VisibleForTesting
    public AdEventSink eventListener;

    /**
     * Zero, the default, makes the mediator fall back to the SDK property; see getLoadTimeout in
     * UnifiedAdMediator.
     */
    @VisibleForTesting
    public long requestTimeout;

    public int flags;

    /**
     * Starts with only FLAG_INIT set and an empty adapter set, which the configure methods fill.
     */
    public UnifiedAdApi(@NonNull Context context, @NonNull AdParam adParam) {
        this.context = context;
        this.adParam = adParam;
        adapterClasses = new HashSet<>();
        flags = FLAG_INIT;
    }

    /**
     * A load failure reaches the per-load callback first and then the ad listener, whereas
     * onAdError reaches only the ad listener. error must be non-null because it is read for the
     * log first.
     */
    public void onLoadFailed(@NonNull GfpError error) {
        NaverAdsLogger.warn(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (loadCallback != null) {
            loadCallback.onFailure();
        }

        if (adListener != null) {
            // Response info comes from the current mediator and is null if no load has started.
            adListener.onError(error, getResponseInfo());
        }
    }

    public void notifyAdMuted() {
        if (adListener != null) {
            adListener.onAdMuted();
        }
    }

    /**
     * Only the per-load callback is told, through onComplete; the ad listener gets nothing.
     */
    public void notifyAdStarted() {
        if (loadCallback != null) {
            loadCallback.onComplete();
        }
    }

    /**
     * Keeps the mediator reference; the next load overwrites it.
     */
    public void destroyMediator() {
        if (mediator != null) {
            mediator.stopMediation();
        }
    }

    public AdCallResponse getInternalAdInfo() {
        return internalAdInfo;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    /**
     * Missing options are replaced by defaults, so the mediator always gets non-null option
     * objects. clickHandler and loaderCallback pass through as they are and may be null.
     */
    @VisibleForTesting
    public UnifiedAdMutableParam buildRequestParams() {
        return new UnifiedAdMutableParam(bannerOptions != null ? bannerOptions
                : new AdRequestOptions.AdRequestOptionsBuilder().build(), nativeOptions != null ? nativeOptions
                : new AdRenderOptions.Builder().build(), nativeSimpleOptions != null ? nativeSimpleOptions
                : new AdLoadConfig.Builder().build(), clickHandler, loaderCallback);
    }

    public ResponseInfo2 getResponseInfo() {
        if (mediator != null) {
            return mediator.getResponseInfo();
        }
        return null;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getFlags() {
        return flags;
    }

    public void setRequestTimeout(@IntRange(from = 0) long requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void setClickHandler(@Nullable ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    public void loadBanner(@NonNull AdParam adParam, @Nullable DedupeCallback callback) {
        destroyMediator();
        // Cleared so getInternalAdInfo does not keep returning a response from an earlier
        // loadInternal.
        internalAdInfo = null;
        this.adParam = adParam;
        loadCallback = callback;
        // A fresh mediator for each load, bound to the new adParam, with options rebuilt from the
        // current fields.
        mediator = new UnifiedAdMediator(context, adParam, this);
        mediator.mediateWithOptions(adapterClasses, buildRequestParams());
    }

    public void notifyExpandableAdEvent(ExpandableAd expandableAd) {
        if (adListener != null) {
            adListener.onExpandableAdEvent(expandableAd);
        }
    }

    /**
     * Combined adapters need both banner and native configured. Whichever of the two configure
     * calls comes second adds them, so their order does not matter.
     */
    public void configureBanner(@NonNull AdRequestOptions options, @NonNull BannerAdViewListener listener) {
        flags |= FLAG_BANNER;
        bannerOptions = options;
        bannerListener = listener;
        adapterClasses.addAll(AdProviderRegistry.bannerAdapterClasses);
        if (hasFlag(FLAG_NATIVE)) {
            adapterClasses.addAll(AdProviderRegistry.combinedAdapterClasses);
        }
    }

    public void notifyAdSizeChanged(@NonNull AdSize2 adSize) {
        if (adListener != null) {
            adListener.onAdSizeChanged(adSize);
        }
    }

    public void notifyBannerLoaded(@NonNull BannerAd ad) {
        if (bannerListener != null) {
            bannerListener.onBannerAdViewLoaded(ad);
        }
    }

    /**
     * Repeats loadBanner with the adParam from the constructor or from the latest load.
     */
    public void reloadBanner(@Nullable DedupeCallback callback) {
        loadBanner(adParam, callback);
    }

    public void onAdError(@NonNull GfpError error) {
        NaverAdsLogger.warn(TAG, "adError: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (adListener != null) {
            adListener.onError(error, getResponseInfo());
        }
    }

    public void notifyNativeAdLoaded(@NonNull NativeAd ad) {
        if (nativeListener != null) {
            nativeListener.onAdLoaded(ad);
        }
    }

    public void configureNative(@NonNull AdRenderOptions options, @NonNull NativeAdLoadListener listener) {
        flags |= FLAG_NATIVE;
        nativeOptions = options;
        nativeListener = listener;
        adapterClasses.addAll(AdProviderRegistry.nativeAdapterClasses);
        if (hasFlag(FLAG_BANNER)) {
            adapterClasses.addAll(AdProviderRegistry.combinedAdapterClasses);
        }
    }

    public void notifyNativeSimpleLoaded(@NonNull NativeSimpleAd ad) {
        if (nativeSimpleListener != null) {
            nativeSimpleListener.onNativeSimpleAdLoaded(ad);
        }
    }

    /**
     * No combined pairing applies here, so only the native-simple registry classes are added.
     */
    public void configureNativeSimple(@NonNull AdLoadConfig adOptions, @NonNull NativeSimpleAdLoadListener listener) {
        flags |= FLAG_NATIVE_SIMPLE;
        nativeSimpleOptions = adOptions;
        nativeSimpleListener = listener;
        adapterClasses.addAll(AdProviderRegistry.nativeSimpleAdapterClasses);
    }

    public void setLoaderCallback(LoadStateListener callback) {
        this.loaderCallback = callback;
    }

    public void notifyAdLoaded(@NonNull AdCallResponse info) {
        if (loadCallback != null) {
            loadCallback.onResponse(info);
        }
    }

    /**
     * Like loadBanner but keeps the given response, passing it to the mediator through
     * mediateWithRequestAndOptions instead of mediateWithOptions.
     */
    public void loadInternal(@NonNull AdCallResponse response, @NonNull AdParam adParam, @Nullable DedupeCallback callback) {
        destroyMediator();
        internalAdInfo = response;
        this.adParam = adParam;
        loadCallback = callback;
        mediator = new UnifiedAdMediator(context, adParam, this);
        mediator.mediateWithRequestAndOptions(response, adapterClasses, buildRequestParams());
    }

    /**
     * Reuses the current adParam with a new response.
     */
    public void reloadInternal(@NonNull AdCallResponse response, @Nullable DedupeCallback callback) {
        loadInternal(response, adParam, callback);
    }

    public void dispatchInternalEvent(@NonNull AdEvents.AdEvent2 event) {
        if (internalListener != null) {
            internalListener.onEvent(event);
        }
    }

    public void setInternalListener(AdEventObserver listener) {
        this.internalListener = listener;
    }

    public void notifyCustomEvent(String event) {
        if (eventListener != null) {
            eventListener.trackEvent(event);
        }
    }

    public void notifyCustomEventData(String key, String value) {
        if (eventListener != null) {
            eventListener.trackEvent(key, value);
        }
    }

    public void notifyAdMetaChanged(@NonNull Map<String, String> data) {
        if (adListener != null) {
            adListener.onAdMetaChanged(data);
        }
    }

    public void setEventListener(AdEventSink eventListener) {
        this.eventListener = eventListener;
    }

    @VisibleForTesting
    public boolean hasFlag(@UnifiedAdFlag int flag) {
        // Requires every bit of flag to be set. With flags 0x03 (init and banner), hasFlag(0x02)
        // gives 0x02 == 0x02, which is true. hasFlag(0x04) gives 0 != 0x04, and a mask of 0x06
        // gives 0x02 != 0x06, so both are false.
        return (flags & flag) == flag;
    }

    public void notifyAdImpression() {
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    /**
     * SOURCE retention drops this annotation at compile time, so on hasFlag's parameter it has no
     * runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnifiedAdFlag {
    }
}
