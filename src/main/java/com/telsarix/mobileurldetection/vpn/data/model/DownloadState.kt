/*
 * Holds an install status, saved path and storage type, each with a default, and prints all three.
 */
package com.telsarix.mobileurldetection.vpn.data.model

data class DownloadState(
    val status: InstallStatus = InstallStatus.EMPTY,
    val savedPath: String = "",
    val savedType: CertStorage = CertStorage.NONE
) {
    override fun toString(): String {
        return "status: $status, path: $savedPath, type: $savedType"
    }
}
