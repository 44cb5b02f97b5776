/*
 * Adapts a plain Kotlin lambda into a ScanCallback whose run invokes it.
 */
package app.items

import app.booster.model.ScanCallback

class UnitCallback(
    private val callback: () -> Unit,
) : ScanCallback {
    override fun run() = callback()
}
