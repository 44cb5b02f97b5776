/*
 * Callbacks for a combined adapter, which can finish loading in two forms: as a view with an
 * optional size, or as a NativeNormalApi. Separate callbacks cover load errors, start errors,
 * impressions and clicks.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;

public interface CombinedAdapterListener {
    void onAdLoaded(@NonNull GfpCombinedAdAdapter combinedAdAdapter,
                    @NonNull View adView,
                    @Nullable AdSize2 adSize);

    /**
     * Overload of onAdLoaded for the native-style result; it carries no view or size.
     */
    void onAdLoaded(@NonNull GfpCombinedAdAdapter combinedAdAdapter,
                    @NonNull NativeNormalApi nativeNormalApi);

    void onLoadError(@NonNull GfpCombinedAdAdapter combinedAdAdapter,
                     @NonNull GfpError gfpError);

    void onStartError(@NonNull GfpCombinedAdAdapter combinedAdAdapter,
                      @NonNull GfpError gfpError);

    void onAdImpression(@NonNull GfpCombinedAdAdapter combinedAdAdapter);

    void onAdClicked(@NonNull GfpCombinedAdAdapter combinedAdAdapter);
}
