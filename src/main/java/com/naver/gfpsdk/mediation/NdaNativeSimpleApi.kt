/*
 * Presents one resolved ad to the simple native rendering path. The main image, media alt text,
 * media data and expiry are read straight from the resolved ad. Rendering is delegated to a
 * tracker built from the same options, ad and click handler. Instances are created only through
 * prepare, which reports either the new object or a no-fill error to the callback.
 */
package com.naver.gfpsdk.mediation

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.ImageResource
import com.naver.gfpsdk.MediaAsset
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedNativeAd

internal class NdaNativeSimpleApi private constructor(
    nativeSimpleAdOptions: AdLoadConfig,
    private val nativeSimpleAd: ResolvedNativeAd,
    clickHandler: ClickHandler,
    callback: NativeSimpleApi.Callback,
) : NativeSimpleApi(nativeSimpleAdOptions, callback) {
    /**
     * The main image comes from the "main_image" entry; a missing entry or a missing image gives
     * null.
     */
    override fun getImage(): ImageResource? = nativeSimpleAd.getRewardAdByKey("main_image")?.image

    override fun getMediaAltText(): String? = nativeSimpleAd.tag

    override fun getMediaData(): MediaAsset = nativeSimpleAd.getRequest()

    /**
     * Checked on each call, so the result can change while the ad is held.
     */
    override fun isAdInvalidated(): Boolean = nativeSimpleAd.isExpired()

    /**
     * One tracker per instance; getTracker returns this same object every time.
     */
    private val adTracker: NdaNativeSimpleAdTracker =
        NdaNativeSimpleAdTracker(nativeSimpleAdOptions, nativeSimpleAd, clickHandler)

    override fun getTracker(): NativeSimpleAdTracker = adTracker

    companion object {
        internal fun prepare(
            nativeSimpleAdOptions: AdLoadConfig,
            nativeSimpleAd: ResolvedNativeAd?,
            clickHandler: ClickHandler,
            callback: NativeSimpleApi.Callback,
        ) {
            // A null ad fails the precondition check and, like any other exception here, is
            // reported as a no-fill error instead of being thrown.
            try {
                val resolvedNativeAd = Preconditions.checkNotNull(nativeSimpleAd, "NdaNativeSimpleAd is null.")
                val ndaNativeSimpleApi = NdaNativeSimpleApi(
                    nativeSimpleAdOptions, resolvedNativeAd, clickHandler, callback
                )
                callback.onPrepared(ndaNativeSimpleApi)
            } catch (e: Exception) {
                callback.onApiError(
                    GfpError.create(
                        GfpErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        AdResultCode.NO_FILL
                    )
                )
            }
        }
    }
}
