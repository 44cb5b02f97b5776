package com.telsarix.security.antivirus

import com.telsarix.enginesdk.av.ScanItem

/**
 * Result of a finished scan: the detections, how many items were scanned and how many threats
 * were counted, and the threat-app result when the engine sent one.
 */
data class ScanResultInfo(
    val scanResult: List<ScanItem>,
    val scanned: Int,
    val infected: Int,
    val threatAppResult: ThreatAppScanResult?
)
