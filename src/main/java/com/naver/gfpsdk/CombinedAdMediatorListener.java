/*
 * Bridges a combined ad adapter to an attached listener, putting each loaded ad into one of two
 * holders: the banner container for view-based ads or the native ad object for API-based ads.
 * Attaching a listener is what sends the ad request, with this object as the adapter's callback.
 * Adapter callbacks are then forwarded to the listener when one is present. destroy also empties
 * the banner container.
 */
package com.naver.gfpsdk;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.omid.UnifiedAdMutableParam;
import com.naver.ads.util.ViewUtils;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.CombinedAdapterListener;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.NativeNormalApi;

class CombinedAdMediatorListener extends AdAdapterWrapper<GfpCombinedAdAdapter> implements CombinedAdapterListener {
    @NonNull
    public final UnifiedAdMutableParam adRequest;
    @NonNull
    public final BannerAdViewBase container;
    @NonNull
    public final NativeNormalAd nativeContainer;

    public CombinedAdMediatorListener(@NonNull GfpCombinedAdAdapter adapter,
                               @NonNull UnifiedAdMutableParam adRequest,
                               @NonNull BannerAdViewBase container,
                               @NonNull NativeNormalAd nativeContainer) {
        super(adapter);
        this.adRequest = adRequest;
        this.container = container;
        this.nativeContainer = nativeContainer;
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        // Events are forwarded only while a listener is attached; otherwise they are dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        container.removeAllViews();
    }

    @Override
    public void attachListener(@NonNull BottomBarView listener) {
        super.attachListener(listener);
        // The request goes out after super.attachListener, so callbacks from the adapter can reach
        // the listener.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpCombinedAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpCombinedAdAdapter adapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull View view, @Nullable AdSize2 adSize) {
        // Detaches the view from any earlier parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added.
        ViewUtils.removeFromParent(view);

        // The container centers the ad view, which may be smaller than the container.
        container.setGravity(Gravity.CENTER);
        container.addView(view);

        if (listener != null) {
            listener.onAdLoaded(container);
        }
    }

    @Override
    public void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onLoadError(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {
        // Start failures are reported to the listener as ad errors, not load errors.
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter,
                           @NonNull NativeNormalApi api) {
        // The API is set on the native holder before notifying, so the listener receives it
        // already populated.
        nativeContainer.setApi(api);
        if (listener != null) {
            listener.onAdLoaded(nativeContainer);
        }
    }
}
