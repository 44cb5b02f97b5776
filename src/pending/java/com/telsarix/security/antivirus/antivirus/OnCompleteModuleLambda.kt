/*
 * Starts the manager's SDK scan and logs the returned result.
 */
package com.telsarix.security.antivirus.antivirus

suspend fun onCompleteModule(scanManager: ScanManager) {
    val res = scanManager.invokeStartSdkScan()
    scanManager.logScanMessage("onCompleteModule and res: $res")
}
