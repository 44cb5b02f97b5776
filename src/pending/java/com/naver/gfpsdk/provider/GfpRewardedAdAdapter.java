/*
 * Connects a provider's rewarded ad to the SDK and limits it to a single show that must happen
 * before it expires. requestAd stores options and listener, picks a click handler, then calls
 * internalRequestAd. adLoaded reports the load and, unless getExpirationDelay() is -1, schedules
 * expire on a main-looper timer. showAd succeeds once: it cancels the timer and sets showAdCalled,
 * and later calls report a rendering error. expired, showAdCalled and isActive() together decide
 * isAdInvalidated, while destroy and stopAllAction cancel any pending expiry.
 */
package com.naver.gfpsdk.provider;

import ads.CreativeType;
import ads.RewardedRequest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.CallSuper;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Preconditions;
import com.naver.ads.util.TaskScheduler;
import com.naver.gfpsdk.AdSlot;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.RewardItem;
import com.naver.gfpsdk.RewardedAdOptions;
import com.naver.gfpsdk.NativeAdType;
import com.naver.gfpsdk.internal.AdAdapterConfig;
import com.naver.gfpsdk.internal.AdEvent;
import com.naver.gfpsdk.internal.AdEventReporter;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

public abstract class GfpRewardedAdAdapter extends GfpAdAdapter {
    public static final String TAG = GfpRewardedAdAdapter.class.getSimpleName();
    /**
     * -1 marks "no expiry"; adLoaded skips scheduling when the delay equals this value.
     * INVALID_ELAPSED_TIME reuses the same -1.
     */
    public static final Long INVALID_EXPIRE_TIME = -1L;
    public static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;
    public RewardedAdOptions rewardedAdOptions;
    @VisibleForTesting
    public RewardedAdapterListener adapterListener;
    /**
     * Set by the scheduled expire or by adExpired and never reset here. Once true, isAdInvalidated
     * returns true.
     */
    public final AtomicBoolean expired = new AtomicBoolean(false);
    public AtomicBoolean showAdCalled = new AtomicBoolean(false);
    @VisibleForTesting
    public final TaskScheduler expirationTimer = new TaskScheduler(new Handler(Looper.getMainLooper()));

    public GfpRewardedAdAdapter(
            @NonNull Context context,
            @NonNull AdSlot adSlot,
            @NonNull AdEventReporter adEventReporter,
            @NonNull AdAdapterConfig adAdapterConfig,
            @NonNull Bundle extraParameters
    ) {
        super(context, adSlot, adEventReporter, adAdapterConfig, extraParameters);
    }

    public abstract boolean isLoaded();

    public final void adAttached() {
        Logger.d(TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            // Attaching counts as rendering here, so both ATTACHED and the major RENDERED state
            // are recorded together.
            saveMajorStateLog("RENDERED");
            eventReporter.attached(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .build()
            );
        }
    }

    @Override
    public final void adClicked() {
        Logger.d(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.clicked(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .build()
            );
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * The supplied close time is passed into the closed event unchanged, and may be null since the
     * parameter is a boxed Long.
     */
    public final void adClosed(Long closeTimeMillis) {
        Logger.d(TAG, createEventLogMessage("adClosed"));
        if (isActive()) {
            saveStateLog("CLOSED");
            eventReporter.closed(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .closeTimeMillis(closeTimeMillis)
                            .build()
            );
            getAdapterListener().onAdClosed(this);
        }
    }

    public final void adCompleted(@NonNull RewardItem rewardItem) {
        // The reward type and amount are formatted for the log before the isActive() check, so
        // they are logged even for an inactive adapter.
        Logger.d(TAG, createEventLogMessage(String.format(Locale.getDefault(), "adCompleted: type[%s], amount[%d]", rewardItem.getType(), rewardItem.getAmount())));
        if (isActive()) {
            saveStateLog("COMPLETED");
            eventReporter.completed(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .build()
            );
            getAdapterListener().onAdCompleted(this, rewardItem);
        }
    }

    /**
     * Subclasses that override must call this so that the expired flag is still set.
     */
    @CallSuper
    public void adExpired() {
        expired.set(true);
    }

    @Override
    public void adLoadError(@NonNull GfpError adError) {
        // Like the other error paths, this is reported and forwarded whether or not the adapter is
        // active. A missing "adcall_response_time" extra reads as 0.
        eventReporter.loadError(
                new AdEvent.Builder()
                        .eventTimeMillis(getLoadErrorTimeMillis())
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        getAdapterListener().onAdFailedToLoad(this, adError);
    }

    public final void adLoaded() {
        Logger.d(TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            eventReporter.loaded(
                    new AdEvent.Builder()
                            .eventTimeMillis(getAckImpressionTimeMillis())
                            .creativeType(getCreativeType())
                            .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                            .nativeAdType(NativeAdType.NORMAL)
                            .build()
            );
            getAdapterListener().onAdLoaded(this);

            // The delay is compared by value; with a delay of -1, no timer is set and the ad stays
            // valid until shown or deactivated.
            if (getExpirationDelay().longValue() != -1L) {
                // The same getExpirationDelay() value is passed to the scheduler, which later runs
                // expire on the main thread.
                expirationTimer.schedule(getExpirationDelay(), this::expire);
            }
        }
    }

    public final void adRequested() {
        Logger.d(TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    @Override
    public void adStartError(@NonNull GfpError adError) {
        eventReporter.startError(
                new AdEvent.Builder()
                        .eventTimeMillis(getStartErrorTimeMillis())
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        // A start error reaches the listener as a failure to show.
        getAdapterListener().onAdFailedToShow(this, adError);
    }

    public final void adStarted() {
        Logger.d(TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            // A started rewarded ad is reported as a rendered impression before the listener's
            // onAdStarted.
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.renderedImpression(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .build()
            );
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adViewableImpression() {
        Logger.d(TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            // Reported only; no listener method follows a viewable impression.
            eventReporter.viewableImpression(
                    new AdEvent.Builder()
                            .creativeType(getCreativeType())
                            .build()
            );
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling keeps expire from running against a destroyed adapter.
        expirationTimer.cancel();
        adapterListener = null;
    }

    /**
     * Returns the stored listener, or creates and stores one whose callbacks do nothing. After
     * this call, adapterListener is non-null.
     */
    public final RewardedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new RewardedAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError adError) {
                }

                @Override
                public void onAdStarted(@NonNull GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(@NonNull GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdClosed(@NonNull GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdFailedToShow(@NonNull GfpRewardedAdAdapter adapter, @NonNull GfpError adError) {
                }

                @Override
                public void onAdCompleted(@NonNull GfpRewardedAdAdapter adapter, @NonNull RewardItem item) {
                }
            };
        }
        return adapterListener;
    }

    public CreativeType getCreativeType() {
        // Maps the creative type of the inherited ad field through CreativeType.of, so events
        // carry the loaded ad's type rather than a fixed one.
        return CreativeType.of(ad.getCreativeType());
    }

    @NonNull
    public abstract Long getExpirationDelay();

    public boolean isAdInvalidated() {
        // For example, an ad that is still active and not expired becomes invalid as soon as
        // showAd succeeds, because showAdCalled turns true.
        return expired.get() || !isActive() || showAdCalled.get();
    }

    @CallSuper
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(rewardedAdOptions, "Rewarded ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
            @NonNull RewardedRequest request,
            @NonNull RewardedAdapterListener listener
    ) {
        // Options are not null-checked here; with null options and no click handler on the
        // request, the lookup below throws NullPointerException.
        rewardedAdOptions = request.getRewardedAdOptions();
        adapterListener = listener;
        // The request's click handler wins, the options' handler is the fallback, and when both
        // are null the existing clickHandler is kept.
        if (request.getClickHandler() != null) {
            clickHandler = request.getClickHandler();
        } else {
            if (rewardedAdOptions.getClickHandler() != null) {
                clickHandler = rewardedAdOptions.getClickHandler();
            }
        }
        internalRequestAd();
    }

    @CallSuper
    public boolean showAd(Activity activity) {
        // adAttached runs before the repeat check, so a rejected second call still logs and
        // reports an attach when active.
        adAttached();
        if (showAdCalled.get()) {
            // A repeated call reports REWARDED_RENDERING_ERROR through adError and returns false.
            adError(GfpError.of(
                    GfpErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD",
                    String.format("%s has already been tried or shown.", getClass().getSimpleName())
            ));
            return false;
        }
        // The expiry timer is cancelled first, so an ad that is being shown cannot be marked
        // expired afterwards.
        expirationTimer.cancel();
        showAdCalled.set(true);
        return true;
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Also stops any pending expiry along with the base class's actions.
        expirationTimer.cancel();
    }

    /**
     * Runs from expirationTimer. It logs the class name and the delay value, then sets expired. It
     * does not call adExpired or notify the listener.
     */
    private void expire() {
        Logger.w(TAG, String.format(Locale.US, "%s expired since it was not shown within %d seconds of it being loaded.", getClass().getSimpleName(), getExpirationDelay()));
        expired.set(true);
    }
}
