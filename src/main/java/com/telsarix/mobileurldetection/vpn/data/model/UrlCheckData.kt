/*
 * Holds one URL check record: tm, URL, block type, provider and an optional redirect URL.
 */
package com.telsarix.mobileurldetection.vpn.data.model

data class UrlCheckData(
    val tm: Long,
    val url: String,
    val blockType: String,
    val provider: String,
    val redirectUrl: String?)
