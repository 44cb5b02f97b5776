package app.booster.model

/**
 * A snapshot of a boost run, taken by ProcessQueue.createSnapshot: the memory freed so far and the
 * count of apps handled out of the total.
 */
data class ProgressData(
    val bytes: Long,
    val elapsedTime: Long,
    val elapsedRealtime: Long,
    val completedCount: Int,
    val skippedCount: Int,
    val totalCount: Int,
) {
    /** Apps stopped so far. */
    val receivedBytes: Int
        get() = completedCount

    val totalBytes: Int
        get() = totalCount
}
