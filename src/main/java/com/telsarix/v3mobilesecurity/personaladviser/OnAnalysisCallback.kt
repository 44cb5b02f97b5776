package com.telsarix.v3mobilesecurity.personaladviser

/**
 * Told how the rule analysis of the installed apps goes: progress in percent with the number of
 * apps, then the result code (0 on success, the parser's error code otherwise).
 */
interface OnAnalysisCallback {
    fun onAnalysisProgress(progress: Int, totalCount: Int)
    fun onAnalysisFinished(retVal: Int, totalCount: Int)
}
