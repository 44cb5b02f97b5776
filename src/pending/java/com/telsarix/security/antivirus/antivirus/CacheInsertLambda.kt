/*
 * Registers a scan type's listener in the manager's map, replacing any earlier entry; null inputs
 * do nothing.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.security.antivirus.AntivirusScanListener
import com.telsarix.security.antivirus.ScanType

fun cacheInsert(scanType: ScanType?, listener: AntivirusScanListener?, scanManager: ScanManager) {
    if(scanType == null) return
    if(listener == null) return
    scanManager.listeners[scanType]= listener
}
