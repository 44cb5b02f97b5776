/*
 * Base for a loaded simple native ad. Subclasses supply media data, alt text, a tracker and an
 * invalidation state. trackView and untrackView keep a weak reference to the tracked view and
 * delegate to the tracker. They report each step through Callback, and any exception becomes a
 * NATIVE_RENDERING_ERROR sent to onApiError rather than being thrown.
 */
package com.naver.gfpsdk.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpNativeSimpleAdView;
import com.naver.gfpsdk.GfpErrorType;
import com.naver.gfpsdk.MediaData;
import com.naver.gfpsdk.NativeSimpleAdOptions;

import java.lang.ref.WeakReference;

import logging.AdLogger;

public abstract class NativeSimpleApi implements NativeSimpleAssetProvider {

    public static final String LOG_TAG = "NativeSimpleApi";

    @NonNull
    public final NativeSimpleAdOptions nativeSimpleAdOptions;

    @NonNull
    public final Callback callback;

    /**
     * A weak reference, so this object does not keep the view alive. It is null before the first
     * trackView and after untrackView.
     */
    @Nullable
    public WeakReference<GfpNativeSimpleAdView> trackedAdViewRef = null;

    public NativeSimpleApi(@NonNull NativeSimpleAdOptions nativeSimpleAdOptions,
                           @NonNull Callback callback) {
        this.nativeSimpleAdOptions = nativeSimpleAdOptions;
        this.callback = callback;
    }

    @NonNull
    public abstract MediaData getMediaData();

    @Nullable
    public abstract String getMediaAltText();

    @NonNull
    public abstract NativeSimpleAdTracker getTracker();

    @Nullable
    public GfpNativeSimpleAdView getTrackedAdView() {
        // Returns null both when no view was tracked and when the tracked view has been
        // garbage-collected.
        return trackedAdViewRef != null ? trackedAdViewRef.get() : null;
    }

    /**
     * Tracking a second view only logs a warning; the earlier view is not untracked. The reference
     * is stored before the tracker runs, so it still names the new view if tracking throws.
     */
    public final void trackView(@NonNull GfpNativeSimpleAdView nativeAdView) {
        try {
            if (getTrackedAdView() != null) {
                AdLogger.warning(LOG_TAG,
                                  "A 'GfpNativeSimpleAdView' already exists that has been tracked.");
            }
            trackedAdViewRef = new WeakReference<>(nativeAdView);
            callback.onStartTrackingView();
            getTracker().trackView(nativeAdView);
            callback.onTrackViewSuccess(nativeAdView);
        } catch (Exception e) {
            callback.onApiError(GfpError.create(
                GfpErrorType.NATIVE_RENDERING_ERROR,
                "GFP_FAILED_TO_RENDER_NATIVE_AD",
                e.getMessage()
            ));
        }
    }

    /**
     * The reference is cleared even when the view differs from the tracked one, which only logs a
     * warning. The tracker is still asked to untrack the given view.
     */
    public final void untrackView(@NonNull GfpNativeSimpleAdView nativeAdView) {
        try {
            if (getTrackedAdView() != nativeAdView) {
                AdLogger.warning(
                    LOG_TAG,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                );
            }
            trackedAdViewRef = null;
            getTracker().untrackView(nativeAdView);
            callback.onUntrackView();
        } catch (Exception e) {
            callback.onApiError(GfpError.create(
                GfpErrorType.NATIVE_RENDERING_ERROR,
                "GFP_FAILED_TO_UNTRACK",
                e.getMessage()
            ));
        }
    }

    public abstract boolean isAdInvalidated();

    /**
     * Progress of view tracking and API errors, reported by trackView and untrackView.
     */
    public interface Callback {

        void onPrepared(@NonNull NativeSimpleApi nativeAd);

        void onStartTrackingView();

        void onTrackViewSuccess(@NonNull View adView);

        void onUntrackView();

        void onApiError(@NonNull GfpError error);
    }
}
