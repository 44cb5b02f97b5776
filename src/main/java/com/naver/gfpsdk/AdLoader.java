package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Thin wrapper that forwards load, reload and stop calls to its UnifiedAdApi.
 */
public class AdLoader {

    public final UnifiedAdApi delegate;
    /**
     * Set this before load or loadWith; otherwise the delegate receives a null listener.
     */
    public AdDedupeManager.DedupeCallback listener;

    public AdLoader(@NonNull UnifiedAdApi delegate) {
        this.delegate = delegate;
    }

    public AdParam getResult() {
        return delegate.getAdParam();
    }

    public void setListener(@NonNull AdDedupeManager.DedupeCallback listener) {
        this.listener = listener;
    }

    public void stop() {
        delegate.destroyMediator();
    }

    /**
     * Load ad using previous configuration.
     */
    public void load() {
        // Passes the current listener. Parameters come from the configuration the delegate already
        // holds.
        delegate.reloadBanner(listener);
    }

    /**
     * load ad with given ad param.
     */
    public void loadWith(@NonNull AdParam adParam) {
        delegate.loadBanner(adParam, listener);
    }

    /**
     * Self-typed builder: subclasses return themselves from self(), so chained calls keep the
     * subclass type. Each with* call configures the core at once, so calls apply in the order they
     * are made.
     */
    public static abstract class AdLoaderBuilder<T extends AdLoaderBuilder<T>> {

        protected final UnifiedAdApi core;

        public AdLoaderBuilder(@NonNull Context context, @NonNull AdParam data) {
            core = new UnifiedAdApi(context, data);
        }

        /**
         * build single ad loader
         *
         * @return ad loader instance
         */
        public UnifiedAd build() {
            // Every build wraps the same core, so several builds from one builder share one
            // configuration.
            return new UnifiedAd(core);
        }

        /**
         * sets the ad event listener.
         *
         * @return this object for chaining
         */
        public T withCallback(@NonNull AdEventListener callback) {
            core.setAdListener(callback);
            return self();
        }

        /**
         * sets the listener for banner result with default options.
         *
         * @return this object for chaining
         */
        public T withDefaultOptions(@NonNull BannerAdView.BannerAdViewListener listener) {
            // The default options are fixed size mode, no placement and no forced reload.
            return withOptions(new AdRequestOptions.AdRequestOptionsBuilder().build(), listener);
        }

        /**
         * sets the options and the listener for banner result.
         *
         * @return this object for chaining
         */
        public T withOptions(@NonNull AdRequestOptions options, @NonNull BannerAdView.BannerAdViewListener listener) {
            core.configureBanner(options, listener);
            return self();
        }

        /**
         * sets the listener for native ad result with default options.
         *
         * @return this object for chaining
         */
        public T withRequestListener(@NonNull NativeAd.NativeAdLoadListener listener) {
            return withRequestOptions(new AdRenderOptions.Builder().build(), listener);
        }

        /**
         * sets the options and the listener for native ad result.
         *
         * @return this object for chaining
         */
        public T withRequestOptions(@NonNull AdRenderOptions options, @NonNull NativeAd.NativeAdLoadListener listener) {
            core.configureNative(options, listener);
            return self();
        }

        public T withNativeListener(@NonNull NativeSimpleAd.NativeSimpleAdLoadListener listener) {
            return withNativeOptions(new AdLoadConfig.Builder().build(), listener);
        }

        public T withNativeOptions(@NonNull AdLoadConfig options, @NonNull NativeSimpleAd.NativeSimpleAdLoadListener listener) {
            core.configureNativeSimple(options, listener);
            return self();
        }

        /**
         * Set timeout value of this ad request.
         *
         * @param timeout A timeout value in milliseconds as a {@code long}.
         * @return this object for chaining
         */
        public T withTimeout(@IntRange(from = 0L) long timeout) {
            // Milliseconds. Only the annotation asks for a non-negative value; the value is passed
            // on as is.
            core.setRequestTimeout(timeout);
            return self();
        }

        public T withTargeting(@NonNull LoadStateListener targetingRequestListener) {
            core.setLoaderCallback(targetingRequestListener);
            return self();
        }

        public abstract T self();
    }
}
