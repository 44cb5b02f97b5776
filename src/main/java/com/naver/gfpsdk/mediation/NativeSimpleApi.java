/*
 * Base for simple native ad APIs. Subclasses supply the tracker, media data and invalidation
 * state, while this class records which ad view is tracked and reports progress through its
 * Callback. Friendly obstruction views are held weakly, handed to the tracker on each trackView
 * and dropped after untrackView. Exceptions in either path are reported as onApiError with
 * NATIVE_RENDERING_ERROR instead of propagating.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.services.NaverAdsLogger;

import com.naver.gfpsdk.AdLoadConfig;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.GfpNativeSimpleAdView;
import com.naver.gfpsdk.MediaAsset;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NativeSimpleApi implements NativeSimpleAssetProvider {

    public static final String TAG = "NativeSimpleApi";
    @NonNull
    protected final Callback callback;
    @NonNull
    protected final AdLoadConfig nativeSimpleAdOptions;
    /**
     * Weak, so a detached ad view is not kept alive; null before trackView and after untrackView.
     */
    @Nullable
    public WeakReference<GfpNativeSimpleAdView> trackedAdViewRef = null;
    public final List<WeakReference<View>> friendlyObstructionViews = new ArrayList<>();

    public interface Callback {

        void onPrepared(@NonNull NativeSimpleApi nativeApi);

        void onApiError(@NonNull final GfpError adError);

        void onStartTrackingView();

        void onTrackViewSuccess(@NonNull final View trackedView);

        void onUntrackView();
    }

    public NativeSimpleApi(@NonNull final AdLoadConfig options, @NonNull final Callback callback) {
        this.nativeSimpleAdOptions = options;
        this.callback = callback;
    }

    /**
     * Cleared references are skipped, so three registered views with one already collected yield
     * two.
     */
    private Set<View> collectObstructionViews() {
        Set<View> views = new HashSet<>();
        for (WeakReference<View> viewRef : friendlyObstructionViews) {
            View view = viewRef.get();
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    @NonNull
    public abstract NativeSimpleAdTracker getTracker();

    @Nullable
    public abstract String getMediaAltText();

    @Nullable
    public GfpNativeSimpleAdView getTrackedAdView() {
        return trackedAdViewRef != null
                ? trackedAdViewRef.get()
                : null;
    }

    @NonNull
    public abstract MediaAsset getMediaData();

    public abstract boolean isAdInvalidated();

    /**
     * The reference is stored before the tracker runs, so if the tracker throws,
     * onTrackViewSuccess is skipped yet getTrackedAdView still returns this view. A live earlier
     * view only triggers a warning before being replaced.
     */
    public final void trackView(@NonNull final GfpNativeSimpleAdView trackedView) {
        try {
            if (getTrackedAdView() != null) {
                NaverAdsLogger.warn(TAG, "A 'GfpNativeSimpleAdView' already exists that has been tracked.");
            }

            trackedAdViewRef = new WeakReference<>(trackedView);
            callback.onStartTrackingView();
            getTracker().trackView(trackedView, collectObstructionViews());
            callback.onTrackViewSuccess(trackedView);
        } catch (Exception e) {
            callback.onApiError(GfpError.create(GfpErrorCode.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_RENDER_NATIVE_AD", e.getMessage()));
        }
    }

    public final void untrackView(@NonNull final GfpNativeSimpleAdView untrackingView) {
        try {
            // A mismatch only warns; the given view is still untracked and the stored reference is
            // cleared.
            if (getTrackedAdView() != untrackingView) {
                NaverAdsLogger.warn(TAG, "Attempt to 'untrackView' with a different View than previously tracked.");
            }
            trackedAdViewRef = null;
            getTracker().untrackView(untrackingView);
            callback.onUntrackView();
        } catch (Exception e) {
            callback.onApiError(GfpError.create(GfpErrorCode.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_UNTRACK", e.getMessage()));
        }

        // Outside the try, so obstructions are dropped even when untracking fails and must be
        // registered again before the next trackView.
        friendlyObstructionViews.clear();
    }

    public void registerFriendlyObstructionView(View view) {
        friendlyObstructionViews.add(new WeakReference<>(view));
    }
}
