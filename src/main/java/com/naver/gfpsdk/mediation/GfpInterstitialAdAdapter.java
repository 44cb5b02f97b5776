/*
 * Base for interstitial ad adapters: it reports each lifecycle step and limits when a loaded ad
 * may still be shown. requestAd stores the theme options and listener, then starts the shared
 * request flow. When a subclass reports a load, the adapter sends the ack event, tells the
 * listener, and may start an expiration timer on the main looper. showAd cancels that timer and
 * marks the ad as used. isAdInvalidated combines expiry, inactivity and a prior showAd call. Event
 * methods log on every call, but record state and notify only while isActive() is true.
 */
package com.naver.gfpsdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.HandlerTimer;
import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdResultCode;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.ThemeConfig;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.GfpEventSender;

import ad.omid.CreativeType;

import ads.services.NaverAdsLogger;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GfpInterstitialAdAdapter extends GfpAdAdapter {

    public static final String TAG = "GfpInterstitialAdAdapter";

    /**
     * Sentinel that getExpirationDelay returns when no expiration timer should be started after a
     * load.
     */
    protected static final Long INVALID_EXPIRE_TIME = -1L;

    protected ThemeConfig interstitialAdOptions;
    @VisibleForTesting
    public InterstitialAdapterListener adapterListener;
    @VisibleForTesting
    public final AtomicBoolean expired = new AtomicBoolean(false);
    /**
     * Turns true on the first showAd call, so any later showAd call is rejected.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);
    @VisibleForTesting
    public final HandlerTimer expirationScheduler = new HandlerTimer(new Handler(Looper.getMainLooper()));

    public GfpInterstitialAdAdapter(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull Ad ad,
            @NonNull GfpEventSender eventSender,
            @NonNull Bundle mediationOptions
    ) {
        super(context, adParam, ad, eventSender, mediationOptions);
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        // Rejects a request whose options or listener were not supplied through requestAd.
        Preconditions.checkNotNull(interstitialAdOptions, "Interstitial ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
            @NonNull ThemeConfig options,
            @NonNull InterstitialAdapterListener listener
    ) {
        // Stored before internalRequestAd, so the request flow and later callbacks use this
        // request's options and listener.
        this.interstitialAdOptions = options;
        this.adapterListener = listener;

        internalRequestAd();
    }

    public final void adAttached() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            // For an interstitial, being attached also counts as rendered, so both states are
            // saved together; showAd calls this first.
            saveStateLog("ATTACHED");
            saveMajorStateLog("RENDERED");
            eventReporter.sendAttached(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
        }
    }

    public final void adStarted() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adStarted"));
        // Besides the rendered-impression event, this is where the listener hears onAdStarted.
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
            getAdapterListener().onAdStarted(this);
        }
    }

    @Override
    public void adLoadError(@NonNull final GfpError error) {
        eventReporter.sendLoadError(new EventReporterQueries.Builder()
                .setElapsedTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToLoad(this, error);
    }

    public final void adViewableImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adViewableImpression"));
        // Sends the viewable-impression event only; no listener callback.
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
        }
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // The base click handling runs before the state log, event and listener callback.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
            getAdapterListener().onAdClicked(this);
        }
    }

    public final void adClosed() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adClosed"));
        if (isActive()) {
            // Saves CLOSED and notifies the listener; no event is reported here.
            saveStateLog("CLOSED");
            getAdapterListener().onAdClosed(this);
        }
    }

    public final void adRequested() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adLoaded() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            // The ack event and onAdLoaded callback go out before the expiry timer is set up.
            saveMajorStateLog("LOADED");
            eventReporter.sendAckImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setElapsedTimeMillis(getAckImpressionTimeMillis())
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build());
            getAdapterListener().onAdLoaded(this);

            // A delay equal to -1 starts no timer and the ad never expires this way. With any
            // other value the task is scheduled, and when it fires it only logs and sets expired,
            // which makes isAdInvalidated return true.
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
                expirationScheduler.schedule(getExpirationDelay(), () -> {
                    NaverAdsLogger.warn(TAG, String.format(Locale.US,
                            "%s expired since it was not shown within %d seconds of it being loaded.",
                            this.getClass().getSimpleName(), getExpirationDelay()));

                    expired.set(true);
                });
            }
        }
    }

    @Override
    public void adStartError(@NonNull final GfpError error) {
        eventReporter.sendStartError(new EventReporterQueries.Builder()
                .setElapsedTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToShow(this, error);
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Also cancels a pending expiry, so a stopped adapter does not later flip expired.
        expirationScheduler.cancel();
    }

    public CreativeType getCreativeType() {
        // Parsed from the ad data on every call rather than stored.
        return CreativeType.parse(ad.getCreativeType());
    }

    @Override
    public void destroy() {
        super.destroy();
        // The timer is cancelled and the listener dropped; later callbacks reach the no-op
        // listener from getAdapterListener.
        expirationScheduler.cancel();
        adapterListener = null;
    }

    public boolean isAdInvalidated() {
        // True when any one of three holds: the timer fired, the adapter is inactive, or showAd
        // was already called.
        return expired.get() || !isActive() || showAdCalled.get();
    }

    public abstract boolean isLoaded();

    /**
     * Returning INVALID_EXPIRE_TIME disables expiry. adLoaded reads this up to three times (check,
     * schedule, warning), so it should return a stable value.
     */
    @NonNull
    public abstract Long getExpirationDelay();

    /**
     * @param activity Activity instance to show the interstitial Ad.
     * @return Whether the Adapter is able to call showAd normally.
     */
    @CallSuper
    public boolean showAd(@NonNull Activity activity) {
        // Runs before the repeat check, so even a rejected second call goes through adAttached
        // again.
        adAttached();
        if (showAdCalled.get()) {
            // Second and later calls report a rendering error and return false without touching
            // the timer.
            adError(GfpError.create(GfpErrorCode.INTERSTITIAL_RENDERING_ERROR, "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD", String.format("%s has already been tried or shown.", this.getClass().getSimpleName())));
            return false;
        }
        // Cancelling first means a shown ad can no longer be marked expired; the flag then blocks
        // any further call.
        expirationScheduler.cancel();
        showAdCalled.set(true);
        return true;
    }

    /**
     * Lazily installs a listener whose methods do nothing when none is set, e.g. after destroy, so
     * callers never need a null check.
     */
    public final InterstitialAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new InterstitialAdapterListener() {

                @Override
                public void onAdClicked(@NonNull GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdClosed(@NonNull GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onAdFailedToShow(@NonNull GfpInterstitialAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onAdLoaded(@NonNull GfpInterstitialAdAdapter adapter) {

                }

                @Override
                public void onAdStarted(@NonNull GfpInterstitialAdAdapter adapter) {

                }
            };
        }

        return adapterListener;
    }
}
