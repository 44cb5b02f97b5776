/*
 * Turns the initialization server's reply into an InitializationResponse, using requests from
 * InitializationRequest.Factory. A body that is not a JSON object makes the JSONObject constructor
 * throw.
 */
package com.naver.gfpsdk.internal

import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.network.ResponseRequest
import org.json.JSONObject

internal class InitializationResponseRequest(
    requestFactory: InitializationRequest.Factory,
    cancellationToken: CancellationSignal2?,
    tags: Map<Any, Any>
) : ResponseRequest<InitializationResponse>(requestFactory, cancellationToken, tags) {
    override fun parseResponse(body: String): InitializationResponse? {
        return InitializationResponse.parse(JSONObject(body))
    }
}
