/*
 * Wraps an engine owner, scan target and ScanManager so that invoking the object runs owner.scan
 * and returns its Int result.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.EngineManagerOwner
import com.telsarix.enginesdk.av.ScanTarget

internal class EngineScanLambda(
    private val owner: EngineManagerOwner,
    private val target: ScanTarget,
    private val scanManager: ScanManager
) {
    operator fun invoke(): Int = owner.scan(target, scanManager)
}
