/*
 * Pairs an item type with a weak type; isChecked starts true.
 */
package scan.item

data class WeakScanItem(
    val itemType: Int,
    val weakType: Int,
    var isChecked: Boolean = true,
)
