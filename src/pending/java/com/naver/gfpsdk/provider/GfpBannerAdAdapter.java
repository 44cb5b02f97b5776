/*
 * Base for banner provider adapters: requestAd stores the banner options, click handler, interest
 * listener and adapter listener, then starts the shared request flow. Subclasses report provider
 * events back through the final ad* methods. Each of those logs first, then acts only while
 * isActive() is true: it records a state log, sends an EventReport tagged BANNER with the current
 * getAdSize(), and forwards to the BannerAdapterListener. The view callbacks onAttached,
 * onImpress1px and onActiveView feed the same methods. getAdapterListener substitutes a no-op
 * listener whenever the field is null, for example after destroy().
 */
package com.naver.gfpsdk.provider;

import model.BannerAdRequestOptions;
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
import com.naver.gfpsdk.BannerLayoutType;
import com.naver.gfpsdk.GfpAdSize;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorType;
import com.naver.gfpsdk.HostParam;
import com.naver.gfpsdk.UserShowInterestListener;
import com.naver.gfpsdk.internal.AdConfig;
import com.naver.gfpsdk.internal.EventReport;
import com.naver.gfpsdk.internal.ProviderInfo;

import java.util.Map;

import logging.GfpLogger;

public abstract class GfpBannerAdAdapter extends GfpAdAdapter {

    public static final String bannerLogTag = GfpBannerAdAdapter.class.getSimpleName();

    /**
     * Both copied from bannerAdOptions in requestAd and null until it runs; nothing in this class
     * reads them afterwards.
     */
    public BannerLayoutType layoutType;
    public HostParam hostParam;

    /**
     * Set by requestAd and cleared by destroy; the callbacks read it through getAdapterListener,
     * so a null field never causes a NullPointerException there.
     */
    @VisibleForTesting
    public BannerAdapterListener bannerAdapterListener;
    public BannerAdOptions bannerAdOptions;

    /**
     * May be null; handed out by getUserShowInterestListener and dropped on destroy.
     */
    @Nullable
    public UserShowInterestListener userShowInterestListener;

    public GfpBannerAdAdapter(
            @NonNull Context context,
            @NonNull AdRequest adRequest,
            @NonNull AdConfig adConfig,
            @NonNull ProviderInfo providerInfo,
            @NonNull Bundle extraParameters
    ) {
        super(context, adRequest, adConfig, providerInfo, extraParameters);
    }

    /**
     * Superclass checks run first, then this throws if requestAd has not supplied banner options
     * or a listener.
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
                bannerAdapterListener,
                "Adapter listener is null."
        );
    }

    /**
     * Order matters: bannerAdOptions must be stored before layoutType, hostParam and the
     * background-observing flag are read from it. internalRequestAd comes last so that whatever it
     * triggers sees every field already populated. If getBannerAdOptions() returns null, the
     * getLayoutType call throws NullPointerException before preRequestAd's null check can report
     * it.
     */
    public final void requestAd(
            @NonNull BannerAdRequestOptions adRequestOptions,
            @NonNull BannerAdapterListener bannerAdapterListener
    ) {
        this.bannerAdapterListener = bannerAdapterListener;
        bannerAdOptions = adRequestOptions.getBannerAdOptions();
        clickHandler = adRequestOptions.getClickHandler();
        userShowInterestListener = adRequestOptions.getUserShowInterestListener();
        layoutType = bannerAdOptions.getLayoutType();
        hostParam = bannerAdOptions.getHostParam();
        activateObservingOnBackground = bannerAdOptions.getActivateObservingOnBackground();
        internalRequestAd();
    }

    @Nullable
    public abstract GfpAdSize getAdSize();

    @Nullable
    public abstract View getAdView();

    @Override
    @Nullable
    public UserShowInterestListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    /**
     * Returns true only when the rendered impression was logged and reported, and false when the
     * adapter is inactive, so an overriding subclass can tell whether the event counted. Unlike
     * adViewableImpression, it never notifies the listener.
     */
    @CallSuper
    public boolean adRenderedImpression() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .build()
            );
            return true;
        }
        return false;
    }

    /**
     * The viewable impression, not the rendered one, is what reaches the listener as
     * onAdImpression; returns true when it was reported.
     */
    @CallSuper
    public boolean adViewableImpression() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .build()
            );
            getAdapterListener().onAdImpression(this);
            return true;
        }
        return false;
    }

    /**
     * Reported and forwarded as onAdMuted only while active; otherwise silently ignored.
     */
    @CallSuper
    public void adMuted() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            eventReporter.reportMuted(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .build()
            );
            getAdapterListener().onAdMuted(this);
        }
    }

    /**
     * Reached from onAttached; records the attach without notifying the listener.
     */
    public final void adAttached() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.reportAttached(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .build()
            );
        }
    }

    /**
     * Only writes a state log; no event is reported and the listener is not called.
     */
    public final void adRequested() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * A null view turns the load into a no-fill error and returns before LOADED is logged, so no
     * load event or onAdLoaded follows. Otherwise LOADED and RENDERED are logged together and the
     * view observer starts on that view. The load event then carries the ack-impression time and
     * the adcall_response_time extra, which Bundle.getLong reads as 0 when the key is absent.
     */
    public final void adLoaded() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adLoaded"));
        if (isActive()) {
            if (getAdView() == null) {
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
            startViewObserver(getAdView());
            eventReporter.reportLoaded(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .setTimeMillis(getAckImpressionTimeMillis())
                    .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                    .setLoadType(AdLoadType.NORMAL)
                    .build()
            );
            getAdapterListener().onAdLoaded(this, getAdView(), getAdSize());
        }
    }

    @Override
    public final void adClicked() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReport.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setAdSize(getAdSize())
                    .build()
            );
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Size and metadata changes are only forwarded to the listener; no state log or event report
     * is made for either.
     */
    public final void adSizeChanged() {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adSizeChanged") + getAdSize());
        if (isActive()) {
            getAdapterListener().onAdSizeChanged(this, getAdSize());
        }
    }

    public final void adMetaChanged(Map<String, String> adMeta) {
        GfpLogger.debug(bannerLogTag, createEventLogMessage("adMetaChanged") + adMeta);
        if (isActive()) {
            getAdapterListener().onAdMetaChanged(this, adMeta);
        }
    }

    /**
     * Unlike the success events, load and start errors are reported and forwarded without an
     * isActive() check. Their report carries the timing and the error but no creative type or ad
     * size.
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        eventReporter.reportLoadError(new EventReport.Builder()
                .setTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onLoadError(this, error);
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        eventReporter.reportStartError(new EventReport.Builder()
                .setTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Superclass teardown runs first; the listeners are dropped afterwards, so any later callback
     * falls through to the no-op listener from getAdapterListener.
     */
    @Override
    @CallSuper
    public void destroy() {
        super.destroy();
        bannerAdapterListener = null;
        userShowInterestListener = null;
    }

    /**
     * Returns {@code true} when the provider adapter reports rendered impressions itself,
     * so {@link #onImpress1px} does not call {@link #adRenderedImpression}.
     */
    public boolean hasImpressionCallback() {
        return false;
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    /**
     * Final, so a subclass can only opt out through hasImpressionCallback; with the default false,
     * this callback becomes the rendered impression.
     */
    @Override
    public final void onImpress1px() {
        if (!hasImpressionCallback()) {
            adRenderedImpression();
        }
    }

    /**
     * Each active-view callback yields a viewable impression and, while active, an onAdImpression
     * call.
     */
    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Lazily stores a listener whose methods do nothing, and keeps it in the field so later calls
     * reuse the same instance. A listener created this way also passes the preRequestAd null
     * check.
     */
    public final BannerAdapterListener getAdapterListener() {
        if (bannerAdapterListener == null) {
            bannerAdapterListener = new BannerAdapterListener() {

                @Override
                public void onAdLoaded(
                        @NonNull GfpBannerAdAdapter adapter,
                        @NonNull View view,
                        @Nullable GfpAdSize adAdSize
                ) {

                }

                @Override
                public void onAdImpression(
                        @NonNull GfpBannerAdAdapter adapter
                ) {

                }

                @Override
                public void onAdMuted(
                        @NonNull GfpBannerAdAdapter adapter
                ) {

                }

                @Override
                public void onAdClicked(
                        @NonNull GfpBannerAdAdapter adapter
                ) {

                }

                @Override
                public void onLoadError(
                        @NonNull GfpBannerAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }

                @Override
                public void onStartError(
                        @NonNull GfpBannerAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }

                @Override
                public void onAdSizeChanged(
                        @NonNull GfpBannerAdAdapter adapter,
                        @Nullable GfpAdSize gfpAdSize
                ) {

                }

                @Override
                public void onAdMetaChanged(
                        @NonNull GfpBannerAdAdapter adapter,
                        @NonNull Map<String, String> adMeta
                ) {

                }
            };
        }
        return bannerAdapterListener;
    }
}
