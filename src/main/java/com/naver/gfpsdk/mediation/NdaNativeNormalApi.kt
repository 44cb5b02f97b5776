/*
 * Exposes one resolved native ad to the normal native rendering path. Each text or image getter
 * maps a fixed key such as "title" or "icon" onto a lookup in the resolved ad, and returns null
 * when the ad has no entry for that key. Text lookups come in two forms: the plain text, and a
 * styled resource built from the same entry. Muting, the ad choices data and
 * isCustomAdChoicesEnabled all depend on the render options' isFullScreen flag. Instances are made
 * only through prepare, which reports either the ready object or a no-fill error to the callback.
 */
package com.naver.gfpsdk.mediation

import ad.omid.RenderType
import ads.services.NaverAdsLogger as AdsLogger
import android.view.ViewGroup
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.BackgroundColorProvider
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.ImageResource
import com.naver.gfpsdk.MediaAsset
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as ResolvedNativeAd2
import com.naver.gfpsdk.internal.mediation.nativead.ThemedBackgroundColorResolver

internal class NdaNativeNormalApi private constructor(
    nativeAdOptions: AdRenderOptions,
    private val nativeAd: ResolvedNativeAd2,
    clickHandler: ClickHandler,
    callback: NativeNormalApi.Callback,
) : NativeNormalApi(nativeAdOptions, callback) {
    /**
     * Built once per instance from the same options, ad and click handler, so every read of
     * tracker returns this single object.
     */
    private val adTracker: NdaNativeNormalAdTracker =
        NdaNativeNormalAdTracker(nativeAdOptions, nativeAd, clickHandler)

    /**
     * Image assets are looked up through getRewardAdByKey; a missing key and an entry without an
     * image both give null.
     */
    fun findImage(key: String): ImageResource? {
        return nativeAd.getRewardAdByKey(key)?.image
    }

    /**
     * Styled variant of findText: it does the same key lookup, but converts the entry with
     * toResource instead of reading its text.
     */
    fun findTextWithOption(key: String): NativeAdStyle? {
        return nativeAd.getNativeAdByKey(key)?.toResource()
    }

    fun findText(key: String): String? {
        return nativeAd.getNativeAdByKey(key)?.text
    }

    /**
     * The main image uses the fixed key "main_image"; getIcon and getExtraImage go through the
     * same findImage lookup.
     */
    override fun getImage(): ImageResource? = findImage("main_image")

    override val renderType: RenderType
        get() = RenderType.NDA_NATIVE_NORMAL

    override val mediaAltText: String?
        get() = nativeAd.tag

    override val iconAltText: String?
        get() = nativeAd.name

    override val mediaData: MediaAsset
        get() = nativeAd.getRequest()

    /**
     * When isFullScreen is false, the feedback is dropped and only a warning is logged, so the
     * caller gets no signal that nothing was sent.
     */
    override fun muteAd(feedback: AdMuteInfo) {
        if (!nativeAdOptions.isFullScreen()) {
            AdsLogger.warn(sLogTag, "Custom ad choices is not enabled.")
            return
        }
        nativeAd.sendFeedback(feedback)
    }

    /**
     * Returns null, after a warning, under the same isFullScreen condition that makes muteAd do
     * nothing, so it agrees with isCustomAdChoicesEnabled.
     */
    override val adChoicesData: AdMuteAction?
        get() {
            if (nativeAdOptions.isFullScreen()) {
                return nativeAd.getAdView()
            }
            AdsLogger.warn(sLogTag, "Custom ad choices is not enabled.")
            return null
        }

    override val tracker: NativeNormalAdTracker<out ViewGroup>
        get() = adTracker

    /**
     * A new resolver is built on each call from the current theme and the ad's extra info.
     */
    override fun getAdStyleOption(): BackgroundColorProvider =
        ThemedBackgroundColorResolver(nativeAdOptions.getTheme(), nativeAd.extraInfo)

    /**
     * Read from the resolved ad's expiry at the moment of the call, so the answer can change while
     * the ad is held.
     */
    override val isAdInvalidated: Boolean
        get() = nativeAd.isExpired()

    override val isCustomAdChoicesEnabled: Boolean
        get() = nativeAdOptions.isFullScreen()

    override fun getAdvertiserName(): String? {
        return findText("advertiser")
    }

    override fun getAdvertiserNameWithOption(): NativeAdStyle? {
        return findTextWithOption("advertiser")
    }

    override fun getBody(): String? {
        return findText("body")
    }

    override fun getBodyWithOption(): NativeAdStyle? {
        return findTextWithOption("body")
    }

    override fun getCallToAction(): String? {
        return findText("call_to_action")
    }

    override fun getCallToActionWithOption(): NativeAdStyle? {
        return findTextWithOption("call_to_action")
    }

    /**
     * Extra assets take caller-supplied keys and use the same lookups as the fixed-key getters, so
     * getExtraText("title") returns the same value as getTitle.
     */
    override fun getExtraImage(key: String): ImageResource? {
        return findImage(key)
    }

    override fun getExtraText(key: String): String? {
        return findText(key)
    }

    override fun getExtraTextWithOption(key: String): NativeAdStyle? {
        return findTextWithOption(key)
    }

    override fun getIcon(): ImageResource? {
        return findImage("icon")
    }

    override fun getNotice(): String? {
        return findText("notice")
    }

    override fun getNoticeWithOption(): NativeAdStyle? {
        return findTextWithOption("notice")
    }

    override fun getSocialContext(): String? {
        return findText("social_context")
    }

    override fun getSocialContextWithOption(): NativeAdStyle? {
        return findTextWithOption("social_context")
    }

    override fun getTitle(): String? {
        return findText("title")
    }

    override fun getTitleWithOption(): NativeAdStyle? {
        return findTextWithOption("title")
    }

    companion object {
        private val sLogTag: String = NdaNativeNormalApi::class.java.getSimpleName()

        @JvmStatic
        internal fun prepare(
            nativeAdOptions: AdRenderOptions, nativeAd: ResolvedNativeAd2?, clickHandler: ClickHandler,
            callback: NativeNormalApi.Callback,
        ) {
            // Any exception is turned into a no-fill error, including a null nativeAd failing the
            // check or a failure while building the API and its tracker. An exception thrown
            // inside onPrepared is also caught here and reported through onApiError.
            try {
                val resolvedNativeAd = Preconditions.checkNotNull(nativeAd, "NdaNativeAd is null.")
                val ndaNativeNormalApi =
                    NdaNativeNormalApi(nativeAdOptions, resolvedNativeAd, clickHandler, callback)
                callback.onPrepared(ndaNativeNormalApi)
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
