/*
 * Callbacks through which a rewarded adapter reports load, show and lifecycle events. Completion
 * carries the earned reward.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.Reward;

public interface RewardedAdapterListener {

    void onAdLoaded(@NonNull GfpRewardedAdAdapter adapter);

    void onAdFailedToLoad(@NonNull GfpRewardedAdAdapter adapter,
                          @NonNull GfpError error);

    void onAdFailedToShow(@NonNull GfpRewardedAdAdapter adapter,
                          @NonNull GfpError error);

    void onAdStarted(@NonNull GfpRewardedAdAdapter adapter);

    void onAdClicked(@NonNull GfpRewardedAdAdapter adapter);

    void onAdClosed(@NonNull GfpRewardedAdAdapter adapter);

    /**
     * The Reward object is passed only at completion, together with the adapter.
     */
    void onAdCompleted(
            @NonNull GfpRewardedAdAdapter adapter,
            @NonNull Reward reward
    );
}
