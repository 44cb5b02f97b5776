/*
 * Carries QoE tracking settings, and builds a request base from the host.
 */
package com.naver.gfpsdk.provider

data class QoeTrackingInfo(
    val host: String,
    val path: String,
    val timeTable: List<Int>,
    val serviceId: String,
    val ownerServiceId: String,
    val appId: String,
    val viewerInfo: String
) {
    val hostString = when {
        host.startsWith("http") -> host
        else -> "https://$host"
    }

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    @Transient
    var creativeId: String? = null
}
