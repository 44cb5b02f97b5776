/*
 * Tracks a package's two window ids, -1 when unset, and two completion flags.
 */
package app.items

data class BoostRunningData(
    val packageName: String,
    var windowId0: Int = -1,
    var windowId1: Int = -1,
    var complete0: Boolean = false,
    var complete1: Boolean = false,
)
