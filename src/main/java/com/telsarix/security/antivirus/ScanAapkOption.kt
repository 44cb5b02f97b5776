/*
 * Holds the aapk switch and type code, which default to disabled and -1L.
 */
package com.telsarix.security.antivirus

data class ScanAapkOption(
    @get:JvmName("isEnabled") val aapkEnabled: Boolean = false,
    @get:JvmName("getTypeCode") val aapkType: Long = -1L
)
