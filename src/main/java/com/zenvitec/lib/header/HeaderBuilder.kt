package com.zenvitec.lib.header

import android.content.Context

/** The headers of an SDK's requests to its servers: app, SDK name and version, and the auth token. */
class HeaderBuilder(
    private val appId: String,
    private val sdkName: String,
    private val sdkVersion: String,
    private val sdkVersionCode: Int
) {
    fun buildDefaultHeaders(context: Context): Map<String, String> = mapOf(
        "Buzz-App-ID" to appId,
        "Buzz-Sdk-Name" to sdkName,
        "Buzz-Sdk-Version" to sdkVersion,
        "Buzz-Sdk-Version-Code" to sdkVersionCode.toString(),
        "Buzz-Package-Name" to context.packageName
    )

    fun buildHeadersWithAuthToken(context: Context, authToken: String): Map<String, String> =
        buildDefaultHeaders(context) + ("Authorization" to "Bearer $authToken")
}
