package com.naver.gfpsdk.mediation

/**
 * QoE 지표 측정을 위한 정보
 */
data class QoeTrackingInfo(
    val host: String,
    val path: String,
    val timeTable: List<Int>,
    val serviceId: String,
    val ownerServiceId: String,
    val appId: String,
    val viewerInfo: String,
    val clientId: String,
    val cookieString: String = ""
) {
    @Transient
    var creativeId: String? = null

    // Host with an https scheme added when no scheme is given
    val hostString: String = if (!host.startsWith("http")) "https://$host" else host
}
