/*
 * Removes a scan type's listener from the manager's map; null does nothing.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.security.antivirus.ScanType

fun cacheRemove(scanType: ScanType?, scanManager: ScanManager) {
    if(scanType==null) return
    scanManager.listeners.remove(scanType)
}
