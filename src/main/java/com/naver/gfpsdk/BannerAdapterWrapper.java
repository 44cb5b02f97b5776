/*
 * Bridges one banner adapter to its BannerAdViewBase and an optional BottomBarView listener.
 * attachListener stores the listener and then issues the ad request with this wrapper as the
 * callback. Every later adapter callback first updates the view and then, once a listener is
 * attached, forwards the same event to it. destroy tears down the adapter and empties the view.
 */
package com.naver.gfpsdk;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.ads.util.ViewUtils;
import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.mediation.BannerAdapterListener;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

import ad.omid.BannerAdMutableParam;

final class BannerAdapterWrapper extends AdAdapterWrapper<GfpBannerAdAdapter> implements BannerAdapterListener {
    @NonNull
    public final BannerAdViewBase adView;
    @NonNull
    public final BannerAdMutableParam adRequest;

    public BannerAdapterWrapper(@NonNull GfpBannerAdAdapter adapter,
                                @NonNull BannerAdMutableParam adRequest,
                                @NonNull BannerAdViewBase view) {
        super(adapter);
        this.adRequest = adRequest;
        this.adView = view;
    }

    @Override
    public void onEvent(@NonNull AdEvent2 event) {
        adView.dispatchInternalEvent(event);
        if (listener != null) listener.onEvent(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the provider view added in onAdLoaded, leaving adView empty for the next
        // wrapper.
        adView.removeAllViews();
    }

    @Override
    public void attachListener(@NonNull BottomBarView listener) {
        super.attachListener(listener);
        // The request runs only after the listener is stored, so callbacks fired during or right
        // after requestAd can already reach it.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(@NonNull final GfpBannerAdAdapter adapter) {
        adView.notifyAdClicked();
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onAdImpression(@NonNull final GfpBannerAdAdapter adapter) {
        adView.notifyAdImpression();
        if (listener != null) listener.onAdImpression();
    }

    @Override
    public void onAdLoaded(@NonNull final GfpBannerAdAdapter adapter,
                           @NonNull final View adProviderViewOrNull,
                           @Nullable AdSize2 size) {
        // Android allows a view only one parent. Detaching it first prevents addView from throwing
        // when the provider view is still attached elsewhere.
        ViewUtils.removeFromParent(adProviderViewOrNull);
        adView.setGravity(Gravity.CENTER);
        adView.addView(adProviderViewOrNull);
        // The view learns of the load, with a possibly null size, before the listener is told, and
        // the listener receives adView as the loaded provider.
        adView.notifyAdLoaded(size);
        if (listener != null) listener.onAdLoaded(adView);
    }

    @Override
    public void onAdMetaChanged(@NonNull final GfpBannerAdAdapter adapter,
                                @NonNull Map<String, String> meta) {
        adView.notifyAdMetaChanged(meta);
        if (listener != null) listener.onAdMetaChanged(meta);
    }

    @Override
    public void onAdMuted(@NonNull final GfpBannerAdAdapter adapter) {
        adView.notifyAdMuted();
        if (listener != null) listener.onAdMuted();
    }

    @Override
    public void onAdSizeChanged(@NonNull final GfpBannerAdAdapter adapter, final AdSize2 size) {
        adView.notifyAdSizeChanged(size);
        if (listener != null) listener.onSizeChanged(size);
    }

    @Override
    public void onLoadError(@NonNull final GfpBannerAdAdapter adapter, @NonNull GfpError error) {
        // Load errors skip adView and go only to the listener, unlike start errors below, which
        // also reach the view.
        if (listener != null) listener.onLoadError(error);
    }

    @Override
    public void onStartError(@NonNull GfpBannerAdAdapter adapter, @NonNull GfpError error) {
        adView.notifyAdError(error);
        if (listener != null) listener.onAdError(error);
    }
}
