/*
 * Callbacks through which a simple native adapter reports its lifecycle. It adds expandable-ad
 * events to the usual load, error, impression, click and mute callbacks.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.ExpandableAdEvent;

public interface NativeSimpleAdapterListener {

    void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adapter,
                    @NonNull NativeSimpleApi nativeAd);

    void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter,
                     @NonNull GfpError error);

    void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter,
                      @NonNull GfpError error);

    void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter);

    void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter);

    void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adapter);

    /**
     * Carries which expandable event occurred, along with the adapter that raised it.
     */
    void onExpandableAdEvent(
        @NonNull GfpNativeSimpleAdAdapter adapter,
        @NonNull ExpandableAdEvent expandableEventType
    );
}
