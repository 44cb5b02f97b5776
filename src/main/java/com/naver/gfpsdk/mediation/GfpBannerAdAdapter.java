/*
 * Banner form of the mediation adapter. requestAd stores the options, click handler and interest
 * listener from BannerAdMutableParam, then starts the base request flow. The provider-specific
 * subclass reports progress through adRequested, adLoaded, adClicked and similar methods. While
 * active, most of them log a state, send a tracking event with the BANNER type and current size,
 * and call BannerAdapterListener. The view observer started in adLoaded routes back here:
 * onAttached leads to adAttached, onImpress1px to adRenderedImpression, and onActiveView to
 * adViewableImpression.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdRequestOptions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.LayoutType;
import com.naver.gfpsdk.LoadStateListener;
import com.naver.gfpsdk.ExtraParams;
import com.naver.gfpsdk.AdResultCode;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.GfpEventSender;

import ads.services.NaverAdsLogger;
import ad.omid.BannerAdMutableParam;
import ad.omid.CreativeType;

import java.util.Map;

public abstract class GfpBannerAdAdapter extends GfpAdAdapter {
    public static final String TAG = GfpBannerAdAdapter.class.getSimpleName();

    /**
     * Null until requestAd; preRequestAd rejects a null value.
     */
    protected AdRequestOptions bannerAdOptions;
    @VisibleForTesting
    public BannerAdapterListener adapterListener;
    protected ExtraParams hostParam;
    protected LayoutType layoutType;
    @Nullable
    protected LoadStateListener userShowInterestListener;

    public GfpBannerAdAdapter(@NonNull Context context,
                              @NonNull AdParam adParam,
                              @NonNull Ad ad,
                              @NonNull GfpEventSender eventSender,
                              @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventSender, extraParameters);
    }

    /**
     * The fields must be set before internalRequestAd, because preRequestAd checks them.
     */
    public final void requestAd(@NonNull BannerAdMutableParam adParam,
                                @NonNull BannerAdapterListener listener) {
        adapterListener = listener;
        bannerAdOptions = adParam.getBannerAdOptions();
        clickHandler = adParam.getClickHandler();
        userShowInterestListener = adParam.getUserShowInterestListener();
        layoutType = bannerAdOptions.getSizeMode();
        hostParam = bannerAdOptions.getPlacement();
        // The force-reload option decides whether observing stays active in the background.
        activateObservingOnBackground = bannerAdOptions.isForceReload();
        internalRequestAd();
    }

    /**
     * Returning true stops the 1px observer from sending the rendered impression.
     */
    public boolean hasImpressionCallback() {
        return false;
    }

    /**
     * Returns true only if the event was sent and the listener was called.
     */
    @CallSuper
    public boolean adViewableImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adViewableImpression"));

        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new EventReporterQueries.Builder().setCreativeType(CreativeType.BANNER).setBannerAdSize(getAdSize()).build());
            getAdapterListener().onAdImpression(this);
            return true;
        }

        return false;
    }

    /**
     * Unlike the viewable impression, this does not notify the listener.
     */
    @CallSuper
    public boolean adRenderedImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adRenderedImpression"));

        if (!isActive()) {
            return false;
        }

        saveStateLog("OCCURRED_RENDERED_IMPRESSION");
        eventReporter.sendRenderedImpression(new EventReporterQueries.Builder().setCreativeType(CreativeType.BANNER).setBannerAdSize(getAdSize()).build());
        return true;
    }

    /**
     * Only logs; it sends no tracking event and leaves adState unchanged.
     */
    public final void adRequested() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adAttached() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.sendAttached(new EventReporterQueries.Builder().setCreativeType(CreativeType.BANNER).setBannerAdSize(getAdSize()).build());
        }
    }

    /**
     * Reads getAdSize at call time and sends no tracking event.
     */
    public final void adSizeChanged() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adSizeChanged") + getAdSize());
        if (isActive()) {
            getAdapterListener().onAdSizeChanged(this, getAdSize());
        }
    }

    public final void adMetaChanged(Map<String, String> adMeta) {
        NaverAdsLogger.info(TAG, createEventLogMessage("adMetaChanged") + adMeta);
        if (isActive()) {
            getAdapterListener().onAdMetaChanged(this, adMeta);
        }
    }

    public final void adLoaded() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adLoaded"));

        if (isActive()) {
            // The state is still REQUESTED here, so this becomes a load error.
            if (getAdView() == null) {
                adError(GfpError.create(GfpErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Banner ad view is null."));
                return;
            }
            // LOADED cancels the timeout and records the load time. RENDERED follows at once, so
            // later errors count as start errors, timed from here.
            saveMajorStateLog("LOADED");
            saveMajorStateLog("RENDERED");
            startViewObserver(getAdView());

            // The response time is the load time minus the request time. Bundle.getLong returns 0
            // when ADCALL_RES_TIME is absent.
            eventReporter.sendAckImpression(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.BANNER)
                    .setBannerAdSize(getAdSize())
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build());

            getAdapterListener().onAdLoaded(this, getAdView(), getAdSize());
        }
    }

    @CallSuper
    public void adMuted() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            eventReporter.sendMuted(new EventReporterQueries.Builder().setCreativeType(CreativeType.BANNER).setBannerAdSize(getAdSize()).build());
            getAdapterListener().onAdMuted(this);
        }
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // The base method stores the click time so the full-visibility callback can report a
            // bounce.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new EventReporterQueries.Builder().setCreativeType(CreativeType.BANNER).setBannerAdSize(getAdSize()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    @Override
    public void adLoadError(@NonNull GfpError gfpError) {
        // The response time is measured from REQUESTED up to this error.
        eventReporter.sendLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(gfpError)
                .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                .build());
        getAdapterListener().onLoadError(this, gfpError);
    }

    @Override
    public void adStartError(@NonNull GfpError gfpError) {
        eventReporter.sendStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(gfpError)
                .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                .build());
        getAdapterListener().onStartError(this, gfpError);
    }

    @Nullable
    public abstract View getAdView();

    @Nullable
    public abstract AdSize2 getAdSize();

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    @Nullable
    @Override
    public LoadStateListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    @Override
    public final void onImpress1px() {
        // A subclass that sets hasImpressionCallback to true must report the rendered impression
        // itself.
        if (!hasImpressionCallback()) {
            adRenderedImpression();
        }
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @CallSuper
    @Override
    public void preRequestAd() throws Exception {
        // AdInfo is checked first; any failure becomes a LOAD_PARAM_ERROR in internalRequestAd.
        super.preRequestAd();
        Preconditions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    @CallSuper
    @Override
    public void destroy() {
        // The base destroy runs first, so DESTROYED is logged before the listeners are cleared.
        super.destroy();

        adapterListener = null;
        userShowInterestListener = null;
    }

    /**
     * Installs the no-op listener lazily and stores it in the field, so the result is never null.
     * The field stays non-null afterwards.
     */
    public final BannerAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new BannerAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpBannerAdAdapter bannerAd, @NonNull View adView, @Nullable AdSize2 adSize) {
                }

                @Override
                public void onLoadError(@NonNull GfpBannerAdAdapter bannerAd, @NonNull GfpError error) {
                }

                @Override
                public void onStartError(@NonNull GfpBannerAdAdapter bannerAd, @NonNull GfpError error) {
                }

                @Override
                public void onAdMetaChanged(@NonNull GfpBannerAdAdapter bannerAd, @NonNull Map<String, String> adMeta) {
                }

                @Override
                public void onAdSizeChanged(@NonNull GfpBannerAdAdapter bannerAd, @Nullable AdSize2 adSize) {
                }

                @Override
                public void onAdImpression(@NonNull GfpBannerAdAdapter bannerAd) {
                }

                @Override
                public void onAdClicked(@NonNull GfpBannerAdAdapter bannerAd) {
                }

                @Override
                public void onAdMuted(@NonNull GfpBannerAdAdapter bannerAd) {
                }
            };
        }
        return adapterListener;
    }
}
