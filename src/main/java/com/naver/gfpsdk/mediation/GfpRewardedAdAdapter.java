/*
 * Base adapter for rewarded ads that logs each lifecycle step, reports it with a creative type
 * parsed from the ad, and forwards it to a RewardedAdapterListener. After a load, a main-looper
 * timer marks the ad expired once getExpirationDelay passes, unless the delay is the -1 sentinel.
 * showAd succeeds only on its first call, and that call cancels the timer. isAdInvalidated
 * combines expiry, inactivity and a prior show. requestAd must set the options and listener before
 * internalRequestAd, and destroy and stopAllAction both cancel the timer.
 */
package com.naver.gfpsdk.mediation;

import static com.naver.gfpsdk.AdResultCode.NORMAL;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;
import com.naver.ads.util.HandlerTimer;
import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdOptions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.RewardItem;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.EventReporterQueries.Builder;
import com.naver.gfpsdk.internal.GfpEventSender;
import ad.omid.CreativeType;
import model.RewardedMutableParam;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GfpRewardedAdAdapter extends GfpAdAdapter {
    public static final String LOG_TAG = GfpRewardedAdAdapter.class.getSimpleName();

    /**
     * Sentinel returned by getExpirationDelay when no expiration timer should be scheduled.
     */
    protected static final Long INVALID_EXPIRE_TIME = -1L;

    /**
     * Same -1 sentinel, kept under a name for elapsed times.
     */
    protected static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;

    @VisibleForTesting
    public final HandlerTimer expirationTimer = new HandlerTimer(new Handler(Looper.getMainLooper()));

    protected AdOptions rewardedAdOptions;

    @VisibleForTesting
    public RewardedAdapterListener adapterListener;

    /**
     * Set by the timer through markExpired or by adExpired; nothing in this class resets it to
     * false.
     */
    public final AtomicBoolean expired = new AtomicBoolean(false);

    /**
     * Becomes true on the first successful showAd, and every later call is then rejected.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);

    public GfpRewardedAdAdapter(@NonNull Context context,
                                @NonNull AdParam adParam,
                                @NonNull Ad ad,
                                @NonNull GfpEventSender eventSender,
                                @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventSender, extraParameters);
    }

    public final void adAttached() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            // Attachment also counts as the major RENDERED state for rewarded ads.
            saveMajorStateLog("RENDERED");
            eventReporter.sendAttached(new Builder()
                    .setCreativeType(getCreativeType())
                    .build());
        }
    }

    public final void adViewableImpression() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new Builder().setCreativeType(getCreativeType()).build());
        }
    }

    public final void adRequested() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adLoaded() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            eventReporter.sendAckImpression(new Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(getCreativeType())
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(NORMAL)
                    .build());
            // The listener hears about the load before the expiration timer is armed.
            getAdapterListener().onAdLoaded(this);
            // The delay is unboxed and compared with -1: a delay of -1 schedules nothing, and any
            // other value schedules markExpired after that delay.
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
                expirationTimer.schedule(getExpirationDelay(), () -> markExpired());
            }
        }
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        // Has no isActive gate; show failures go to onAdFailedToShow rather than to a start-error
        // callback.
        eventReporter.sendStartError(new Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToShow(this,  error);
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    @Override
    public void adLoadError(@NonNull GfpError error) {
        // Has no isActive gate; load failures go to onAdFailedToLoad.
        eventReporter.sendLoadError(new Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onAdFailedToLoad(this, error);
    }

    public final void adStarted() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            // The start of playback counts as the rendered impression for rewarded ads.
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adCompleted(@NonNull RewardItem rewardItem) {
        // The reward type and amount are formatted into the log with the default locale, before
        // the isActive check.
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage(String.format(
                Locale.getDefault(),
                "adCompleted: type[%s], amount[%d]", rewardItem.getType(), rewardItem.getAmount()
        )));
        if (isActive()) {
            saveStateLog("COMPLETED");
            eventReporter.sendCompleted(new Builder().setCreativeType(getCreativeType()).build());
            getAdapterListener().onAdCompleted(this, rewardItem);
        }
    }

    public final void adClosed(Long viewTime) {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adClosed"));
        if (isActive()) {
            saveStateLog("CLOSED");
            // viewTime is sent unchanged as the elapsed time of the close event.
            eventReporter.sendClosed(new Builder()
                    .setCreativeType(getCreativeType())
                    .setElapsedTimeMillis(viewTime)
                    .build());
            getAdapterListener().onAdClosed(this);
        }
    }

    /**
     * Stores the options and listener, and picks the click handler from the parameter first and
     * from the options' listener second. If both are null, the existing clickHandler is left as it
     * is.
     */
    public final void requestAd(@NonNull RewardedMutableParam rewardedAdParam,
                                @NonNull RewardedAdapterListener adapterListener) {
        this.rewardedAdOptions = rewardedAdParam.getAdOptions();
        this.adapterListener = adapterListener;
        if (rewardedAdParam.getClickHandler() != null) {
            this.clickHandler = rewardedAdParam.getClickHandler();
        } else if (rewardedAdOptions.getListener() != null) {
            this.clickHandler = rewardedAdOptions.getListener();
        }
        internalRequestAd();
    }

    /**
     * Lazily stores a no-op listener when none is set, for example after destroy, so event methods
     * never call a null listener.
     */
    public final RewardedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new RewardedAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpRewardedAdAdapter adAdapter) {}
                @Override
                public void onAdStarted(@NonNull GfpRewardedAdAdapter adAdapter) {}
                @Override
                public void onAdFailedToLoad(@NonNull GfpRewardedAdAdapter adAdapter,
                                             @NonNull GfpError gfpError) {}
                @Override
                public void onAdFailedToShow(@NonNull GfpRewardedAdAdapter adAdapter,
                                             @NonNull GfpError gfpError) {}
                @Override
                public void onAdClosed(@NonNull GfpRewardedAdAdapter adAdapter) {}
                @Override
                public void onAdClicked(@NonNull GfpRewardedAdAdapter adAdapter) {}
                @Override
                public void onAdCompleted(@NonNull GfpRewardedAdAdapter adAdapter,
                                          @NonNull RewardItem rewardItem) {}
            };
        }
        return adapterListener;
    }

    public abstract boolean isLoaded();

    @CallSuper
    public boolean showAd(Activity activity) {
        // adAttached runs before the duplicate check, so a rejected second call still records
        // ATTACHED and RENDERED and sends the attached event while the adapter is active.
        adAttached();
        if (showAdCalled.get()) {
            // A repeated call is reported through adError as a rewarded rendering error and
            // returns false, without touching the timer.
            adError(GfpError.create(GfpErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD",
                    String.format("%s has already been tried or shown.", getClass().getSimpleName())));
            return false;
        }
        // A shown ad must not expire afterwards, so the timer is cancelled before the flag is set.
        expirationTimer.cancel();
        showAdCalled.set(true);
        return true;
    }

    public boolean isAdInvalidated() {
        // True when any one of the three holds; for example, a loaded and active ad that has not
        // been shown and whose timer has not fired gives false.
        return expired.get() || !isActive() || showAdCalled.get();
    }

    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(rewardedAdOptions, "Rewarded ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    @NonNull
    public abstract Long getExpirationDelay();

    public CreativeType getCreativeType() {
        // Parsed again from the ad's creative type string on every call.
        return CreativeType.parse(ad.getCreativeType());
    }

    @CallSuper
    public void adExpired() {
        expired.set(true);
    }

    private void markExpired() {
        // Uses Locale.US and the current getExpirationDelay value in the warning before setting
        // the flag.
        NaverAdsLogger.warn(LOG_TAG, String.format(Locale.US,
                "%s expired since it was not shown within %d seconds of it being loaded.",
                this.getClass().getSimpleName(), getExpirationDelay()));

        expired.set(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling here keeps the timer from firing on a destroyed adapter.
        expirationTimer.cancel();
        adapterListener = null;
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Stopping all actions also cancels a pending expiry.
        expirationTimer.cancel();
    }
}
