package com.zenvitec.bi.data.repository.event.remote

/** The address the events are posted to, read at each upload. */
interface UrlBuilder {
    val url: String
}
