/*
 * Defines the control surface of an out-stream ad player: lifecycle calls plus requesting and
 * playing ads. Its Factory.create always builds an OutStreamAdsController from the given context,
 * playback view, optional player and optional listeners.
 */
package com.naver.ads.video.player

import android.content.Context
import com.naver.ads.internal.video.OutStreamAdsController
import com.naver.ads.video.VideoAdsRequest
import app.video.ads.AdErrorListener
import app.video.ads.AdEvent2
import app.video.ads.VideoAdsRenderingOptions

interface OutStreamAdPlayer {

    fun destroy()

    fun pause()
    fun resume()

    /**
     * Backquoted so the Kotlin keyword can serve as a method name.
     */
    fun `suspend`()
    fun restore()

    fun requestAndPlayAds(request: VideoAdsRequest)

    fun requestAndPlayAds(request: VideoAdsRequest, renderingOptions: VideoAdsRenderingOptions?)

    /**
     * JvmStatic and JvmOverloads let Java call OutStreamAdPlayer.create with or without the two
     * trailing listener arguments.
     */
    companion object Factory {
        /**
         * Creates an out-stream ad player instance.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            adPlayback: OutStreamVideoAdPlayback,
            adPlayer: AdPlayer2?,
            errorListener: AdErrorListener? = null,
            eventListener: AdEvent2.AdEventListener2? = null
        ): OutStreamAdPlayer = OutStreamAdsController(
            context,
            adPlayback,
            adPlayer,
            errorListener,
            eventListener
        )
    }
}
