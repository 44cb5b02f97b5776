/*
 * Builds a ResponseRaw holding an AdsResponse, with settable message and code. The result starts
 * as a default AdsResponseBuilder build.
 */
package com.zenvitec.lib.mock.builder

import com.zenvitec.lib.apiclient.feature.ad.AdsResponse
import com.zenvitec.lib.apiclient.model.ResponseRaw

class ResponseRawBuilder {
    var message = "mock"
    var code: Int = 0
    private var result: AdsResponse = AdsResponseBuilder().build()

    /**
     * Each call starts from a fresh builder and replaces any earlier result.
     */
    fun adsResponse(block: AdsResponseBuilder.() -> Unit) {
        AdsResponseBuilder().apply(block).let {
            result = it.build()
        }
    }

    fun build(): ResponseRaw<AdsResponse> {
        return ResponseRaw(
            message = message,
            code = code,
            result = result,
        )
    }
}
