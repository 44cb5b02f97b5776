package com.telsarix.security.antivirus

/**
 * The engine's threat-app result, read from its JSON: per threat category, the apps found in it.
 */
class ThreatAppScanResult(
    val mobileDeviceThreatInfo: List<ThreatInfo>? = null
)

/** One threat category of the threat-app result and the apps found in it. */
class ThreatInfo(val category: String = "", val data: List<ThreatData> = emptyList())

/** One app of a threat category. */
class ThreatData(val name: String = "")
