package com.telsarix.v3mobilesecurity.setting

/**
 * Which document LicenseActivity shows, passed under EXTRA_KEY: the EULA, the privacy policy or
 * the open-source licences. The legacy EULA screen sends its own code, shown as the EULA.
 */
object LicenseType {
    const val EXTRA_KEY = "EXTRA_LICENSE_TYPE"
    const val DEFAULT = 0
    const val PRIVACY = 1
    const val SOURCE = 2
    private const val LEGACY_EULA = 3

    @JvmStatic
    fun legacyCode() = LEGACY_EULA
}
