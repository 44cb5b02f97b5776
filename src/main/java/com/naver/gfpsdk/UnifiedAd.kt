package com.naver.gfpsdk

import android.content.Context

/**
 * The [AdLoader] implementation for unified (native) ads,
 * providing a builder for configuring and loading unified ads.
 */
class UnifiedAd(unifiedAdApi: UnifiedAdApi) : AdLoader(unifiedAdApi) {
    /**
     * Builder class for [UnifiedAd], providing chaining methods to configure and create a [UnifiedAd] instance.
     */
    class Builder(context: Context, adParam: AdParam) : AdLoader.AdLoaderBuilder<Builder>(context, adParam) {
        /**
         * Returns this concrete type so that chained calls from the generic base builder stay
         * typed as Builder.
         */
        override fun self(): Builder {
            return this
        }
    }
}
