/*
 * Holds what a remote config client needs. The app id and server base URL are required, and the
 * other identifiers and SDK details are optional. The nested builder collects the optional values
 * one at a time and copies them into a new instance.
 */
package com.zenvitec.lib.config

/**
 * Only authToken is a var, so it alone can be replaced after construction.
 */
data class ConfigParams(
    val appId: String,
    val unitId: Long? = null,
    val ifa: String? = null,
    val sdkVersion: String? = null,
    val sdkVersionCode: Int = 0,
    val sdkName: String? = null,
    val serverBaseUrl: String,
    var authToken: String? = null
) {
    /**
     * As a data class, Builder's equality and toString cover only appId and serverBaseUrl, because
     * the optional fields live in its body.
     */
    data class Builder(
        val appId: String,
        val serverBaseUrl: String
    ) {
        private var unitId: Long? = null
        private var ifa: String? = null
        private var sdkVersion: String? = null
        private var sdkVersionCode: Int = 0
        private var sdkName: String? = null
        private var authToken: String? = null

        fun unitId(unitId: Long?) = apply { this.unitId = unitId }
        fun ifa(ifa: String?) = apply { this.ifa = ifa }
        fun sdkVersion(sdkVersion: String?) = apply { this.sdkVersion = sdkVersion }
        fun sdkVersionCode(sdkVersionCode: Int) = apply { this.sdkVersionCode = sdkVersionCode }
        fun sdkName(sdkName: String?) = apply { this.sdkName = sdkName }
        fun authToken(authToken: String?) = apply { this.authToken = authToken }

        /**
         * Anything left unset gets the constructor's defaults: null, or 0 for sdkVersionCode.
         */
        fun build() = ConfigParams(
            appId = appId,
            unitId = unitId,
            ifa = ifa,
            sdkVersion = sdkVersion,
            sdkVersionCode = sdkVersionCode,
            sdkName = sdkName,
            serverBaseUrl = serverBaseUrl,
            authToken = authToken
        )
    }
}
