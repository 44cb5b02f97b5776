/*
 * Finishes the activity once endMillis minus startMillis has elapsed.
 */
package com.telsarix.v3mobilesecurity.main

import kotlinx.coroutines.delay

/**
 * 지연 후 액티비티 종료 (suspending)
 */
internal suspend fun finishDelayedCoroutine(endMillis: Long, startMillis: Long, activity: MainActivity) {
    // A non-positive difference finishes at once.
    delay(endMillis - startMillis)
    activity.finish()
}
