package com.telsarix.v3mobilesecurity.main

/**
 * 시작 프로세스 초기화 체크 (suspending)
 */
internal suspend fun startupCoroutine(mainActivity: MainActivity) {
    // Runs the start check once per call and returns no result.
    mainActivity.startInitCheck()
}
