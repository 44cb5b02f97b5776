/*
 * Base for adapters whose provider can answer with either a banner or a native ad: requestAd
 * stores both option sets, the click handler and the listener, then starts the shared request
 * flow. The load method the subclass calls decides creativeType (BANNER or NATIVE), and every
 * later event report uses that type, so events before a load carry UNKNOWN. The banner path logs
 * RENDERED and observes the banner view at load time. The native path waits for startTrackingView
 * and trackViewSuccess. Events act only while isActive() is true, and getCombinedAdapterListener
 * substitutes a no-op listener when the field is null.
 */
package com.naver.gfpsdk.provider;

import model.CombinedAdRequestOptions;
import model.CreativeType;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Validate;
import com.naver.gfpsdk.AdLoadType;
import com.naver.gfpsdk.AdRequest;
import com.naver.gfpsdk.BannerAdOptions;
import com.naver.gfpsdk.GfpAdSize;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorType;
import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.internal.AdConfig;
import com.naver.gfpsdk.internal.EventReport;
import com.naver.gfpsdk.internal.ProviderInfo;

import logging.GfpLogger;

public abstract class GfpCombinedAdAdapter extends GfpAdAdapter {

    public static final String combinedLogTag = GfpCombinedAdAdapter.class.getSimpleName();

    public CombinedAdapterListener adapterListener;
    public BannerAdOptions bannerAdOptions;
    public NativeAdOptions nativeAdOptions;
    /**
     * Starts as UNKNOWN, becomes BANNER or NATIVE in the matching adLoaded overload, and returns
     * to UNKNOWN on destroy.
     */
    @VisibleForTesting
    public CreativeType creativeType = CreativeType.UNKNOWN;

    public GfpCombinedAdAdapter(
            @NonNull Context context,
            @NonNull AdRequest adRequest,
            @NonNull AdConfig adConfig,
            @NonNull ProviderInfo providerInfo,
            @NonNull Bundle extraParameters
    ) {
        super(context, adRequest, adConfig, providerInfo, extraParameters);
    }

    /**
     * Requires both option sets and a listener, even though only one creative type is eventually
     * loaded.
     */
    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Validate.checkNotNull(
                bannerAdOptions,
                "Banner ad options is null."
        );
        Validate.checkNotNull(
                nativeAdOptions,
                "Native ad options is null."
        );
        Validate.checkNotNull(
                adapterListener,
                "Adapter listener is null."
        );
    }

    /**
     * Unlike the banner adapter, no interest listener or layout fields are copied here.
     * internalRequestAd runs last so the stored options are in place first.
     */
    public final void requestAd(
            @NonNull CombinedAdRequestOptions adOptions,
            @NonNull CombinedAdapterListener adapterListener
    ) {
        bannerAdOptions = adOptions.getBannerAdOptions();
        nativeAdOptions = adOptions.getNativeAdOptions();
        clickHandler = adOptions.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    @Nullable
    public abstract View getBannerAdView();

    @Nullable
    public abstract GfpAdSize getBannerAdSize();

    public final CreativeType getCreativeType() {
        return creativeType;
    }

    /**
     * Reports only; the listener is never told about rendered impressions. The ad size comes from
     * getBannerAdSize even for a native creative, so what is reported then depends on the
     * subclass.
     */
    public final void adRenderedImpression() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("adRenderedImpression[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .setAdSize(getBannerAdSize())
                    .build()
            );
        }
    }

    /**
     * Triggered from onActiveView; this viewable impression is the event forwarded as
     * onAdImpression.
     */
    @VisibleForTesting
    public void adViewableImpression() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("adViewableImpression[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .setAdSize(getBannerAdSize())
                    .build()
            );
            getCombinedAdapterListener().onAdImpression(this);
        }
    }

    /**
     * Reached from onAttached; records and reports the attach but does not notify the listener.
     */
    public final void adAttached() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("adAttached[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.reportAttached(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .setAdSize(getBannerAdSize())
                    .build()
            );
        }
    }

    public final void adRequested() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Banner load: creativeType becomes BANNER before the view check, so even the no-fill error
     * path leaves the type as BANNER. With a view present, LOADED and RENDERED are logged at once
     * and the observer watches the banner view. The adcall_response_time extra reads as 0 when
     * absent.
     */
    public final void adLoaded() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage("adLoaded[Banner]"));
        if (isActive()) {
            creativeType = CreativeType.BANNER;
            if (getBannerAdView() == null) {
                adError(
                        GfpError.create(
                                GfpErrorType.LOAD_NO_FILL_ERROR,
                                "GFP_NO_FILL",
                                "Banner ad view is null."
                        )
                );
                return;
            }
            saveMajorStateLog("LOADED");
            saveMajorStateLog("RENDERED");
            startViewObserver(getBannerAdView());
            eventReporter.reportLoaded(new EventReport.Builder()
                    .setTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(creativeType)
                    .setAdSize(getBannerAdSize())
                    .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                    .setLoadType(AdLoadType.NORMAL)
                    .build()
            );
            getCombinedAdapterListener().onAdLoaded(this, getBannerAdView(), getBannerAdSize());
        }
    }

    /**
     * Native load: only LOADED is logged here; RENDERED waits for startTrackingView, and observing
     * waits for trackViewSuccess. The load event has no ad size, and the listener receives the
     * native adapter instead of a view.
     */
    public final void adLoaded(NativeNormalApi nativeAdapter) {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("adLoaded[%s]", getCreativeType())));
        if (isActive()) {
            creativeType = CreativeType.NATIVE;
            saveMajorStateLog("LOADED");
            eventReporter.reportLoaded(new EventReport.Builder()
                    .setTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(creativeType)
                    .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                    .setLoadType(AdLoadType.NORMAL)
                    .build()
            );
            getCombinedAdapterListener().onAdLoaded(this, nativeAdapter);
        }
    }

    /**
     * Runs the superclass click handling first, then logs and reports with whichever creative type
     * the last load set.
     */
    @Override
    public final void adClicked() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("adClicked[%s]", getCreativeType())));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .setAdSize(getBannerAdSize())
                    .build()
            );
            getCombinedAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Errors are reported and forwarded whatever isActive() returns, and the report carries no
     * creative type.
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        eventReporter.reportLoadError(new EventReport.Builder()
                .setTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getCombinedAdapterListener().onLoadError(this, error);
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        eventReporter.reportStartError(new EventReport.Builder()
                .setTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getCombinedAdapterListener().onStartError(this, error);
    }

    /**
     * After superclass teardown the listener is cleared, so later callbacks reach the no-op
     * listener, and creativeType goes back to its initial UNKNOWN.
     */
    @Override
    @CallSuper
    public void destroy() {
        super.destroy();
        adapterListener = null;
        creativeType = CreativeType.UNKNOWN;
    }

    /**
     * Native rendering step: marks RENDERED, which the banner path already logged inside adLoaded.
     */
    public final void startTrackingView() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("startTrackingView[%s]", getCreativeType())));
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    /**
     * For native ads, observation begins only here, on the view the subclass reports as tracked;
     * untrackView pauses it again.
     */
    public final void trackViewSuccess(@NonNull View view) {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("trackViewSuccess[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            startViewObserver(view);
        }
    }

    /**
     * Counterpart of trackViewSuccess; once the adapter is inactive, the observer is left as it
     * is.
     */
    public final void untrackView() {
        GfpLogger.debug(combinedLogTag, createEventLogMessage(String.format("untrackView[%s]", getCreativeType())));
        if (isActive()) {
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Same lazy fallback as the other adapters: a null field is replaced and kept by a listener
     * whose methods ignore their calls, so events after destroy do not throw.
     */
    @VisibleForTesting
    public final CombinedAdapterListener getCombinedAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new CombinedAdapterListener() {

                @Override
                public void onAdLoaded(
                        @NonNull GfpCombinedAdAdapter adapter,
                        @NonNull View view,
                        @Nullable GfpAdSize adAdSize
                ) {

                }

                @Override
                public void onAdLoaded(
                        @NonNull GfpCombinedAdAdapter adapter,
                        @NonNull NativeNormalApi nativeAdapter
                ) {

                }

                @Override
                public void onAdImpression(
                        @NonNull GfpCombinedAdAdapter adapter
                ) {

                }

                @Override
                public void onAdClicked(
                        @NonNull GfpCombinedAdAdapter adapter) {

                }

                @Override
                public void onLoadError(
                        @NonNull GfpCombinedAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }

                @Override
                public void onStartError(
                        @NonNull GfpCombinedAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }
            };
        }
        return adapterListener;
    }
}
