/*
 * Holds one shop event that Gson reads from upper-case JSON keys; every field is nullable and
 * defaults to null, so absent keys stay null.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop

import com.google.gson.annotations.SerializedName

data class TelsarixShopEventData(
    @SerializedName("URL")
    val url: String? = null,

    @SerializedName("SEQNUM")
    val seqNumber: String? = null,

    @SerializedName("EVENT")
    val event: String? = null,

    @SerializedName("URL2")
    val url2: String? = null,

    @SerializedName("IMG")
    val img: String? = null
)
