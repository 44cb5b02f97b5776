/*
 * Exposes a resolved NativeNormalAd's assets through NativeNormalApi. Texts and images are looked
 * up in the ad by fixed keys such as "title" or "icon", and caller-supplied keys serve the extra
 * assets. Instances come only from prepare, which hands the new API to the callback or reports a
 * no-fill error. Custom ad choices data and muting are both gated by isCustomAdChoicesEnabled, and
 * view tracking goes through an NdaNativeNormalAdTracker built from the same ad and click handler.
 */
package com.naver.gfpsdk.provider

import android.view.ViewGroup

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.validateNotNull
import com.naver.gfpsdk.AdChoicesData
import com.naver.gfpsdk.AdMuteFeedback
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.AssetImage
import com.naver.gfpsdk.AssetText
import com.naver.gfpsdk.ErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.MediaData
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.StatType
import com.naver.gfpsdk.internal.provider.NativeNormalAd
import com.naver.gfpsdk.internal.provider.NdaAdStyleOption

import logging.Logger
import types.RenderType

/**
 * The constructor is private, so prepare is the only way to obtain an instance.
 */
internal class NdaNativeNormalApi private constructor(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    clickHandler: ClickHandler,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    /**
     * One tracker per API instance, sharing the ad whose tracking it starts and stops.
     */
    private val tracker = NdaNativeNormalAdTracker(nativeAdOptions, nativeNormalAd, clickHandler)

    /**
     * Returns null when the ad has no image resource for the key.
     */
    private fun findImage(key: String) = nativeNormalAd.getImageResource(key)?.toAssetImage()

    /**
     * Keeps the resource's options as an AssetText, while findText returns only its plain text;
     * both return null for a missing key.
     */
    private fun findTextWithOption(key: String) = nativeNormalAd.getTextResource(key)?.toAssetText()

    private fun findText(key: String) = nativeNormalAd.getTextResource(key)?.text

    override fun isAdInvalidated() = nativeNormalAd.isAdInvalidated
    override fun getTracker(): NativeNormalAdTracker<out ViewGroup> = tracker

    override fun getRenderType() = RenderType.NDA_NATIVE_NORMAL

    override fun isCustomAdChoicesEnabled() = nativeAdOptions.isCustomAdChoicesEnabled

    override fun muteAd(feedback: AdMuteFeedback) {
        // Muting is a no-op with a warning unless custom ad choices are enabled.
        if (nativeAdOptions.isCustomAdChoicesEnabled) {
            nativeNormalAd.muteAd(feedback)
        } else {
            Logger.warning(logTag, "Custom ad choices is not enabled.")
        }
    }

    /**
     * Each plain getter and its WithOption variant read the same key, differing only in whether
     * options are kept.
     */
    override fun getAdvertiserName(): String? = findText("advertiser")

    override fun getAdvertiserNameWithOption(): AssetText? = findTextWithOption("advertiser")

    override fun getCallToAction(): String? = findText("call_to_action")

    override fun getCallToActionWithOption(): AssetText? = findTextWithOption("call_to_action")

    override fun getSocialContext(): String? = findText("social_context")

    override fun getSocialContextWithOption(): AssetText? = findTextWithOption("social_context")

    override fun getBody(): String? = findText("body")

    override fun getBodyWithOption(): AssetText? = findTextWithOption("body")

    override fun getNotice(): String? = findText("notice")

    override fun getNoticeWithOption(): AssetText? = findTextWithOption("notice")

    override fun getTitle(): String? = findText("title")

    override fun getTitleWithOption(): AssetText? = findTextWithOption("title")

    override fun getIconAltText(): String? = nativeNormalAd.iconAltText

    override fun getMediaAltText(): String? = nativeNormalAd.mediaAltText

    /**
     * Under the same gate as muteAd, this returns null with a warning when custom ad choices are
     * disabled.
     */
    override fun getAdChoicesData(): AdChoicesData? = if (nativeAdOptions.isCustomAdChoicesEnabled) {
        nativeNormalAd.adChoicesData
    } else {
        Logger.warning(logTag, "Custom ad choices is not enabled.")
        null
    }

    override fun getAdStyleOption(): AdStyleOption {
        // Builds a new style option on each call, combining the options' adStyle with the ad's own
        // style type.
        return NdaAdStyleOption(nativeAdOptions.adStyle, nativeNormalAd.adStyleType)
    }

    override fun getIcon(): AssetImage? = findImage("icon")

    /**
     * The main image is stored under "main_image", the same key the simple tracker uses for its
     * clickable view.
     */
    override fun getImage(): AssetImage? = findImage("main_image")

    override fun getMediaData(): MediaData {
        return nativeNormalAd.mediaData
    }

    /**
     * The extra lookups pass the caller's key straight through, so standard keys such as "title"
     * also work here.
     */
    override fun getExtraImage(key: String): AssetImage? = findImage(key)

    override fun getExtraText(key: String): String? = findText(key)

    override fun getExtraTextWithOption(key: String): AssetText? = findTextWithOption(key)

    companion object {
        private val logTag: String = NdaNativeNormalApi::class.java.simpleName

        @JvmStatic
        internal fun prepare(
            nativeAdOptions: NativeAdOptions,
            nativeNormalAd: NativeNormalAd?,
            clickHandler: ClickHandler,
            callback: NativeNormalApi.Callback
        ) {
            // A null ad or any exception from building the API, or from onPrepared itself, is
            // reported through onApiError as LOAD_NO_FILL_ERROR with sub code "GFP_NO_FILL", stat
            // type NO_FILL and the exception's message.
            try {
                callback.onPrepared(
                    NdaNativeNormalApi(
                        nativeAdOptions,
                        validateNotNull(nativeNormalAd, "NdaNativeAd is null."),
                        clickHandler,
                        callback
                    )
                )
            } catch (e: Exception) {
                callback.onApiError(
                    GfpError.createWithStatType(
                        ErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        StatType.NO_FILL
                    )
                )
            }
        }
    }
}
