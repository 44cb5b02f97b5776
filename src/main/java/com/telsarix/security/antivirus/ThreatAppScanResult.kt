package com.telsarix.security.antivirus

/**
 * The engine's threat-app result, read from its JSON.
 */
class ThreatAppScanResult
