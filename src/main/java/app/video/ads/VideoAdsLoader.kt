package app.video.ads

import android.content.Context
import com.naver.ads.internal.video.VideoAdsLoaderImpl
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.player.VideoAdDisplayContainer
import kotlin.jvm.JvmStatic

interface VideoAdsLoader {
    /** Removes an AdErrorListener.  */
    fun removeAdErrorListener(listener: AdErrorListener)

    /** Adds an AdErrorListener.  */
    fun addAdErrorListener(listener: AdErrorListener)

    /** Adds an AdsLoadedListener.  */
    fun addAdsLoadedListener(listener: AdsLoadedListener)

    /** Removes an AdsLoadedListener.  */
    fun removeAdsLoadedListener(listener: AdsLoadedListener)

    fun release()

    fun requestAds(request: VideoAdsRequest)

    /** Receives notification that ads have been loaded.  */
    fun interface AdsLoadedListener {
        /**
         * Called after ads loading has finished.
         *
         * @param adsPlayer The player for the loaded ads.
         */
        fun onAdsLoaded(adsPlayer: VideoAdPlayer)
    }

    companion object AdsLoaderFactory {
        @JvmStatic
        fun create(
            context: Context,
            adDisplayContainer: VideoAdDisplayContainer
        ): VideoAdsLoader {
            // Every call returns a new loader bound to the given display container.
            return VideoAdsLoaderImpl(context, adDisplayContainer)
        }
    }
}
