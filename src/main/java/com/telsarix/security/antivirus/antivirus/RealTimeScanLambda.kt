/*
 * Starts a real-time scan of one path: it records engine details on the scan manager, builds a
 * scan engine for the path, and runs the scan with a RealTimeScanListener on the IO dispatcher.
 * realTimeScan only forwards a ready target and listener to the client's real-time scan call.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.EngineManagerOwner
import com.telsarix.enginesdk.av.ScanTarget2
import com.telsarix.security.antivirus.AvEngineFactory
import com.telsarix.security.antivirus.SdkWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun realTimeScan(client: EngineManagerOwner, target: ScanTarget2, listener: RealTimeScanListener): Int{
    return client.startRealTimeScan(target,listener)
}

internal class RealTimeScanLambda(
    private val path: String?,
    private val scanManager: ScanManager,
    private val scanType: Int,
    private val tag: String
) {
    suspend operator fun invoke() {
        // A null or empty path ends the call before any counter or engine work.
        if (path == null || path.isEmpty()) return
        scanManager.setDetectedCount(scanType)
        scanManager.logScanMessage("startRealTimeScan 1, calling getEngine")
        val ctx = ScanManager.appContext
        // Returns silently when the requested engine context is absent or not an
        // EngineManagerOwner.
        val engineWrapper = SdkWrapper.getInstance(ctx).getEngineContext(1) as EngineManagerOwner? ?: return
        scanManager.setEngineVersion(engineWrapper.engineVersion)
        scanManager.setEngineName(engineWrapper.engineName)
        // Stores an empty string when the version map has no value under this key.
        scanManager.setMdtiMethod(engineWrapper.versionAll["mdti.mtd"] as String? ?: "")

        val appContext = ScanManager.appContext
        val avEngine = AvEngineFactory().createAvEngine(appContext, path, scanManager.handlerOf())
        try {
            scanManager.logScanMessage("startRealTimeScan scan, path: $path scope: ${avEngine.scope()}")
            val listener = RealTimeScanListener(tag, scanManager)
            // The blocking scan runs on the IO dispatcher, and exceptions from it are swallowed,
            // so a failure only shows as a missing result log.
            val result = withContext(Dispatchers.IO) {
                engineWrapper.scan(avEngine, listener)
            }
            scanManager.logScanMessage("startRealTimeScan scan, result: $result")
        } catch (_: Exception) {
            // ignore
        }
    }
}
