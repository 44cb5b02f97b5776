/*
 * Carries three Gson-named setting values, each taking the default shown when constructed without
 * that argument.
 */
package com.telsarix.v3mobilesecurity.main

import com.google.gson.annotations.SerializedName

data class WeakPointSetting(
    @SerializedName("releaseVersion")
    val releaseVersion: Long = 4049,
    @SerializedName("securityPatchDateOver")
    val securityPatchDateOver: Int = 30,
    @SerializedName("cacheInterval")
    val cacheInterval: Int = 840
)
