/*
 * Callbacks a rewarded ad adapter uses to report loading, show failures, start, close and clicks;
 * completion also delivers the earned RewardItem. Failure callbacks carry a non-null GfpError, and
 * every callback names the reporting adapter.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.RewardItem;

public interface RewardedAdapterListener {

    void onAdLoaded(@NonNull final GfpRewardedAdAdapter adapter);

    void onAdFailedToLoad(@NonNull final GfpRewardedAdAdapter adapter, @NonNull final GfpError adError);

    void onAdFailedToShow(@NonNull final GfpRewardedAdAdapter adapter, @NonNull final GfpError adError);

    void onAdStarted(@NonNull final GfpRewardedAdAdapter adapter);

    void onAdClosed(@NonNull final GfpRewardedAdAdapter adapter);

    void onAdCompleted(@NonNull final GfpRewardedAdAdapter adapter, @NonNull final RewardItem rewardItem);

    void onAdClicked(@NonNull final GfpRewardedAdAdapter adapter);
}
