package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.EngineManagerOwner
import com.telsarix.enginesdk.av.ScanTarget2

/**
 * Returns the start code; scan results arrive later through the listener.
 */
suspend fun realTimeScan(client: EngineManagerOwner, target: ScanTarget2, listener: RealTimeScanListener): Int{
    return client.startRealTimeScan(target,listener)
}
