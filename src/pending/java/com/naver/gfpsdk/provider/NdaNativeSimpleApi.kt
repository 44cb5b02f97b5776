/*
 * Exposes a resolved NDA native simple ad through the NativeSimpleApi surface. The constructor is
 * private, so prepare is the only way to build one; prepare reports the result to the caller's
 * callback instead of returning it. Image, alt text, media data and invalidation state are read
 * from the wrapped ad on every access rather than copied, so they follow later changes to that ad.
 * Tracking goes to an NdaNativeSimpleAdTracker built once from the same options, ad and click
 * handler.
 */
package com.naver.gfpsdk.provider

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.requireNotNullValue
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorType
import com.naver.gfpsdk.NativeSimpleAdOptions
import com.naver.gfpsdk.StatType
import com.naver.gfpsdk.internal.provider.NdaNativeSimpleAd

internal class NdaNativeSimpleApi private constructor(
    nativeSimpleAdOptions: NativeSimpleAdOptions,
    private val nativeSimpleAd: NdaNativeSimpleAd,
    clickHandler: ClickHandler,
    callback: NativeSimpleApi.Callback
) : NativeSimpleApi(nativeSimpleAdOptions, callback) {

    /**
     * Created once when the API is built and shared for its whole lifetime; it wraps the same ad
     * instance that the getters below read from.
     */
    override val tracker = NdaNativeSimpleAdTracker(
        nativeSimpleAdOptions,
        nativeSimpleAd,
        clickHandler,
    )

    /**
     * Only the asset stored under "main_image" is used, and the property is null when that asset
     * or its image is absent.
     */
    override val image
        get() = nativeSimpleAd.getImageAsset("main_image")?.image

    override val mediaAltText
        get() = nativeSimpleAd.mediaAltText

    override val mediaData
        get() = nativeSimpleAd.mediaData

    override val isAdInvalidated
        get() = nativeSimpleAd.isAdInvalidated

    internal companion object {

        internal fun prepare(
            nativeSimpleAdOptions: NativeSimpleAdOptions,
            nativeSimpleAd: NdaNativeSimpleAd?,
            clickHandler: ClickHandler,
            callback: NativeSimpleApi.Callback
        ) {
            try {
                // A missing ad throws here and is reported as no fill.
                val nativeSimpleApi = NdaNativeSimpleApi(
                    nativeSimpleAdOptions,
                    requireNotNullValue(nativeSimpleAd, "NdaNativeSimpleAd is null."),
                    clickHandler,
                    callback
                )

                callback.onPrepared(nativeSimpleApi)
            } catch (e: Exception) {
                // Any exception, whether from the null check or from construction, is reported as
                // no fill with the NO_FILL stat type; onPrepared is not called in that case.
                callback.onApiError(
                    GfpError.create(
                        GfpErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        StatType.NO_FILL
                    )
                )
            }
        }
    }
}
