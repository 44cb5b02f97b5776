package com.zenvitec.bi

import com.zenvitec.bi.data.repository.event.remote.HeadersBuilder
import com.zenvitec.bi.data.repository.event.remote.ParamsBuilder
import com.zenvitec.bi.data.repository.event.remote.UrlBuilder

/** Where and how the tracked events are posted. */
class BIConfig(
    val urlBuilder: UrlBuilder,
    val headersBuilder: HeadersBuilder,
    val paramsBuilder: ParamsBuilder
)
