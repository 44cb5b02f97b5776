package app.video.ads

import android.content.Context
import com.naver.ads.internal.video.AdsManager
import com.naver.ads.internal.video.QueuedAdRequest
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.BaseAdPlayer
import com.naver.ads.video.player.CompanionAdViewGroup
import com.naver.ads.video.player.VideoAdDisplayContainer
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedVast
import kotlin.jvm.JvmStatic

interface VideoAdPlayer : BaseAdPlayer {
    /**
     * This takes the full VideoAdsRenderingOptions rather than RenderingOptions, so the factories,
     * click handler and preloading flags reach the player.
     */
    fun initialize(renderingOptions: VideoAdsRenderingOptions)

    /**
     * 광고 재생을 시작합니다.
     */
    fun start()

    /**
     * 광고를 건너 뜁니다.
     */
    fun skip()

    /** Returns the current video ad that the `AdPlayer` is playing.  */
    val currentAd: ResolvedAd?


    /**
     * 광고 재생 중 멈춤 상태를 해제합니다.
     */
    fun resume()

    /**
     * 광고 재생 중 잠시 멈춤 상태로 변경합니다.
     */
    fun pause()

    /**
     * 광고 재생 중 처음부터 다시 재생합니다.
     */
    fun rewind()

    /**
     * Adds an ad event listener.
     *
     * @param listener The ad event listener.
     */
    fun addAdEventListener(listener: AdEvent2.AdEventListener2)

    /**
     * Removes an ad event listener.
     *
     * @param listener The ad event listener.
     */
    fun removeAdEventListener(listener: AdEvent2.AdEventListener2)

    fun addAdErrorListener(listener: AdErrorListener)

    fun removeAdErrorListener(listener: AdErrorListener)

    fun getCurrentAdControllerView(): AdRenderer?
    fun getCurrentCompanionAdControllerView(): CompanionAdViewGroup?

    /**
     * Destroys the 'AdPlayer'.
     */
    override fun destroy()

    companion object Factory {
        @JvmStatic
        fun create(
            context: Context,
            adsRequest: VideoAdsRequest,
            resolvedVast: ResolvedVast,
            adDisplayContainer: VideoAdDisplayContainer
        ): VideoAdPlayer {
            // Only the already resolved ads of the VAST go into the queue. The request is kept
            // inside the queue entry and is also passed to AdsManager on its own.
            val request = QueuedAdRequest(adsRequest, resolvedVast.resolvedAds)
            // Each call builds a new AdsManager, so every player holds its own queue.
            return AdsManager(context, request, adsRequest, adDisplayContainer)
        }
    }
}
