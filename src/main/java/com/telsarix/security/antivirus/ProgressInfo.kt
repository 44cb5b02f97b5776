package com.telsarix.security.antivirus

/**
 * Scan progress: percent done and the scanned and total item counts.
 */
data class ProgressInfo(val percent: Int, val scannedCnt: Int, val totalCnt: Int)
