/*
 * Sends a network request through BaseRequest and turns the response body into an AdCallResponse,
 * reusing the RequestFactory, cancellation signal and tags it is given.
 */
package com.naver.gfpsdk.internal

import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.network.BaseRequest
import com.naver.gfpsdk.internal.AdCallRequest.RequestFactory
import org.json.JSONObject

internal class AdStyleRequest(
    requestFactory: RequestFactory,
    cancellationSignal: CancellationSignal2?,
    tags: Map<Any, Any?>,
) : BaseRequest<AdCallResponse>(requestFactory, cancellationSignal, tags) {
    override fun parseResponse(body: String): AdCallResponse? {
        // JSONObject throws if the body is not valid JSON.
        return AdCallResponse.parseOrNull(JSONObject(body))
    }
}
