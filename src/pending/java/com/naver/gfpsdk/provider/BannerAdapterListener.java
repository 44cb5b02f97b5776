package com.naver.gfpsdk.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdSize;
import com.naver.gfpsdk.GfpError;

import java.util.Map;

/**
 * Callbacks from a banner adapter. Load failures go to onLoadError; failures after a successful
 * load go to onStartError.
 */
public interface BannerAdapterListener {
    /**
     * load 성공 후 호출
     */
    void onAdLoaded(
        @NonNull GfpBannerAdAdapter adapter, @NonNull View view,
        @Nullable AdSize adSize);

    /**
     * adSize 가 변경될 때
     */
    void onAdSizeChanged(@NonNull GfpBannerAdAdapter adapter, AdSize adSize);

    /**
     * 광고 메타정보가 변경될 때
     */
    void onAdMetaChanged(
        @NonNull GfpBannerAdAdapter adapter,
        @NonNull Map<String, String> changedMeta);

    /**
     * 광고 노출이 중단(mute)될 때
     */
    void onAdMuted(@NonNull GfpBannerAdAdapter adapter);

    /**
     * 광고 클릭 이벤트 발생
     */
    void onAdClicked(@NonNull GfpBannerAdAdapter adapter);

    /**
     * 광고 노출 기준 이상 노출 후 발생
     */
    void onAdImpression(@NonNull GfpBannerAdAdapter adapter);

    /**
     * Load 성공 후 Start 중 에러 발생시
     */
    void onStartError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError gfpError);

    /**
     * Called when loading fails, before any onAdLoaded for this adapter.
     */
    void onLoadError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError gfpError);
}
