/*
 * Wraps resolved native ad assets with a renderer for full-screen ads and lays them out in a host
 * activity. Loading runs as a background task: loadFullScreenAd checks the VAST markup, loadVastAd
 * builds one video request whose settings come from the ad info, and VastResponseCallback
 * completes a TaskCompletionSource that the background block waits on. Every ad loaded this way is
 * of VIDEO type and backed by a FullScreenVideoRenderer. bindViews reads the host activity from a
 * WeakReference in the companion object, which setActivity must fill first. Otherwise a rendering
 * error goes to the error listener.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import ad.omid.AssetCallback
import ad.omid.ResourceRequest
import ad.omid.ResourceResponse
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.TaskCompletionSource
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.AdInfo2 as AdInfo
import com.naver.gfpsdk.internal.mediation.nativead.NdaClickable as AdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.AdResources
import com.naver.gfpsdk.internal.mediation.nativead.BaseRenderer as BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nativead.BaseMediationAd
import com.naver.gfpsdk.internal.mediation.nativead.FullScreenAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nativead.MarkupAdRenderer
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaMediaView
import com.naver.gfpsdk.internal.mediation.nativead.VideoResource
import com.naver.gfpsdk.mediation.nda.R
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class FullScreenAd(
    resolvedAd: NativeAdAssets,
    private val adRenderer: BaseAdRenderer<out AdRenderingOptions>,
    val fullScreenType: FullScreenType
) : BaseMediationAd<AdRenderingOptions>(resolvedAd) {
    /**
     * The unchecked cast drops the out-projection so the base class can hand the renderer its
     * options. It only holds while callers pass options of the type this renderer accepts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getRenderer(): BaseAdRenderer<AdRenderingOptions> =
        adRenderer as BaseAdRenderer<AdRenderingOptions>

    /**
     * Null whenever the renderer is not a FullScreenVideoRenderer, such as a markup renderer. In
     * that case release, pause, resume and onConfigurationChanged do nothing.
     */
    val fullScreenRenderer : FullScreenVideoRenderer?
        get() = (getRenderer() as? FullScreenVideoRenderer)

    fun release() {
        fullScreenRenderer?.release()
    }

    fun pause() {
        fullScreenRenderer?.pause()
    }

    fun resume() {
        fullScreenRenderer?.resume()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        fullScreenRenderer?.onConfigurationChanged(newConfig)
    }

    /**
     * Replaces the activity's whole content view, so it needs setActivity to have run before it.
     * Any exception from setting the layout, finding views or rendering is reported as
     * REWARDED_RENDERING_ERROR and is not thrown.
     */
    fun bindViews(clickHandler: ClickHandler) {
        activityRef?.get()?.let { activity ->
            runCatching {
                activity.setContentView(R.layout.gfp__ad__fullscreen_reward_ad_activity)
                val adMediaView: NdaMediaView = activity.findViewById(R.id.gfp__ad__reward_ad_media_view)
                render(
                    activity,
                    FullScreenAdRenderingOptions(
                        clickHandler,
                        adMediaView
                    )
                )
                // For MARKUP the web view container goes into the reward container after render.
                // If the renderer is not a MarkupAdRenderer, the cast throws and the runCatching
                // above reports it.
                if (fullScreenType == FullScreenType.MARKUP) {
                    (activity.findViewById<FrameLayout>(R.id.gfp__ad__reward_ad_container)).apply {
                        addView((getRenderer() as MarkupAdRenderer).webViewController?.adWebViewContainer)
                    }
                }
            }.onFailure {
                adErrorListener?.onAdError(
                    GfpError.create(GfpErrorCode.REWARDED_RENDERING_ERROR, "GFP_INTERNAL_ERROR", it.message)
                )
            }

        } ?: run {
            adErrorListener?.onAdError(
                GfpError.create(GfpErrorCode.REWARDED_RENDERING_ERROR, "GFP_INTERNAL_ERROR", "Null activity")
            )
        }
    }

    /**
     * Any options that are not FullScreenAdRenderingOptions throw ClassCastException here. VIDEO
     * ads get media rendering options, and every other type gets inline options.
     */
    override fun render(context: Context, renderingOptions: AdRenderingOptions) {
        super.render(
            context,
            when(fullScreenType) {
                FullScreenType.VIDEO -> {
                    (renderingOptions as FullScreenAdRenderingOptions).toMediaRenderingOptions()
                }
                else -> (renderingOptions as FullScreenAdRenderingOptions).toInlineOptions()
            }
        )
    }

    companion object {
        private const val ELAPSED_TIME_KEY: String = "elapsed_time"

        /**
         * Shared by all instances and replaced by each setActivity call. It is held weakly, so the
         * activity can be collected and bindViews then reports "Null activity".
         */
        var activityRef: WeakReference<Activity>? = null

        @JvmStatic
        fun setActivity(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        val loading: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun loadVastAd(
            adm: String,
            adInfo: AdInfo,
            adChoiceNeeded: Int,
            maxRedirectCount: Int
        ): Task2<NativeAdAssets> {

            // Falls back to 5000 ms when the configured timeout is zero or negative. For example,
            // a vastLoadTimeout of 0 gives 5000L, while 3000 stays 3000.
            val timeout = if (adInfo.vastLoadTimeout > 0) adInfo.vastLoadTimeout else 5000L

            val playerVastPlaylists = VastRequestSource.XmlSource(
                adm
            )

            val isMuted: Boolean = GfpSdk.sdkProperties.isMuted()
            val adBundle: Bundle = createAdBundle(adInfo, adChoiceNeeded)

            // The bundle built from the ad info is attached as this request's extra. The request
            // is then the only entry in the resource request below.
            val videoAdRequest = VideoAdsRequest(
                playerVastPlaylists,
                true,
                isMuted,
                false,
                maxRedirectCount,
                timeout,
                false,
                extra = adBundle
            )

            val resourceRequest = ResourceRequest(
                videoAdsRequests = listOf(videoAdRequest)
            )

            // The returned task completes only when VastResponseCallback sets a result or an
            // exception on this source.
            val taskSource = TaskCompletionSource<NativeAdAssets>()

            ResourceRequest.load(
                resourceRequest,
                VastResponseCallback(adInfo, taskSource, resourceRequest)
            )

            return taskSource.getTask()
        }

        private fun createAdBundle(
            adInfo: AdInfo,
            adChoiceNeeded: Int
        ): Bundle {
            // The reward flags are integers, and only the value 1 counts as true. The grant time
            // is turned from seconds into milliseconds, so 15 becomes 15000. If the first block
            // throws, its later keys such as tag are skipped, but the ad-choice keys are still
            // added.
            return Bundle().apply {
                // Failures while reading the reward settings are ignored.
                runCatching {
                    adInfo.rewardSettings?.let {
                        putBoolean("show_close_button", it.showCloseButton == 1)
                        putLong("reward_grant", it.rewardGrantSeconds * 1000L)
                        putBoolean("prevent_leave", it.preventLeave == 1)
                    }

                    if (adInfo.videoLoadTimeout > 0) {
                        putLong("video_load_timeout", adInfo.videoLoadTimeout)
                    }
                    putString("tag", "main_video")
                }
                putInt("is_ad_choice_needed", adChoiceNeeded)
                adInfo.adChoice?.privacyText?.let {
                    putString(
                        "alternative_privacy_url",
                        it
                    )
                }
            }

        }


        @JvmStatic
        fun loadFullScreenAd(adInfo: AdInfo, adChoiceNeeded: Int, maxRedirectCount: Int): Task2<FullScreenAd> {
            // The block runs off the calling thread, and awaitResult blocks that thread until the
            // VAST task finishes. Markup that is blank after trimming fails the precondition
            // before any request is made.
            return DeferredUtils.callInBackground {
                val adm = Preconditions.checkNotBlank(
                    adInfo.adm.orEmpty().trim(),
                    "Ad info(VAST) is blank."
                )

                val vastTask = loadVastAd(adm, adInfo, adChoiceNeeded, maxRedirectCount)
                // Guards against the VAST task completing with a null result.
                val nativeAdAssets = Preconditions.checkNotNull(
                    DeferredUtils.awaitResult<NativeAdAssets>(
                        vastTask
                    )
                )
                loading.set(false)
                val renderer = FullScreenVideoRenderer(nativeAdAssets)
                FullScreenAd(
                    nativeAdAssets,
                    renderer,
                    FullScreenType.VIDEO
                )
            }
        }


        /**
         * Bridges the asset loader's callbacks to the task source: success sets a result and
         * failure sets an exception.
         */
        private class VastResponseCallback(
            private val adInfo: AdInfo,
            private val taskSource: TaskCompletionSource<NativeAdAssets>,
            private val resourceRequest: ResourceRequest
        ) : AssetCallback {
            override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                val videoAdParameters = mutableMapOf<String, VideoResource>()

                runCatching {
                    // Each VAST entry is keyed by its request's tag; the ad info carries no native
                    // media, so no creative link goes with it. Any failure while building the map is
                    // passed on as an IllegalArgumentException carrying the original message.
                    response.vasts.forEach { (url, ad) ->
                        videoAdParameters[url] = VideoResource(
                            url,
                            null,
                            ad
                        )
                    }
                }.onSuccess {
                    // The result keeps a mutable copy of the original video requests, together
                    // with the resolved resources keyed by the response's keys.
                    taskSource.setResult(
                        AdResources(
                            videoAdsRequests = resourceRequest.videoAdsRequests.toMutableList(),
                            resolvedVideoResources = videoAdParameters
                        )
                    )
                }.onFailure {
                    taskSource.setException(IllegalArgumentException(it.message))
                }
            }

            /**
             * Loader failures reach the task unchanged, with no wrapping.
             */
            override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                taskSource.setException(exception)
            }

        }
    }

    /**
     * VIDEO selects media rendering options. MARKUP selects inline options and adds the web view
     * container in bindViews.
     */
    enum class FullScreenType {
        VIDEO, MARKUP
    }
}
