/*
 * Sends a video ad click and turns the server's reply into the player's VideoItem as an Rx Single.
 * The raw click URL is completed with the campaign extra, payload, package name and session user
 * ids, then fetched as a VAST request through the VideoEventDispatcher. A reply is stored on the
 * pooled ads at the given position before it is validated, so a later click at that position whose
 * fetch fails can reuse it. If the fetch fails and no stored ad exists, a VideoNetworkException
 * carries the server's code.
 */
package com.zenvitec.buzzad.benefit.presentation.video.usecase

import android.content.Context
import android.text.TextUtils

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import com.zenvitec.buzzad.benefit.core.models.VideoAd
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdPool
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VastVideoItemMapper
import com.zenvitec.buzzad.benefit.presentation.video.exception.VideoNetworkException
import com.zenvitec.buzzvideo.model.VideoItem

import io.reactivex.Single

/**
 * onFailure 시 미리 cache 되어 있던 NativeAdPool 로 부터 VideoAd 정보를 가져온다.
 */
internal class RequestClickAndFetchVideoItemUsecase(
    val context: Context,
    val videoEventDispatcher: VideoEventDispatcher,
    val buzzAdSessionRepository: BuzzAdSessionRepository,
    val nativeAdPool: NativeAdPool
) : com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase {
    override fun requestClickAndFetchVideoItem(
        position: Long,
        rawClickUrl: String,
        extraJsonString: String,
        payload: String
    ): Single<VideoItem> {
        // Work starts on subscription, and the Single is resolved from the dispatcher's callback
        // rather than from this block.
        return Single.create { emitter ->
            if (TextUtils.isEmpty(rawClickUrl)) {
                emitter.onError(IllegalStateException("Raw click url is empty"))
                return@create
            }

            // With no user profile the unit device token stays null and the device id falls back
            // to 0.
            val userProfile = buzzAdSessionRepository.userProfile
            val unitDeviceToken = userProfile?.userId
            val deviceId = userProfile?.userDeviceId ?: 0

            val clickUrl = ClickUrlBuilder(rawClickUrl)
                .campaignExtra(extraJsonString)
                .campaignPayload(payload)
                .packageName(context.packageName)
                .unitDeviceToken(unitDeviceToken)
                .deviceId(deviceId)
                .build()

            val videoRequest = VideoRequest(clickUrl, Creative.Type.VAST)
            videoEventDispatcher.fetchVideo(videoRequest, object : VideoRequest.Listener {
                override fun onSuccess(videoAd: VideoAd) {
                    // Cache the fetched video ad on the pooled ads for later fallback
                    nativeAdPool.iterateAds(position.toInt(), object : NativeAdPool.Action {
                        // Runs for every ad the pool yields at this position, so each of them gets
                        // the same video ad, replacing any earlier one.
                        override fun onItem(nativeAd: NativeAd) {
                            nativeAd.putExtra("EXTRA_KEY_VIDEO_AD", videoAd)
                        }
                    })
                    // Only a valid VAST ad becomes a VideoItem. Any other VideoAd subtype, or an
                    // invalid VAST ad, is logged together with the click URL and fails the Single,
                    // although it has already been stored above.
                    if (videoAd is VastVideoAd && videoAd.isValid) {
                        emitter.onSuccess(VastVideoItemMapper.transform(videoAd))
                    } else {
                        BenefitBI.trackEvent("", "debug", "video_click_net_err", videoAd.toMap().apply {
                            this["click_url"] = clickUrl
                        })
                        emitter.onError(IllegalStateException("Video response is not valid. video: $videoAd"))
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    // Set once the first pooled ad holding a stored video is handled. Later ads in
                    // the iteration are then skipped, so the emitter is signalled only once.
                    var isFound = false
                    nativeAdPool.iterateAds(position.toInt(), object : NativeAdPool.Action {
                        override fun onItem(nativeCampaign: NativeAd) {
                            if (!isFound) {
                                if (nativeCampaign.hasExtra("EXTRA_KEY_VIDEO_AD")) {
                                    // The cast relies on this extra having been stored as a
                                    // VideoAd by onSuccess.
                                    val videoAd = nativeCampaign.getExtra("EXTRA_KEY_VIDEO_AD") as VideoAd
                                    if (videoAd is VastVideoAd && videoAd.isValid) {
                                        emitter.onSuccess(VastVideoItemMapper.transform(videoAd))
                                    } else {
                                        BenefitBI.trackEvent("", "debug", "video_click_cache_err", videoAd.toMap().apply {
                                            this["click_url"] = clickUrl
                                        })
                                        emitter.onError(IllegalStateException("Cached Video Ad is not valid. video: $videoAd"))
                                    }
                                    isFound = true
                                }
                            }
                        }
                    })

                    // Reached only when no pooled ad at this position had a stored video; e.g.
                    // errorCode 500 with a null message gives VideoNetworkException(500, "Unknown
                    // Exception").
                    if (!isFound) {
                        if (errorMessage == null) {
                            emitter.onError(VideoNetworkException(errorCode))
                        } else {
                            emitter.onError(VideoNetworkException(errorCode, errorMessage))
                        }
                    }
                }
            })
        }
    }
}
