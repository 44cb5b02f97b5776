package com.zenvitec.bi.data.repository.event.remote

/** The version and the extra fields of each upload's body. */
class ParamsBuilder(val version: String, private val params: Map<String, Any> = emptyMap()) {
    fun build(): Map<String, Any> = params
}
