/*
 * Wraps one Outbrain recommendations fetch for the injected request in an RxJava Single that emits
 * a renderer built from the first returned recommendation. Each subscription to the Single starts
 * its own fetch. The listener turns a non-empty response into onSuccess. An empty response or a
 * failure callback becomes an IllegalStateException.
 */
package com.zenvitec.adnadloader.outbrain

import com.zenvitec.adnadloader.SdkAdLoader
import com.zenvitec.adnadloader.SdkRenderer
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain
import io.reactivex.Single
import javax.inject.Inject

class OutbrainAdLoader @Inject constructor(private val obRequest: OBRequest) : SdkAdLoader {
    override fun createRenderer(): Single<SdkRenderer> {
        return Single.create<SdkRenderer> { emitter ->
            Outbrain.fetchRecommendations(
                obRequest,
                object : RecommendationsListener {
                    override fun onOutbrainRecommendationsSuccess(response: OBRecommendationsResponse?) {
                        // Emitting after the subscriber has disposed is skipped, since the
                        // callback can arrive after cancellation.
                        if (emitter.isDisposed) return
                        // A null response, a null list and zero items all map to one error, so no
                        // renderer is ever built without a recommendation.
                        if (response == null || response.all == null || response.all.size == 0) {
                            emitter.onError(IllegalStateException("Failure to load Outbrain Ad, empty response"))
                            return
                        }
                        // Only the first recommendation is used; if three come back, the other two
                        // are dropped.
                        val obRecommendation = response.all[0]
                        emitter.onSuccess(OutbrainRenderer(obRecommendation))
                    }

                    override fun onOutbrainRecommendationsFailure(ex: Exception?) {
                        if (!emitter.isDisposed) {
                            emitter.onError(IllegalStateException("Failure to load Outbrain Ad, $ex"))
                        }
                    }
                }
            )
        }
    }
}
