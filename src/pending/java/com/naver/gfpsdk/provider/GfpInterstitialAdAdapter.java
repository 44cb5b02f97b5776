/*
 * Base for interstitial provider adapters: requestAd stores the options and listener and starts
 * the shared request flow. Subclasses then report provider events through the final ad* methods,
 * each of which acts only while isActive() is true. A successful load schedules an expiration on a
 * main-Looper HandlerTimer unless getExpirationDelay() returns -1. showAd is single-use: the first
 * call cancels that timer and marks the ad shown. isAdInvalidated combines the expired, inactive
 * and shown states, and getAdapterListener substitutes a no-op listener when the field is null.
 */
package com.naver.gfpsdk.provider;

import model.CreativeType;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.HandlerTimer;
import com.naver.ads.util.Validate;
import com.naver.gfpsdk.AdLoadType;
import com.naver.gfpsdk.AdRequest;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorType;
import com.naver.gfpsdk.InterstitialAdOptions;
import com.naver.gfpsdk.internal.AdConfig;
import com.naver.gfpsdk.internal.EventReport;
import com.naver.gfpsdk.internal.ProviderInfo;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.GfpLogger;

public abstract class GfpInterstitialAdAdapter extends GfpAdAdapter {

    public static final String interstitialLogTag = GfpInterstitialAdAdapter.class.getSimpleName();

    /**
     * Value getExpirationDelay returns when no expiration timer should be scheduled.
     */
    public static final Long INVALID_EXPIRE_TIME = -1L;

    /**
     * Set only by expire() and never cleared in this class; read through isAdInvalidated.
     */
    @VisibleForTesting
    public final AtomicBoolean expired = new AtomicBoolean(false);

    /**
     * Bound to a Handler on the main Looper; cancelled by showAd, destroy and stopAllAction so a
     * pending expire does not run after those.
     */
    @VisibleForTesting
    public final HandlerTimer expirationTimer;
    @VisibleForTesting
    public InterstitialAdapterListener interstitialAdapterListener;
    public InterstitialAdOptions interstitialAdOptions;

    /**
     * Guards showAd: false until the first accepted show, then it stays true.
     */
    public AtomicBoolean showAdCalled = new AtomicBoolean(false);

    public GfpInterstitialAdAdapter(
            @NonNull Context context,
            @NonNull AdRequest adRequest,
            @NonNull AdConfig adConfig,
            @NonNull ProviderInfo providerInfo,
            @NonNull Bundle extraParameters
    ) {
        super(context, adRequest, adConfig, providerInfo, extraParameters);
        expirationTimer = new HandlerTimer(new Handler(Looper.getMainLooper()));
    }

    /**
     * Superclass checks run first, then this throws if requestAd did not supply options or a
     * listener.
     */
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Validate.checkNotNull(
                interstitialAdOptions,
                "Interstitial ad options is null."
        );
        Validate.checkNotNull(
                interstitialAdapterListener,
                "Adapter listener is null."
        );
    }

    public final void requestAd(
            @NonNull InterstitialAdOptions interstitialAdOptions,
            @NonNull InterstitialAdapterListener interstitialAdapterListener
    ) {
        this.interstitialAdOptions = interstitialAdOptions;
        this.interstitialAdapterListener = interstitialAdapterListener;
        internalRequestAd();
    }

    public final void adRequested() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * For interstitials, attachment is where RENDERED is logged. showAd calls this before its
     * single-use check, so a repeated showAd still records an attach.
     */
    public final void adAttached() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            saveMajorStateLog("RENDERED");
            eventReporter.reportAttached(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .build()
            );
        }
    }

    /**
     * Reported only; the interstitial listener has no impression callback.
     */
    public final void adViewableImpression() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.reportViewableImpression(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .build()
            );
        }
    }

    @Override
    public final void adClicked() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.reportClicked(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .build()
            );
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * After reporting and notifying onAdLoaded, the expiration is armed. getExpirationDelay() is
     * unboxed and compared numerically with -1, so -1 skips scheduling, while any other value,
     * such as 3600, is passed to the timer with expire as its callback. getExpirationDelay is
     * called twice, once for the check and once for the schedule.
     */
    public final void adLoaded() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            eventReporter.reportLoaded(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .setTimeMillis(getAckImpressionTimeMillis())
                    .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                    .setLoadType(AdLoadType.NORMAL)
                    .build()
            );
            getAdapterListener().onAdLoaded(this);
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
                expirationTimer.schedule(getExpirationDelay(), this::expire);
            }
        }
    }

    /**
     * The provider's start of display is counted as the rendered impression and forwarded as
     * onAdStarted.
     */
    public final void adStarted() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adStarted"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.reportRenderedImpression(new EventReport.Builder()
                    .setCreativeType(getCreativeType())
                    .build()
            );
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adClosed() {
        GfpLogger.debug(interstitialLogTag, createEventLogMessage("adClosed"));
        if (isActive()) {
            saveStateLog("CLOSED");
            getAdapterListener().onAdClosed(this);
        }
    }

    /**
     * Forwarded as onAdFailedToLoad without an isActive() check; the report carries the timing and
     * the error only.
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        eventReporter.reportLoadError(new EventReport.Builder()
                .setTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onAdFailedToLoad(this, error);
    }

    /**
     * Show-time failures go to onAdFailedToShow, and are likewise not gated by isActive().
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        eventReporter.reportStartError(new EventReport.Builder()
                .setTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTime(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onAdFailedToShow(this, error);
    }

    /**
     * Cancelling the timer keeps expire from running after teardown; the listener is then dropped
     * so later calls reach the no-op listener.
     */
    @Override
    public void destroy() {
        super.destroy();
        expirationTimer.cancel();
        interstitialAdapterListener = null;
    }

    /**
     * Lazily stores a listener whose methods do nothing, so events arriving with no listener set
     * do not throw.
     */
    public final InterstitialAdapterListener getAdapterListener() {
        if (interstitialAdapterListener == null) {
            interstitialAdapterListener = new InterstitialAdapterListener() {
                @Override
                public void onAdLoaded(
                        @NonNull GfpInterstitialAdAdapter adapter
                ) {

                }

                @Override
                public void onAdFailedToLoad(
                        @NonNull GfpInterstitialAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }

                @Override
                public void onAdFailedToShow(
                        @NonNull GfpInterstitialAdAdapter adapter,
                        @NonNull GfpError error
                ) {

                }

                @Override
                public void onAdStarted(
                        @NonNull GfpInterstitialAdAdapter adapter
                ) {

                }

                @Override
                public void onAdClosed(
                        @NonNull GfpInterstitialAdAdapter adapter
                ) {

                }

                @Override
                public void onAdClicked(
                        @NonNull GfpInterstitialAdAdapter adapter
                ) {

                }
            };
        }
        return interstitialAdapterListener;
    }

    /**
     * A first call cancels the pending expiration, marks the ad shown and returns true so the
     * subclass can go on to display it. Any later call reports an INTERSTITIAL_RENDERING_ERROR
     * through adError and returns false. Expired or inactive state is not checked here;
     * isAdInvalidated covers those.
     */
    @CallSuper
    public boolean showAd(@NonNull Activity activity) {
        adAttached();
        if (showAdCalled.get()) {
            adError(
                    GfpError.create(
                            GfpErrorType.INTERSTITIAL_RENDERING_ERROR,
                            "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD",
                            String.format(
                                    "%s has already been tried or shown.",
                                    GfpInterstitialAdAdapter.this.getClass().getSimpleName()
                            )
                    )
            );
            return false;
        }
        expirationTimer.cancel();
        showAdCalled.set(true);
        return true;
    }

    /**
     * Parses the creative type string of the inherited ad on every call.
     */
    public CreativeType getCreativeType() {
        return CreativeType.parse(ad.getCreativeType());
    }

    @NonNull
    public abstract Long getExpirationDelay();

    public abstract boolean isLoaded();

    /**
     * True as soon as any one condition holds; for example, an ad that was loaded and never shown
     * becomes invalid once expire() has run.
     */
    public boolean isAdInvalidated() {
        return expired.get() || !isActive() || showAdCalled.get();
    }

    /**
     * Also cancels the expiration, so a stopped adapter does not later mark itself expired.
     */
    @Override
    public void stopAllAction() {
        super.stopAllAction();
        expirationTimer.cancel();
    }

    /**
     * Runs from the timer; it only logs a warning and sets the flag, without notifying the
     * listener or reporting an event.
     */
    private void expire() {
        GfpLogger.warn(
                interstitialLogTag,
                String.format(
                        Locale.US,
                        "%s expired since it was not shown within %d seconds of it being loaded.",
                        GfpInterstitialAdAdapter.this.getClass().getSimpleName(),
                        getExpirationDelay()
                )
        );
        expired.set(true);
    }
}
