package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.ClickBeaconRequest
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** Sends the video ads' requests to the reward server with the SDK's headers. */
class VideoEventDispatcher(private val core: BuzzAdBenefitCore) {
    internal interface VideoServiceApi {
        @FormUrlEncoded
        @POST
        fun postback(@Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>): Call<Void?>
    }

    private val api: VideoServiceApi by lazy { core.retrofit.create(VideoServiceApi::class.java) }
    private val eventApi: VideoEventServiceApi by lazy { core.retrofit.create(VideoEventServiceApi::class.java) }

    /** Sends a video ad's click and hands its answer (the video's reward data) to the listener on the main thread. */
    fun fetchVideo(request: VideoRequest, listener: VideoRequest.Listener) {
        eventApi.fetchVastVideo(request.url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val videoAd = response.body()
                if (response.isSuccessful && videoAd != null) {
                    listener.onSuccess(videoAd)
                } else {
                    listener.onFailure(response.code(), response.message())
                }
            }, { error -> listener.onFailure(0, error.message) })
    }

    /** Calls an event url of a video ad (a beacon); its answer is not read. */
    fun requestEventUrl(url: String) {
        core.requestQueue.add(ClickBeaconRequest(url))
    }

    /** Only a 2xx answer pays; any other answer or a failed call reaches the listener as a RewardError. */
    fun sendPostback(request: VideoPostbackRequest, listener: VideoPostbackRequest.Listener) {
        api.postback(request.url, request.params, core.requestHeaderWithAuthToken).enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if (response.isSuccessful) listener.onSuccess(response) else listener.onFailure(RewardError(HttpException(response)))
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                listener.onFailure(RewardError(t))
            }
        })
    }
}
