package com.naver.gfpsdk.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdSize;
import com.naver.gfpsdk.GfpError;

/**
 * Callbacks from an adapter that can produce either a rendered view or a native ad.
 */
public interface CombinedAdapterListener {
    /**
     * load 성공 후 호출
     */
    void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter,
        @NonNull View renderedView, @Nullable AdSize gfpAdSize);

    /**
     * Delivers a native ad instead of a rendered view.
     */
    void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter,
        @NonNull NativeNormalApi nativeAd);

    /**
     * 광고 클릭 이벤트 발생
     */
    void onAdClicked(@NonNull GfpCombinedAdAdapter adapter);

    /**
     * 광고 노출 기준 이상 노출 후 발생
     */
    void onAdImpression(@NonNull GfpCombinedAdAdapter adapter);

    /**
     * Load 성공 후 Start 중 에러 발생시
     */
    void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError gfpError);

    /**
     * Adapter 내 광고 logic 요청 실패시 호출
     */
    void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError gfpError);
}
