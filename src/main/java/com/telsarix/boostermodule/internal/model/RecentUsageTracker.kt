/*
 * Throttles by name in memory: canEmit is true for unseen names, or once more than the TimeUtils
 * cache window has passed since recordTimestamp.
 */
package com.telsarix.boostermodule.internal.model

internal object RecentUsageTracker {

    private var timestamps: MutableMap<String, Long> = HashMap()

    fun canEmit(name: String, now: Long): Boolean {
        val last = timestamps[name]
        // A null context means the cached value is used, or 60000 ms if TimeUtils has never loaded
        // one.
        return last == null || (now - last) > TimeUtils.getCacheMillis(null)
    }

    fun recordTimestamp(name: String, now: Long) {
        timestamps[name] = now
    }
}
